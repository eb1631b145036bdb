/*
 * ButterKnife binding for PhotoMaterialActivity. It finds four views in the source view and
 * assigns them to the activity's fields, and it routes clicks on the button and the image to
 * onViewClicked through debouncing listeners. The two clickable views are also kept in fields of
 * their own, so unbind can remove their listeners after clearing the activity's fields.
 */
package com.dalsavo.news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavo.news.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class PhotoMaterialActivity_ViewBinding implements Unbinder {
  private PhotoMaterialActivity target;

  private View view2131296334;

  private View view2131296423;

  @UiThread
  public PhotoMaterialActivity_ViewBinding(PhotoMaterialActivity target) {
    // Binding against the decor view means the whole window content is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoMaterialActivity_ViewBinding(final PhotoMaterialActivity target, View source) {
    this.target = target;

    View view;
    target.mEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mEditTitle'", EditText.class);
    // findRequiredView throws, with this description, when the id is not in the layout, so a
    // missing view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onViewClicked'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", Button.class);
    view2131296334 = view;
    // A debouncing listener ignores a click that follows too closely on an earlier one before
    // passing it to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView, "field 'mImageView' and method 'onViewClicked'");
    target.mImageView = Utils.castView(view, R.id.imageView, "field 'mImageView'", ImageView.class);
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CircularProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoMaterialActivity target = this.target;
    // Binding can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTitle = null;
    target.mButton = null;
    target.mImageView = null;
    target.progressbar = null;

    // Removing the listeners stops these views from keeping a reference to the activity through
    // the anonymous classes.
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
  }
}
