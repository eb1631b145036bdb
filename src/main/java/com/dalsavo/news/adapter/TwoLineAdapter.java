/*
 * Binds a list to rows by asking subclasses for two strings per item, title and detail, and
 * writing them into the row's text1 and text2 views. The layout defaults to the platform two-line
 * item, but any layout with those two ids can be passed. The list is held, not copied, so changes
 * made to it appear after notifyDataSetChanged. date and state give subclasses shared formats.
 */
package com.dalsavo.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows each item of the list in a row of two lines (android.R.id.text1 and text2).
 */
abstract class TwoLineAdapter<T> extends BaseAdapter {
    protected final List<T> data;
    protected final Context context;
    private final int layout;

    TwoLineAdapter(List<T> data, Context context, int layout) {
        this.data = data;
        this.context = context;
        this.layout = layout;
    }

    TwoLineAdapter(List<T> data, Context context) {
        this(data, context, android.R.layout.simple_list_item_2);
    }

    abstract String title(T item);

    abstract String detail(T item);

    static String date(Date date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the output is
        // year-month-day then 24-hour time, zero-padded, such as 2019-03-05 14:07, and null gives
        // an empty line.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * The approval state: 0 awaits approval, 1 approved, 2 rejected.
     */
    static String state(int pending) {
        // Any value other than 1 or 2, including unknown codes, shows as awaiting approval.
        return pending == 1 ? "已通过" : pending == 2 ? "已驳回" : "待审核";
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one; inflating against parent without
        // attaching gives the row its layout params.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        T item = data.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(title(item));
        ((TextView) view.findViewById(android.R.id.text2)).setText(detail(item));
        return view;
    }
}
