/*
 * ButterKnife binding for PaperActivity. Construction looks up the pager and assigns it to
 * vpContent, and unbind sets that field back to null. The one-argument constructor searches the
 * whole window through its decor view.
 */
package com.dalsavo.news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavo.news.R;
import com.dalsavo.news.utils.CustomViewPager;

public class PaperActivity_ViewBinding implements Unbinder {
  private PaperActivity target;

  @UiThread
  public PaperActivity_ViewBinding(PaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaperActivity_ViewBinding(PaperActivity target, View source) {
    this.target = target;

    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_contentFastLib, "field 'vpContent'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperActivity target = this.target;
    // Because target is nulled on the first unbind, a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContent = null;
  }
}
