/*
 * Builds the bottom-tab main screen and tracks which tab is actually shown. getTabList supplies
 * the fragments in a fixed order that onTabReselect and onKeyDown rely on when they cast by index.
 * onTabSelect keeps mCurrentTab as the last tab other than index 1. setTabLayout and setViewPager
 * store the widgets those methods need. A WXShare object is created in initView, registered on
 * each start and unregistered on destroy, and share forwards requests to it.
 */
package com.dalsavo.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.aries.library.fast.entity.FastTabEntity;
import com.aries.library.fast.module.activity.FastMainActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.dalsavo.news.R;
import com.dalsavo.news.fragment.HomeFragment;
import com.dalsavo.news.fragment.MainFragment;
import com.dalsavo.news.fragment.MyFragment;
import com.dalsavo.news.fragment.NewsFragment;
import com.dalsavo.news.utils.CustomViewPager;
import com.dalsavo.news.utils.UpdateChecker;
import com.dalsavo.news.wxapi.OnResponseListener;
import com.dalsavo.news.wxapi.WXShare;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts five tabs. Index 1 opens PaperActivity instead of staying selected. Index 0 holds the
 * HomeFragment and indexes 1 to 3 MainFragments; these refresh on reselect and see key events first.
 */
public class MainActivity extends FastMainActivity implements MyFragment.OnFragmentInteractionListener, NewsFragment.OnFragmentInteractionListener {
    private String[] titles;
    private WXShare wxShare;
    private List<FastTabEntity> list = new ArrayList<>();
    /**
     * Last selected tab other than index 1, and the index to return to after index 1 opens
     * PaperActivity; it starts at 0.
     */
    private int mCurrentTab;
    private CommonTabLayout tabLayout;
    private ViewPager viewpager;

    @Override
    public void beforeSetContentView() {
        super.beforeSetContentView();
        setTheme(R.style.AppTheme_NoActionBar);
        // When this instance is not the root of its task it finishes itself, so only a task-root
        // copy stays.
        if (!isTaskRoot()) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Depends on initView having already created wxShare; it is registered again on every
        // start and unregistered only in onDestroy.
        wxShare.register();
    }

    @Override
    protected void onDestroy() {
        wxShare.unregister();
        super.onDestroy();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Kept so that onTabSelect can move the pager back when index 1 is chosen. The cast
        // requires the layout's pager to be a CustomViewPager.
        viewpager = viewPager;
        ((CustomViewPager) viewPager).setCanScroll(false);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_main_view_pager;
    }

    @Override
    public boolean isSwipeEnable() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Runs an update check each time the view is initialised.
        new UpdateChecker.Builder(MainActivity.this).build().run();

        wxShare = new WXShare(this);
        // All three share outcome callbacks are empty, so share results are not reported to the
        // user.
        wxShare.setListener(new OnResponseListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String errorMsg) {

            }
        });

    }

    @Nullable
    @Override
    public List<FastTabEntity> getTabList() {
        titles = getResources().getStringArray(R.array.arrays_maintab);
        // Cleared first so that calling this again rebuilds the five entries instead of appending
        // more; the string array must hold at least five titles.
        list.clear();
        list.add(new FastTabEntity(titles[0], R.mipmap.news, R.mipmap.news_active, HomeFragment.newInstance()));
        // Indexes 1 to 3 pass 2, 3 and 4 to MainFragment.newInstance.
        list.add(new FastTabEntity(titles[1], R.mipmap.paper, R.mipmap.paper_active, MainFragment.newInstance( 2)));
        list.add(new FastTabEntity(titles[2], R.mipmap.video, R.mipmap.video_active, MainFragment.newInstance(3)));
        list.add(new FastTabEntity(titles[3], R.mipmap.life, R.mipmap.life_active, MainFragment.newInstance( 4)));
        list.add(new FastTabEntity(titles[4], R.mipmap.my, R.mipmap.my_active, new MyFragment()));
        return list;
    }

    @Override
    public void onTabReselect(int position) {
        super.onTabReselect(position);
        Log.e("onTabReselect", "position" + position);
        switch (position) {
            // Each case casts the fragment at that index to the type getTabList put there. Index 4
            // holds MyFragment, has no refresh and falls to default.
            case 0:
                ((HomeFragment) list.get(0).mFragment).refresh();
                break;
            case 1:
                ((MainFragment) list.get(1).mFragment).refresh();
                break;
            case 2:
                ((MainFragment) list.get(2).mFragment).refresh();
                break;
            case 3:
                ((MainFragment) list.get(3).mFragment).refresh();
                break;
            default:
                break;
        }

    }

    @Override
    public void onTabSelect(int position) {
        // Index 1 launches PaperActivity and puts both the tab layout and the pager back on
        // mCurrentTab. For example, tapping index 1 from tab 2 leaves tab 2 shown, though super
        // still receives 1.
        if (position == 1) {
            PaperActivity.start(this);
            tabLayout.setCurrentTab(mCurrentTab);
            viewpager.setCurrentItem(mCurrentTab);
        } else {
            mCurrentTab = position;
        }
        super.onTabSelect(position);
    }

    @Override
    public void setTabLayout(CommonTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        tabLayout.setTextSelectColor(getResources().getColor(R.color.colorPrimary));
        tabLayout.setTextsize(10);
        tabLayout.setIconHeight(18);
        tabLayout.setIconWidth(18);
    }

    @Override
    public void hideBottomTabLayout() {
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBottomTabLayout() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearCache() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tab 0 lets its HomeFragment and tabs 1 to 3 their MainFragment consume the key first.
        // Returning true skips the default handling. Case 3 continues into case 4, which only breaks.
        switch (tabLayout.getCurrentTab()) {
            case 0:
                if (((HomeFragment) list.get(0).mFragment).onKeyDown(keyCode, event)) {
                    return true;
                }
                break;
            case 1:
                if (((MainFragment) list.get(1).mFragment).onKeyDown(keyCode, event)) {
                    return true;
                }
                break;
            case 2:
                if (((MainFragment) list.get(2).mFragment).onKeyDown(keyCode, event)) {
                    return true;
                }
                break;
            case 3:
                if (((MainFragment) list.get(3).mFragment).onKeyDown(keyCode, event)) {
                    return true;
                }
            case 4:

                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void share(int wxType, String title, String desc, String url, String imgUrl) {
        Log.e("share", "" + wxType);
        // Forwards the share request to wxShare with its arguments unchanged.
        wxShare.share(wxType, title, desc, url, imgUrl);
    }
}
