/*
 * Shows comments for approval in three tabs, which request types 1, 2 and 4. loadData first
 * fetches the user info for App.openid, stores the returned auth value and only then requests type
 * 1. If that lookup fails, nothing loads until a tab is tapped. getComment records the requested
 * type so a reply for an older tab is dropped, and each successful reply fills dataC and installs
 * a new ManageAdapter on the list.
 */
package com.dalsavo.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.library.fast.module.activity.FastTitleActivity;
import com.aries.ui.view.title.TitleBarView;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dalsavo.news.App;
import com.dalsavo.news.R;
import com.dalsavo.news.adapter.ManageAdapter;
import com.dalsavo.news.adapter.ManageAdapterL;
import com.dalsavo.news.bean.ManageCommentBean;
import com.dalsavo.news.bean.ManageLivingBean;
import com.dalsavo.news.retrofit.ApiDataSource;
import com.dalsavo.news.retrofit.ApiRemoteDataSource;
import com.dalsavo.news.retrofit.ApiRepository;

import java.util.ArrayList;
import java.util.List;

@ParallaxBack
public class ManageActivity extends FastTitleActivity {
    @BindView(R.id.textNews)
    TextView textNews;
    @BindView(R.id.textVideo)
    TextView textVideo;
    @BindView(R.id.textLife)
    TextView textLife;
    @BindView(R.id.listView)
    ListView listView;

    private ManageAdapter adapter;
    private ManageAdapterL adapterL;
    /**
     * Auth value from the getUserInfo reply, set before the first comment request.
     */
    private int auth;

    /**
     * Comment rows of the current tab, cleared and refilled for each accepted reply.
     */
    private List<ManageCommentBean> dataC = new ArrayList<>();
    private List<ManageLivingBean> dataL = new ArrayList<>();
    /**
     * The type of the tab last chosen; a reply for an earlier tab that comes after it is dropped.
     */
    private int type;

    @Override
    public int getContentLayout() {
        return R.layout.activity_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }


    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText("审批管理")
                .setLeftText("返回").setLeftTextDrawable(null);
    }

    @Override
    public void loadData() {
        super.loadData();
        getUserInfo();
    }

    private void getUserInfo() {
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(this))
                .getUserInfo(App.openid, new ApiDataSource.GetUserInfoCallback() {
                    @Override
                    public void getSuccess(String nickname, int auth) {
                        ManageActivity.this.auth = auth;
                        // The first list is requested only after the user info reply, so auth is
                        // set before any comments arrive.
                        getComment(1);
                    }

                    @Override
                    public void getFailed(String errorMessage) {

                    }
                });
    }

    private void getComment(final int type) {
        // Set before the request; each callback compares its own captured type with it. For
        // example, tapping tab 2 and then tab 4 makes a later reply for 2 return early.
        this.type = type;
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(this))
                .getManageCommentList(type, new ApiDataSource.ManageCommentListCallback() {
                    @Override
                    public void getSuccess(List<ManageCommentBean> dataNew) {
                        if (type != ManageActivity.this.type) {
                            return;
                        }

                        dataC.clear();
                        dataC.addAll(dataNew);
                        // A new adapter is built on every success instead of notifying the old
                        // one, so after the first success adapter is never null.
                        adapter = new ManageAdapter(dataC, ManageActivity.this);
                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void getFailed(String errorMessage) {
                        if (type != ManageActivity.this.type) {
                            return;
                        }
                        // The chosen tab shows none of the previous tab's comments, and the reason.
                        dataC.clear();
                        // the adapter only exists once a list has been loaded
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(ManageActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each case highlights the chosen label, resets the other two and requests its type: textNews
     * 1, textVideo 2, textLife 4.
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
                getComment(1);
                break;
            case R.id.textVideo:
                textNews.setTextColor(getResources().getColor(R.color.primaryTextColor));
                textVideo.setTextColor(getResources().getColor(R.color.white));
                textLife.setTextColor(getResources().getColor(R.color.primaryTextColor));
                textNews.setBackgroundResource(0);
                textVideo.setBackgroundResource(R.drawable.bg_title_bar);
                textLife.setBackgroundResource(0);
                getComment(2);

                break;
            case R.id.textLife:
                textNews.setTextColor(getResources().getColor(R.color.primaryTextColor));
                textVideo.setTextColor(getResources().getColor(R.color.primaryTextColor));
                textLife.setTextColor(getResources().getColor(R.color.white));
                textNews.setBackgroundResource(0);
                textVideo.setBackgroundResource(0);
                textLife.setBackgroundResource(R.drawable.bg_title_bar);
                getComment(4);
                break;
        }
    }
}
