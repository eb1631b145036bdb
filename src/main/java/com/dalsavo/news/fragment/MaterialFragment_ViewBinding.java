/*
 * Binds MaterialFragment's three entry layouts and routes their clicks to onViewClicked. Each id
 * is looked up, cast to LinearLayout, stored in the fragment field, and given a
 * DebouncingOnClickListener, which ignores rapid repeat clicks. The three views are also kept
 * here, so unbind can remove their listeners after the fragment fields are cleared.
 */
package com.dalsavo.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavo.news.R;

public class MaterialFragment_ViewBinding implements Unbinder {
  private MaterialFragment target;

  /**
   * Held only so unbind can detach the click listeners; without them the views would keep calling
   * a fragment whose bindings are gone.
   */
  private View textClickView;
  private View imageClickView;
  private View videoClickView;

  @UiThread
  public MaterialFragment_ViewBinding(final MaterialFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the description string names the field and the method in that
    // error message.
    view = Utils.findRequiredView(source, R.id.text, "field 'mText' and method 'onViewClicked'");
    target.mText = Utils.castView(view, R.id.text, "field 'mText'", LinearLayout.class);
    textClickView = view;
    // Each listener passes the clicked view on, so onViewClicked can tell the three entries apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image, "field 'mImage' and method 'onViewClicked'");
    target.mImage = Utils.castView(view, R.id.image, "field 'mImage'", LinearLayout.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video, "field 'mVideo' and method 'onViewClicked'");
    target.mVideo = Utils.castView(view, R.id.video, "field 'mVideo'", LinearLayout.class);
    videoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.mText = null;
    target.mImage = null;
    target.mVideo = null;

    // Listeners are removed before the references are dropped, so later taps no longer reach the
    // fragment.
    textClickView.setOnClickListener(null);
    textClickView = null;
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    videoClickView.setOnClickListener(null);
    videoClickView = null;
  }
}
