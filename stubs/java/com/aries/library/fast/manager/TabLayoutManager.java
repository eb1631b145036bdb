/*
 * Stand-in for FastLib's TabLayoutManager (no registry serves FastLib): pages the fragments in the
 * ViewPager, keeping every page alive, and hands the titles to the SlidingTabLayout.
 */
package com.aries.library.fast.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

public class TabLayoutManager {
    private static final TabLayoutManager INSTANCE = new TabLayoutManager();

    public static TabLayoutManager getInstance() {
        return INSTANCE;
    }

    public void setSlidingTabData(Fragment fragment, SlidingTabLayout tabLayout, ViewPager viewPager,
                                  List<String> titles, List<Fragment> fragments) {
        setSlidingTabData(fragment.getChildFragmentManager(), tabLayout, viewPager, titles, fragments);
    }

    public void setSlidingTabData(FragmentActivity activity, SlidingTabLayout tabLayout, ViewPager viewPager,
                                  List<String> titles, List<Fragment> fragments) {
        setSlidingTabData(activity.getSupportFragmentManager(), tabLayout, viewPager, titles, fragments);
    }

    private void setSlidingTabData(FragmentManager manager, SlidingTabLayout tabLayout, ViewPager viewPager,
                                   List<String> titles, final List<Fragment> fragments) {
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        tabLayout.setViewPager(viewPager, titles.toArray(new String[0]));
    }
}
