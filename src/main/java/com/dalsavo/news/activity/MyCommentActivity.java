/*
 * Shows the list returned by the repository's getMyComment call in a ListView. loadData runs the
 * superclass load and then getData. On success, the callback copies the items into the shared data
 * list and then either creates the adapter over that list or tells the existing adapter to redraw.
 * A failed request changes nothing on screen.
 */
package com.dalsavo.news.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.aries.library.fast.module.activity.FastTitleActivity;
import com.aries.ui.view.title.TitleBarView;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dalsavo.news.R;
import com.dalsavo.news.adapter.MyCommentAdapter;
import com.dalsavo.news.bean.MyCommentBean;
import com.dalsavo.news.retrofit.ApiDataSource;
import com.dalsavo.news.retrofit.ApiRemoteDataSource;
import com.dalsavo.news.retrofit.ApiRepository;

import java.util.ArrayList;
import java.util.List;

@ParallaxBack
public class MyCommentActivity extends FastTitleActivity {
    @BindView(R.id.listView)
    ListView listView;

    @Override
    public int getContentLayout() {
        return R.layout.activity_my_comment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("我的评论").setLeftText("返回").setLeftTextDrawable(null);
    }

    @Override
    public void loadData() {
        super.loadData();
        getData();
    }


    /**
     * Created on the first successful response and reused after that, so the ListView only gets
     * its adapter once.
     */
    private MyCommentAdapter adapter;
    /**
     * The adapter is built over this exact list instance, so later responses must refill it in
     * place; assigning a new list would leave the adapter showing the old items.
     */
    private List<MyCommentBean> data = new ArrayList<>();

    private void getData() {
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(this)).getMyComment(new ApiDataSource.MyCommentCallback() {
            @Override
            public void getSuccess(List<MyCommentBean> myComments) {
                // Clearing before adding makes each response replace the list's contents, so
                // repeated loads do not pile up duplicates.
                data.clear();
                data.addAll(myComments);
                if (adapter == null) {
                    adapter = new MyCommentAdapter(data, MyCommentActivity.this);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void getFailed(String msg) {

            }
        });
    }
}
