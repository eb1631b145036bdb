/*
 * Shows the static activity_suggestion layout under a title bar with a text back action. initView
 * adds no behaviour, so all content comes from the layout.
 */
package com.dalsavo.news.activity;

import android.os.Bundle;

import com.aries.library.fast.module.activity.FastTitleActivity;
import com.aries.ui.view.title.TitleBarView;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dalsavo.news.R;

@ParallaxBack
public class SuggestionActivity extends FastTitleActivity {
    @Override
    public int getContentLayout() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("意见反馈").setLeftText("返回").setLeftTextDrawable(null);
    }
}
