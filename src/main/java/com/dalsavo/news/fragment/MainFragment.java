/*
 * Shows a set of pages, chosen by the "type" argument, in a pager whose sliding tab strip sits
 * inside the title bar. setTitleBar(TitleBarView) stores the title bar and finds mSlidingTab in
 * the inflated layout, so it must run before setTab uses that strip. setTitleBar(String) and
 * resetTitleBar switch between two modes: a detail title with back text and an optional share
 * icon, with swiping locked, and the tab strip, with swiping on. Back, share, refresh, back-key
 * and visibility events go to the page at the current index. The type 4 guard skips index 0, which
 * holds a MaterialFragment rather than a NewsFragment.
 */
package com.dalsavo.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.aries.library.fast.manager.TabLayoutManager;
import com.aries.library.fast.module.fragment.FastTitleFragment;
import com.aries.ui.view.title.TitleBarView;
import com.flyco.tablayout.SlidingTabLayout;
import com.dalsavo.news.R;
import com.dalsavo.news.utils.CustomViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

    public class MainFragment extends FastTitleFragment  {

    @BindView(R.id.vp_contentFastLib)
    CustomViewPager vpContent;
    private View viewSliding;
    private TitleBarView titleBar;
    /**
     * Not bound by ButterKnife; setTitleBar assigns it from the inflated title layout.
     */
    private SlidingTabLayout mSlidingTab;
    private List<Fragment> listFragment = new ArrayList<>();
    /**
     * Selects the page set in setTab: 1 uses tab_news titles, 2 tab_paper, 3 tab_video and 4
     * tab_life; any other value builds no pages.
     */
    private int type;

    public static MainFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        MainFragment fragment = new MainFragment();
        // Read back in initView, where it picks the page set.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void beforeSetContentView() {
        super.beforeSetContentView();

    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        this.titleBar = titleBar;
        titleBar.setOutPadding(0);
        // Each call inflates a new layout and replaces mSlidingTab with the strip found in it.
        viewSliding = View.inflate(mContext, R.layout.layout_activity_sliding, null);
        mSlidingTab = viewSliding.findViewById(R.id.tabLayout_slidingActivity);

        if (titleBar.getLinearLayout(Gravity.CENTER).indexOfChild(viewSliding) == -1)
            titleBar.addCenterAction(titleBar.new ViewAction(viewSliding));
        viewSliding.setVisibility(View.VISIBLE);

    }

    /**
     * 主界面层级的titleBar
     *
     * @param title
     */
    public void setTitleBar(String title) {
        // Any child in the end slot means detail mode is already showing, so repeated calls change
        // nothing until resetTitleBar empties it.
        if (titleBar.getLinearLayout(Gravity.END).getChildCount() >= 1) return;
        titleBar.getLinearLayout(Gravity.CENTER).removeAllViews();
        titleBar.setTitleMainText(title);
        // Locks swiping so the page that receives back and share cannot change while the detail
        // title is shown.
        vpContent.setCanScroll(false);
        titleBar.setLeftTextPadding(0, 12, 0, 12);
        titleBar.setLeftText("    返回    ").setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The share icon appears only for titles containing "详情" and calls share() on the current
        // page.
        if(title.contains("详情") && titleBar.getLinearLayout(Gravity.END).getChildCount()<=1)
        titleBar.addRightAction(titleBar.new ImageAction(R.mipmap.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewsFragment)listFragment.get(vpContent.getCurrentItem())).share();
            }
        }));
    }

    /**
     * 返回时传递
     */
    public void back() {
        ((NewsFragment)listFragment.get(vpContent.getCurrentItem())).back();
    }
    /**
     * 恢复主界面层级的titleBar
     *
     */
    public void resetTitleBar() {
        titleBar.getLinearLayout(Gravity.CENTER).removeAllViews();
        // Emptying the end slot removes the share icon and reopens setTitleBar(String); the stored
        // viewSliding, holding the tab strip, goes back into the centre slot.
        titleBar.getLinearLayout(Gravity.END).removeAllViews();
        titleBar.addCenterAction(titleBar.new ViewAction(viewSliding));
        titleBar.setLeftText("").setOnLeftTextClickListener(null);
        vpContent.setCanScroll(true);
    }
    /**
     * 刷新
     */
    public void refresh() {
        // In type 4, index 0 holds a MaterialFragment; this guard, which also needs exactly three
        // pager child views, skips the NewsFragment cast there.
        if((type == 4 && vpContent.getChildCount() == 3 && vpContent.getCurrentItem() == 0)){
                return;
        }
        ((NewsFragment)listFragment.get(vpContent.getCurrentItem())).refresh();
    }
    /**
     * 返回键监听
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns false for the type 4 material page, leaving the back key to the caller.
            if((type == 4 && vpContent.getChildCount() == 3 && vpContent.getCurrentItem() == 0)){
                return false;
            }
            // For other pages, the current NewsFragment decides whether the back key is consumed.
            return ((NewsFragment) listFragment.get(vpContent.getCurrentItem())).onKeyDown(keyCode,event);
        }
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Missing arguments leave type at 0, which matches no case in setTab.
        if (getArguments()!=null)type = getArguments().getInt("type");
        setTab();
    }

    @Override
    public void loadData() {
        super.loadData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //切换到子页时重新加载openid
        if (mIsViewLoaded && listFragment.get(vpContent.getCurrentItem()) != null ){

            // Skips the material page in type 4; otherwise the visible page reloads its openid.
            if((type == 4 && vpContent.getChildCount() == 3 && vpContent.getCurrentItem() == 0)){
                return;
            }
            ((NewsFragment)listFragment.get(vpContent.getCurrentItem())).reloadOpenid();
        }
    }

    private void setTab() {
               // Clears old views and pages first, so a second call does not add duplicates.
               vpContent.removeAllViews();
                listFragment.clear();
                // Page keys and title arrays are paired by index; a type outside 1 to 4 leaves the
                // list empty and installs no tabs.
                switch (type) {   //获取传入的tab
                    case 1:
                        listFragment.add(NewsFragment.newInstance("xbtt"));
                        listFragment.add(NewsFragment.newInstance("shsy"));
                        listFragment.add(NewsFragment.newInstance("dysj"));
                        listFragment.add(NewsFragment.newInstance("ztbd"));
                        TabLayoutManager.getInstance().setSlidingTabData(this, mSlidingTab, vpContent, getTitles(R.array.tab_news), listFragment);
                        break;
                    case 2:
                        listFragment.add(NewsFragment.newInstance("papersh"));
                        listFragment.add(NewsFragment.newInstance("paperxb"));
                        listFragment.add(NewsFragment.newInstance("paperhh"));
                        listFragment.add(NewsFragment.newInstance("papersj"));
                        TabLayoutManager.getInstance().setSlidingTabData(this, mSlidingTab, vpContent, getTitles(R.array.tab_paper), listFragment);
                        // Opens on the second paper page, index 1, once the tabs are installed.
                        vpContent.setCurrentItem(1);
                        break;
                    case 3:
                        listFragment.add(NewsFragment.newInstance("videoSp"));
                        listFragment.add(NewsFragment.newInstance("videoZt"));
                        TabLayoutManager.getInstance().setSlidingTabData(this, mSlidingTab, vpContent, getTitles(R.array.tab_video), listFragment);
                        // Of the two video pages, index 1 is shown first.
                        vpContent.setCurrentItem(1);
                        break;
                    case 4:
                        // Index 0 is a MaterialFragment, which is why every type 4 guard above
                        // avoids casting index 0 to NewsFragment.
                        listFragment.add(MaterialFragment.newInstance("happysc"));
                        listFragment.add(NewsFragment.newInstance("happyhd"));
                        listFragment.add(NewsFragment.newInstance("happysys"));
                        TabLayoutManager.getInstance().setSlidingTabData(this, mSlidingTab, vpContent, getTitles(R.array.tab_life), listFragment);
                        break;

                }


    }

    private List<String> getTitles(int resId) {
        return Arrays.asList(getResources().getStringArray(resId));
    }



    @Override
    protected void onVisibleChanged(boolean visibility) {
        super.onVisibleChanged(visibility);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_title_view_pager;
    }



}
