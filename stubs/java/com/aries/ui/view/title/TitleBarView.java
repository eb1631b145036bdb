/*
 * Stand-in for UIWidget's TitleBarView (no registry serves that library): a title row with a left
 * text, a main title and a right text, laid out in three LinearLayouts (START, CENTER, END) that
 * take added actions. The main title and the right text sit in their layouts only while they are
 * set, so an empty END layout means no right-side action.
 */
package com.aries.ui.view.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {
    private final LinearLayout mLeftLayout;
    private final LinearLayout mCenterLayout;
    private final LinearLayout mRightLayout;
    private final TextView mLeftText;
    private final TextView mTitleMain;
    private final TextView mRightText;

    public TitleBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        mLeftLayout = new LinearLayout(context);
        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setGravity(Gravity.CENTER);
        mRightLayout = new LinearLayout(context);
        mLeftText = textView();
        mTitleMain = textView();
        mTitleMain.setTextSize(18);
        mRightText = textView();
        mLeftLayout.addView(mLeftText);
        addView(mLeftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mCenterLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private TextView textView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setPadding(24, 0, 24, 0);
        return view;
    }

    /**
     * @param gravity Gravity.START, Gravity.CENTER or Gravity.END
     */
    public LinearLayout getLinearLayout(int gravity) {
        if (gravity == Gravity.START) return mLeftLayout;
        if (gravity == Gravity.END) return mRightLayout;
        return mCenterLayout;
    }

    public TitleBarView setLeftText(CharSequence text) {
        mLeftText.setText(text);
        return this;
    }

    public TitleBarView setLeftTextDrawable(Drawable drawable) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public TitleBarView setLeftTextPadding(int left, int top, int right, int bottom) {
        mLeftText.setPadding(left, top, right, bottom);
        return this;
    }

    public TitleBarView setOnLeftTextClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
        return this;
    }

    public TitleBarView setTitleMainText(CharSequence text) {
        mTitleMain.setText(text);
        if (mTitleMain.getParent() == null) mCenterLayout.addView(mTitleMain, 0);
        return this;
    }

    public TitleBarView setRightText(CharSequence text) {
        mRightText.setText(text);
        if (mRightText.getParent() == null) mRightLayout.addView(mRightText, 0);
        return this;
    }

    public TitleBarView setOnRightTextClickListener(OnClickListener listener) {
        mRightText.setOnClickListener(listener);
        return this;
    }

    public TitleBarView setOutPadding(int padding) {
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        return this;
    }

    public TitleBarView addCenterAction(ViewAction action) {
        mCenterLayout.addView(action.mView);
        return this;
    }

    public TitleBarView addRightAction(ViewAction action) {
        mRightLayout.addView(action.mView);
        return this;
    }

    /**
     * An action that shows the given view.
     */
    public class ViewAction {
        final View mView;

        public ViewAction(View view) {
            mView = view;
        }
    }

    /**
     * An action that shows an image and runs the listener on a click.
     */
    public class ImageAction extends ViewAction {
        public ImageAction(int drawable, OnClickListener listener) {
            super(new ImageView(getContext()));
            ((ImageView) mView).setImageResource(drawable);
            mView.setOnClickListener(listener);
        }
    }
}
