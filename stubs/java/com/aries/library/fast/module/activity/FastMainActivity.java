/*
 * Stand-in for FastLib's FastMainActivity (no registry serves FastLib): a content layout holding a
 * CommonTabLayout and a ViewPager (found by type), paging the fragments of getTabList(). A tab
 * click moves the pager, then calls onTabSelect; a click on the current tab calls onTabReselect.
 * Neither hook moves anything itself.
 */
package com.aries.library.fast.module.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.aries.library.fast.entity.FastTabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FastMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        setContentView(getContentLayout());
        View content = findViewById(android.R.id.content);
        final CommonTabLayout tabLayout = find(content, CommonTabLayout.class);
        final ViewPager viewPager = find(content, ViewPager.class);
        setTabLayout(tabLayout);
        setViewPager(viewPager);
        initView(savedInstanceState);
        final List<FastTabEntity> tabs = getTabList();
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).mFragment;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        tabLayout.setTabData(new ArrayList<CustomTabEntity>(tabs));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position, false);
                FastMainActivity.this.onTabSelect(position);
            }

            @Override
            public void onTabReselect(int position) {
                FastMainActivity.this.onTabReselect(position);
            }
        });
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void beforeSetContentView() {
    }

    public abstract int getContentLayout();

    public void setTabLayout(CommonTabLayout tabLayout) {
    }

    public void setViewPager(ViewPager viewPager) {
    }

    public abstract void initView(Bundle savedInstanceState);

    @Nullable
    public abstract List<FastTabEntity> getTabList();

    public boolean isSwipeEnable() {
        return false;
    }

    public void onTabSelect(int position) {
    }

    public void onTabReselect(int position) {
    }
}
