/*
 * Stand-in for FastLib's FastTitleFragment (no registry serves FastLib): puts a TitleBarView above
 * the content layout, binds ButterKnife, then calls setTitleBar, initView and loadData in that
 * order; mIsViewLoaded tells whether that has run, and onVisibleChanged follows the visible hint
 * once it has.
 */
package com.aries.library.fast.module.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aries.ui.view.title.TitleBarView;

public abstract class FastTitleFragment extends Fragment {
    protected Activity mContext;
    protected View mContentView;
    protected TitleBarView mTitleBar;
    protected boolean mIsViewLoaded;
    private Unbinder mUnBinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        beforeSetContentView();
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBarView(mContext);
        mContentView = inflater.inflate(getContentLayout(), root, false);
        root.addView(mTitleBar);
        root.addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mUnBinder = ButterKnife.bind(this, root);
        setTitleBar(mTitleBar);
        initView(savedInstanceState);
        mIsViewLoaded = true;
        loadData();
        return root;
    }

    @Override
    public void onDestroyView() {
        mIsViewLoaded = false;
        mUnBinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mIsViewLoaded) onVisibleChanged(isVisibleToUser);
    }

    public void beforeSetContentView() {
    }

    public abstract int getContentLayout();

    public abstract void setTitleBar(TitleBarView titleBar);

    public abstract void initView(Bundle savedInstanceState);

    public void loadData() {
    }

    protected void onVisibleChanged(boolean visibility) {
    }
}
