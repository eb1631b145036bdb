/*
 * Shows the user's collected items in a list split across three tabs, which ask the repository for
 * types 1, 2 and 4. loadData attaches one adapter over the shared data list and fetches type 1.
 * Each tab tap restyles the three labels and calls getCollection, which records the requested type
 * so that a late reply for another tab is dropped. Replies refill data in place and notify the
 * adapter, and tapping a row opens that row's visit link in WebViewActivity.
 */
package com.dalsavo.news.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.library.fast.module.activity.FastTitleActivity;
import com.aries.ui.view.title.TitleBarView;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dalsavo.news.R;
import com.dalsavo.news.adapter.CollectionAdapter;
import com.dalsavo.news.bean.CollectionBean;
import com.dalsavo.news.retrofit.ApiDataSource;
import com.dalsavo.news.retrofit.ApiRemoteDataSource;
import com.dalsavo.news.retrofit.ApiRepository;

import java.util.ArrayList;
import java.util.List;

@ParallaxBack
public class CollectionActivity extends FastTitleActivity {
    @BindView(R.id.textNews)
    TextView textNews;
    @BindView(R.id.textVideo)
    TextView textVideo;
    @BindView(R.id.textLife)
    TextView textLife;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Created in loadData over data; the list is changed in place afterwards, so this one adapter
     * stays bound to it.
     */
    private CollectionAdapter adapter;
    /**
     * Shared with the adapter and the item click listener, so a list position indexes straight
     * into it.
     */
    private List<CollectionBean> data = new ArrayList<>();
    /**
     * The type of the tab last chosen; a reply for an earlier tab that comes after it is dropped.
     */
    private int type;

    @Override
    public int getContentLayout() {
        return R.layout.activity_collection;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContentView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }


    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText("我的收藏")
                .setLeftText("返回").setLeftTextDrawable(null);
    }

    @Override
    public void loadData() {
        super.loadData();

        // The adapter is set here, before the first request, so getFailed always has an adapter to
        // notify.
        adapter = new CollectionAdapter(data, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid for data only because data is changed solely in place and each
                // change is followed by a notify.
                WebViewActivity.start(CollectionActivity.this, data.get(position).getVisit_link());
            }
        });
        // The first tab's type is requested as soon as the list is wired.
        getCollection(1);
    }

    private void getCollection(final int type) {
        // Set before the request so each callback can compare its captured type with the latest
        // one. For example, tapping tab 2 and then tab 4 means the reply for 2 arrives while
        // this.type is 4, and it is ignored.
        this.type = type;
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(this))
                .getCollection(type, new ApiDataSource.CollectionCallback() {
                    @Override
                    public void getSuccess(List<CollectionBean> dataNew) {
                        if (type != CollectionActivity.this.type) {
                            return;
                        }
                        for (CollectionBean bean : dataNew) {
                            Log.e("CollectionBean", bean.toString());
                        }


                        // Cleared and refilled rather than replaced, because the adapter and the
                        // click listener both hold this same list object.
                        data.clear();
                        data.addAll(dataNew);
                        // Covers a reply that arrives with no adapter; after loadData this takes
                        // the notify branch.
                        if (adapter == null) {
                            adapter = new CollectionAdapter(data, CollectionActivity.this);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void getFailed(String errorMessage) {
                        if (type != CollectionActivity.this.type) {
                            return;
                        }
                        // The chosen tab shows none of the previous tab's items, and the reason.
                        data.clear();
                        adapter.notifyDataSetChanged();
                        Toast.makeText(CollectionActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Each case colours the chosen label white on the bar background, resets the other two, then
     * requests its type: textNews 1, textVideo 2, textLife 4.
     */
    @OnClick({R.id.textNews, R.id.textVideo, R.id.textLife})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textNews:
                textNews.setTextColor(getResources().getColor(R.color.white));
                textVideo.setTextColor(getResources().getColor(R.color.primaryTextColor));
                textLife.setTextColor(getResources().getColor(R.color.primaryTextColor));
                textNews.setBackgroundResource(R.drawable.bg_title_bar);
                textVideo.setBackgroundResource(0);
                textLife.setBackgroundResource(0);
                getCollection(1);
                break;
            case R.id.textVideo:
                textNews.setTextColor(getResources().getColor(R.color.primaryTextColor));
                textVideo.setTextColor(getResources().getColor(R.color.white));
                textLife.setTextColor(getResources().getColor(R.color.primaryTextColor));
                textNews.setBackgroundResource(0);
                textVideo.setBackgroundResource(R.drawable.bg_title_bar);
                textLife.setBackgroundResource(0);
                getCollection(2);
                break;
            case R.id.textLife:
                textNews.setTextColor(getResources().getColor(R.color.primaryTextColor));
                textVideo.setTextColor(getResources().getColor(R.color.primaryTextColor));
                textLife.setTextColor(getResources().getColor(R.color.white));
                textNews.setBackgroundResource(0);
                textVideo.setBackgroundResource(0);
                textLife.setBackgroundResource(R.drawable.bg_title_bar);
                getCollection(4);
                break;
        }
    }
}
