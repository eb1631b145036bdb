/*
 * Fills each collection row from a CollectionBean: the page title on the first line and, through
 * date, the time collected on the second, which is empty when the time is null.
 */
package com.dalsavo.news.adapter;

import android.content.Context;

import com.dalsavo.news.bean.CollectionBean;

import java.util.List;

/**
 * The user's collected pages: title, then the time collected.
 */
public class CollectionAdapter extends TwoLineAdapter<CollectionBean> {

    public CollectionAdapter(List<CollectionBean> data, Context context) {
        super(data, context);
    }

    @Override
    String title(CollectionBean item) {
        return item.getTitle();
    }

    @Override
    String detail(CollectionBean item) {
        return date(item.getCreate_time());
    }
}
