/*
 * Stand-in for FastLib's FastTitleActivity (no registry serves FastLib): puts a TitleBarView above
 * the content layout, binds ButterKnife, then calls setTitleBar, initView and loadData in that
 * order. The title bar's left text reads 返回 and finishes the activity until a screen sets its own.
 */
package com.aries.library.fast.module.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aries.ui.view.title.TitleBarView;

public abstract class FastTitleActivity extends FragmentActivity {
    protected Activity mContext;
    protected View mContentView;
    protected TitleBarView mTitleBar;
    private Unbinder mUnBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        beforeSetContentView();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBarView(this);
        mContentView = getLayoutInflater().inflate(getContentLayout(), root, false);
        root.addView(mTitleBar);
        root.addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        mUnBinder = ButterKnife.bind(this);
        mTitleBar.setLeftText("返回").setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleBar(mTitleBar);
        initView(savedInstanceState);
        loadData();
    }

    @Override
    protected void onDestroy() {
        mUnBinder.unbind();
        super.onDestroy();
    }

    public void beforeSetContentView() {
    }

    public abstract int getContentLayout();

    public abstract void setTitleBar(TitleBarView titleBar);

    public abstract void initView(Bundle savedInstanceState);

    public void loadData() {
    }
}
