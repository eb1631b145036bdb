package com.dalsavo.news.adapter;

import android.content.Context;

import com.dalsavo.news.bean.LifeCircleBean;

import java.util.List;

/**
 * The user's life-circle posts: title, then the time posted and the approval state.
 */
public class MyPublishAdapter extends TwoLineAdapter<LifeCircleBean> {

    public MyPublishAdapter(List<LifeCircleBean> data, Context context) {
        super(data, context);
    }

    @Override
    String title(LifeCircleBean item) {
        return item.getTitle();
    }

    @Override
    String detail(LifeCircleBean item) {
        return date(item.getCreate_time()) + "  " + state(item.getPending());
    }
}
