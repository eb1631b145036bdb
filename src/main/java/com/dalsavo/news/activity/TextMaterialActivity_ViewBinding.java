/*
 * Looks up TextMaterialActivity's title, author, content, select and button views under a root
 * view and stores them in its fields, and routes clicks on the select and button views to its
 * onViewClicked. unbind clears those fields and detaches both click listeners. The constructor
 * needs every view id to be present, and unbind may be called only once.
 */
package com.dalsavo.news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavo.news.R;

public class TextMaterialActivity_ViewBinding implements Unbinder {
  private TextMaterialActivity target;

  /**
   * Holds the R.id.button view so that unbind can detach its click listener after the field on
   * target has been cleared.
   */
  private View view2131230770;

  /**
   * Holds the R.id.select view for the same reason as the field above.
   */
  private View view2131230856;

  @UiThread
  public TextMaterialActivity_ViewBinding(TextMaterialActivity target) {
    // Searches from the window's decor view, so the activity's content layout must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextMaterialActivity_ViewBinding(final TextMaterialActivity target, View source) {
    this.target = target;

    View view;
    target.mEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mEditTitle'", EditText.class);
    target.mEditAuthor = Utils.findRequiredViewAsType(source, R.id.edit_author, "field 'mEditAuthor'", EditText.class);
    // Throws if the id is missing. The message names both the field and the click method that
    // depend on this view.
    view = Utils.findRequiredView(source, R.id.select, "field 'mSelect' and method 'onViewClicked'");
    target.mSelect = Utils.castView(view, R.id.select, "field 'mSelect'", TextView.class);
    view2131230856 = view;
    // Clicks go to the same onViewClicked as the button click, which tells the two views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onViewClicked'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", Button.class);
    view2131230770 = view;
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
    TextMaterialActivity target = this.target;
    // target is nulled by the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTitle = null;
    target.mEditAuthor = null;
    target.mSelect = null;
    target.mEditContent = null;
    target.mButton = null;

    // Removing the listeners stops the kept views from holding the anonymous classes that
    // reference target.
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
    view2131230770.setOnClickListener(null);
    view2131230770 = null;
  }
}
