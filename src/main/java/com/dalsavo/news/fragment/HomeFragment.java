/*
 * Shows a pager of four NewsFragment pages below a title bar whose centre slot holds a search
 * field. setTitleBar(TitleBarView) must run first, because it stores the title bar that
 * setTitleBar(String) and resetTitleBar later use. Those two switch the bar between detail mode
 * (title, back text, optional share icon, swiping locked) and home mode (search field, swiping
 * on). initView fills listFragment through setTab. Back, share, refresh, back-key and visibility
 * events are then passed to the page at the pager's current index.
 */
package com.dalsavo.news.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.aries.library.fast.manager.TabLayoutManager;
import com.aries.library.fast.module.fragment.FastTitleFragment;
import com.aries.ui.view.title.TitleBarView;
import com.flyco.tablayout.SlidingTabLayout;
import com.dalsavo.news.App;
import com.dalsavo.news.R;
import com.dalsavo.news.activity.WebViewActivity;
import com.dalsavo.news.utils.CustomViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

    public class HomeFragment extends FastTitleFragment  {

    /**
     * Set by HomeFragment_ViewBinding, which sets this field and vpContent back to null on unbind.
     */
    @BindView(R.id.tabLayout_slidingActivity)
    SlidingTabLayout mSlidingTab;
    @BindView(R.id.vp_contentFastLib)
    CustomViewPager vpContent;
    /**
     * Inflated title content holding the search field; resetTitleBar puts this same view back into
     * the centre slot.
     */
    private View viewSliding;
    private TitleBarView titleBar;
    private EditText etSearch;
    /**
     * Pages in tab order; an index here equals the pager's current item, which the forwarding
     * methods rely on when they cast the entry to NewsFragment.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    /**
     * Read from the "type" argument in initView; the type == 4 guards below test it.
     */
    private int type;

    public static HomeFragment newInstance() {
        // No "type" key is stored, so initView's getInt returns 0 and the type == 4 guards do not
        // match for fragments made here.
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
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
        // Each call inflates a fresh layout; it is added to the centre slot only when it is not
        // already a child there.
        viewSliding = View.inflate(mContext, R.layout.layout_home_title, null);
        etSearch = viewSliding.findViewById(R.id.etSearch);
        if (titleBar.getLinearLayout(Gravity.CENTER).indexOfChild(viewSliding) == -1)
            titleBar.addCenterAction(titleBar.new ViewAction(viewSliding));
        // A tap makes the field focusable and requests focus so typing can start.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.requestFocus();
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
            }
        });
        viewSliding.setVisibility(View.VISIBLE);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard search action is handled. The text is URL-encoded, so "a b"
                // gives App.WebViewBaseUrl + "search?keyword=a%20b", and returning true marks the
                // action consumed; any other action returns false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String url = App.WebViewBaseUrl + "search?keyword=" + Uri.encode(etSearch.getText().toString());
                    WebViewActivity.start(getActivity(), url);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 主界面层级的titleBar
     *
     * @param title
     */
    public void setTitleBar(String title) {
        // Any child in the end slot means detail mode is already showing (resetTitleBar empties
        // it), so repeated calls leave the bar unchanged.
        if (titleBar.getLinearLayout(Gravity.END).getChildCount() >= 1) return;
        titleBar.getLinearLayout(Gravity.CENTER).removeAllViews();
        titleBar.setTitleMainText(title);
        // Locks swiping while a detail title is shown, so the current index, and with it the page
        // that receives back and share, stays fixed.
        vpContent.setCanScroll(false);
        titleBar.setLeftTextPadding(0, 12, 0, 12);
        // The space-padded back text passes taps to back(), which sends them on to the current
        // page.
        titleBar.setLeftText("    返回    ").setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The share icon is added only for titles containing "详情"; tapping it calls share() on the
        // current page.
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
        // Clearing the end slot removes the share icon and lets the next setTitleBar(String) pass
        // its guard; the stored viewSliding is added back rather than inflated again.
        titleBar.getLinearLayout(Gravity.END).removeAllViews();
        titleBar.addCenterAction(titleBar.new ViewAction(viewSliding));
        titleBar.setLeftText("").setOnLeftTextClickListener(null);
        vpContent.setCanScroll(true);
    }
    /**
     * 刷新
     */
    public void refresh() {
        // Skips forwarding when type is 4, the pager has exactly three child views and index 0 is
        // current; otherwise the current page is cast to NewsFragment and refreshed.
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
        // Handles only the back key and returns the current page's own result, so false leaves the
        // key to the caller, as in the type 4 case below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if((type == 4 && vpContent.getChildCount() == 3 && vpContent.getCurrentItem() == 0)){
                return false;
            }
            return ((NewsFragment) listFragment.get(vpContent.getCurrentItem())).onKeyDown(keyCode,event);
        }
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Missing arguments leave type at 0; setTab then builds the pages.
        if (getArguments()!=null)type = getArguments().getInt("type");
        setTab();
    }

    @Override
    public void loadData() {
        super.loadData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The mIsViewLoaded check below keeps the pager from being read before the view is loaded.
        super.setUserVisibleHint(isVisibleToUser);
        //切换到子页时重新加载openid
        if (mIsViewLoaded && listFragment.get(vpContent.getCurrentItem()) != null ){

            // Same type 4 guard as refresh; otherwise the visible page reloads its openid.
            if((type == 4 && vpContent.getChildCount() == 3 && vpContent.getCurrentItem() == 0)){
                return;
            }
            ((NewsFragment)listFragment.get(vpContent.getCurrentItem())).reloadOpenid();
        }
    }

    private void setTab() {
               // Old pager views and pages are cleared first, so calling setTab again does not
               // stack duplicate pages.
               vpContent.removeAllViews();
                listFragment.clear();
                listFragment.add(NewsFragment.newInstance("shsy"));
                listFragment.add(NewsFragment.newInstance("xbtt"));
                listFragment.add(NewsFragment.newInstance("dysj"));
                listFragment.add(NewsFragment.newInstance("ztbd"));
                // Titles from R.array.tab_news are paired with the four pages by index.
                TabLayoutManager.getInstance().setSlidingTabData(this, mSlidingTab, vpContent, getTitles(R.array.tab_news), listFragment);



    }

    private List<String> getTitles(int resId) {
        // Arrays.asList returns a fixed-size list backed by the resource array.
        return Arrays.asList(getResources().getStringArray(resId));
    }



    @Override
    protected void onVisibleChanged(boolean visibility) {
        super.onVisibleChanged(visibility);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_xi_bei_home;
    }



}
