package com.dalsavo.news.adapter;

import android.content.Context;

import com.dalsavo.news.bean.HistoryBean;

import java.util.List;

/**
 * The pages the user visited: title, then the time of the visit.
 */
public class HistoryAdapter extends TwoLineAdapter<HistoryBean> {

    public HistoryAdapter(List<HistoryBean> data, Context context) {
        super(data, context);
    }

    @Override
    String title(HistoryBean item) {
        return item.getTitle();
    }

    @Override
    String detail(HistoryBean item) {
        return date(item.getCreate_time());
    }
}
