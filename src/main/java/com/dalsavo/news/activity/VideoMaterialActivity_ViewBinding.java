/*
 * Looks up VideoMaterialActivity's title field, image, upload button, category text and progress
 * bar under a root view and stores them in its fields. Clicks on the image, button and category
 * views are routed to onViewClicked. unbind clears the five fields and detaches the three
 * listeners. Every id is required, so construction fails when the layout lacks one, and unbind may
 * be called only once.
 */
package com.dalsavo.news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavo.news.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class VideoMaterialActivity_ViewBinding implements Unbinder {
  private VideoMaterialActivity target;

  /**
   * The three view fields hold the clickable views for R.id.imageView, R.id.button and
   * R.id.select, so that unbind can detach their listeners.
   */
  private View view2131230764;

  private View view2131230770;

  private View view2131230856;

  @UiThread
  public VideoMaterialActivity_ViewBinding(VideoMaterialActivity target) {
    // The decor view is the search root, so the activity's content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoMaterialActivity_ViewBinding(final VideoMaterialActivity target, View source) {
    this.target = target;

    View view;
    target.mEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mEditTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imageView, "field 'mImageView' and method 'onViewClicked'");
    target.mImageView = Utils.castView(view, R.id.imageView, "field 'mImageView'", ImageView.class);
    view2131230764 = view;
    // All three listeners call the same onViewClicked, which picks its action from the view id and
    // ignores clicks while an upload runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onViewClicked'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", Button.class);
    view2131230770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select, "field 'mSelect' and method 'onViewClicked'");
    target.mSelect = Utils.castView(view, R.id.select, "field 'mSelect'", TextView.class);
    view2131230856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The progress bar is only stored for the activity to show and hide, and gets no listener.
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CircularProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMaterialActivity target = this.target;
    // target is cleared by the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTitle = null;
    target.mImageView = null;
    target.mButton = null;
    target.mSelect = null;
    target.progressbar = null;

    // Clearing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    view2131230764.setOnClickListener(null);
    view2131230764 = null;
    view2131230770.setOnClickListener(null);
    view2131230770 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
  }
}
