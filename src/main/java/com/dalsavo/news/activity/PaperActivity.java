/*
 * Shows four NewsFragment pages in a swipeable pager, with a sliding tab strip set in the centre
 * of the title bar. setTitleBar inflates the tab strip and stores it in mSlidingTab. initView then
 * binds that strip to vpContent with the titles from R.array.tab_paper, so it relies on
 * setTitleBar having already run. The inflated view carries its own back text that finishes the
 * activity, and the pager opens on its second page.
 */
package com.dalsavo.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aries.library.fast.manager.TabLayoutManager;
import com.aries.library.fast.module.activity.FastTitleActivity;
import com.aries.ui.view.title.TitleBarView;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dalsavo.news.R;
import com.dalsavo.news.fragment.NewsFragment;
import com.dalsavo.news.utils.CustomViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ParallaxBack
public class PaperActivity extends FastTitleActivity {

    @BindView(R.id.vp_contentFastLib)
    CustomViewPager vpContent;

    private SlidingTabLayout mSlidingTab;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PaperActivity.class));
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_title_view_pager;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        // Clears the bar's own left action; the tvBack view inside the inflated layout takes over
        // closing the screen.
        titleBar.setLeftText("").setLeftTextDrawable(null);
        viewSliding = View.inflate(mContext, R.layout.layout_activity_sliding_paper, null);
        mSlidingTab = viewSliding.findViewById(R.id.tabLayout_slidingActivity);

        TextView tvBack = viewSliding.findViewById(R.id.tvBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout llCenter = titleBar.getLinearLayout(Gravity.CENTER);
        // The view is added only if the centre layout does not already hold it, so calling
        // setTitleBar again does not put two tab strips in the bar.
        if (llCenter.indexOfChild(viewSliding) == -1) {
            titleBar.addCenterAction(titleBar.new ViewAction(viewSliding));
        }
        viewSliding.setVisibility(View.VISIBLE);
    }

    private View viewSliding;

    private List<Fragment> listFragment = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        // Each key picks the feed for one page. Tabs and pages are paired by index, so this order
        // must match the order of titles in R.array.tab_paper.
        listFragment.add(NewsFragment.newInstance("papersh"));
        listFragment.add(NewsFragment.newInstance("paperxb"));
        listFragment.add(NewsFragment.newInstance("paperhh"));
        listFragment.add(NewsFragment.newInstance("papersj"));
        TabLayoutManager.getInstance().setSlidingTabData(this, mSlidingTab, vpContent
                , getTitles(R.array.tab_paper), listFragment);
        // Index 1 is the second page, which is the paperxb feed.
        vpContent.setCurrentItem(1);
    }

    /**
     * Turns the string-array resource into a fixed-size list, which is the form setSlidingTabData
     * takes for titles.
     */
    private List<String> getTitles(int id) {
        return Arrays.asList(this.getResources().getStringArray(id));
    }
}
