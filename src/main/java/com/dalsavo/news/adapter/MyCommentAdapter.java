package com.dalsavo.news.adapter;

import android.content.Context;

import com.dalsavo.news.bean.MyCommentBean;

import java.util.List;

/**
 * The user's comments: the comment, then the page it is on and its approval state.
 */
public class MyCommentAdapter extends TwoLineAdapter<MyCommentBean> {

    public MyCommentAdapter(List<MyCommentBean> data, Context context) {
        super(data, context);
    }

    @Override
    String title(MyCommentBean item) {
        return item.getContent();
    }

    @Override
    String detail(MyCommentBean item) {
        return item.getTitle() + "  " + state(item.getPass());
    }
}
