/*
 * Attaches ManageActivity's three tab labels and its list view from a root view, which defaults to
 * the decor view, and sends label clicks to onViewClicked through debouncing listeners. The
 * constructor needs all four ids present under the root. unbind clears the activity's fields and
 * the label listeners once; calling it again throws.
 */
package com.dalsavo.news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavo.news.R;

public class ManageActivity_ViewBinding implements Unbinder {
  private ManageActivity target;

  private View textNewsView;
  private View textVideoView;
  private View textLifeView;

  @UiThread
  public ManageActivity_ViewBinding(ManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageActivity_ViewBinding(final ManageActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView fail with this description instead of leaving the field
    // null.
    view = Utils.findRequiredView(source, R.id.textNews, "field 'textNews' and method 'onViewClicked'");
    target.textNews = Utils.castView(view, R.id.textNews, "field 'textNews'", TextView.class);
    textNewsView = view;
    // Debouncing suppresses rapid repeat taps, so one quick double tap produces a single comment
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textVideo, "field 'textVideo' and method 'onViewClicked'");
    target.textVideo = Utils.castView(view, R.id.textVideo, "field 'textVideo'", TextView.class);
    textVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textLife, "field 'textLife' and method 'onViewClicked'");
    target.textLife = Utils.castView(view, R.id.textLife, "field 'textLife'", TextView.class);
    textLifeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list view has no click binding, so only its field is assigned.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageActivity target = this.target;
    // A null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNews = null;
    target.textVideo = null;
    target.textLife = null;
    target.listView = null;

    // Detaching the listeners keeps these views from still referencing the activity after
    // unbinding.
    textNewsView.setOnClickListener(null);
    textNewsView = null;
    textVideoView.setOnClickListener(null);
    textVideoView = null;
    textLifeView.setOnClickListener(null);
    textLifeView = null;
  }
}
