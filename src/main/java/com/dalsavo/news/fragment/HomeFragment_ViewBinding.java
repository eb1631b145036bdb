/*
 * Connects HomeFragment's pager and tab strip fields to views found under the given root view,
 * then clears them on unbind. The constructor throws if either id is missing or its view has the
 * wrong type.
 */
package com.dalsavo.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalsavo.news.R;
import com.dalsavo.news.utils.CustomViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_contentFastLib, "field 'vpContent'", CustomViewPager.class);
        target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.tabLayout_slidingActivity, "field 'mSlidingTab'", SlidingTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // Unbinding is allowed only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpContent = null;
        target.mSlidingTab = null;
    }
}
