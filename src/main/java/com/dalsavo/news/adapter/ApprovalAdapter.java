/*
 * Turns the two-line list into an approval list: each row, inflated from item_manage, gets pass
 * and reject buttons bound to that row's item. Subclasses send the decision and pass
 * removeWhenDone(item) as the callback. A success removes the item from the shared data list,
 * redraws and shows the server's message; a failure keeps the row and shows only the message. PASS
 * and REJECT are the codes sent to the server.
 */
package com.dalsavo.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsavo.news.R;
import com.dalsavo.news.retrofit.ApiDataSource;

import java.util.List;

/**
 * A row per item awaiting approval, with buttons that approve or reject it; the row leaves the list
 * once the server has taken the decision.
 */
abstract class ApprovalAdapter<T> extends TwoLineAdapter<T> {
    static final int PASS = 1;
    static final int REJECT = 2;

    ApprovalAdapter(List<T> data, Context context) {
        super(data, context, R.layout.item_manage);
    }

    abstract void pass(T item);

    abstract void reject(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Listeners are set again on every call because a recycled row still holds the listeners
        // of the item it showed before; the item is captured, not the position.
        final T item = data.get(position);
        view.findViewById(R.id.buttonPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pass(item);
            }
        });
        view.findViewById(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reject(item);
            }
        });
        return view;
    }

    ApiDataSource.StatusCallback removeWhenDone(final T item) {
        return new ApiDataSource.StatusCallback() {
            @Override
            public void getSuccess(String result) {
                // Removing by object rather than by position stays right even when other rows left
                // the list while this request was running.
                data.remove(item);
                notifyDataSetChanged();
                Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void getFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        };
    }
}
