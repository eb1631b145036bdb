/*
 * Lists the user's browsing history from the repository and lets the user clear it. initView wires
 * row taps to open each entry's visit link in WebViewActivity. loadData fetches the history,
 * creates the adapter on the first success and refills the same list later. The title bar's right
 * text asks for confirmation before clearHistory calls the repository; on success that empties the
 * list and shows the returned status.
 */
package com.dalsavo.news.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.aries.library.fast.module.activity.FastTitleActivity;
import com.aries.ui.view.title.TitleBarView;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dalsavo.news.R;
import com.dalsavo.news.adapter.HistoryAdapter;
import com.dalsavo.news.bean.HistoryBean;
import com.dalsavo.news.retrofit.ApiDataSource;
import com.dalsavo.news.retrofit.ApiRemoteDataSource;
import com.dalsavo.news.retrofit.ApiRepository;

import java.util.ArrayList;
import java.util.List;

@ParallaxBack
public class HistoryActivity extends FastTitleActivity {
    @BindView(R.id.listView)
    ListView listView;

    private HistoryAdapter adapter;
    /**
     * Shared by the adapter and the click listener, and refreshed in place so both keep seeing the
     * current entries.
     */
    private List<HistoryBean> data = new ArrayList<>();


    @Override
    public int getContentLayout() {
        return R.layout.activity_history;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No adapter exists before the first successful load, so there are no rows to tap
                // while data is empty.
                WebViewActivity.start(HistoryActivity.this, data.get(position).getVisit_link());
            }
        });
    }


    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText("浏览历史")
                .setLeftText("返回").setLeftTextDrawable(null)
                .setRightText("清空").setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
                builder.setTitle("是否要清空浏览历史？");
                // Only the positive button clears; the negative button has a null listener, so it
                // just dismisses the dialog.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearHistory();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();

        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(this))
                .getHistory( new ApiDataSource.HistoryCallback() {
                    @Override
                    public void getSuccess(List<HistoryBean> dataNew) {

                        data.clear();
                        data.addAll(dataNew);
                        // The adapter is made on the first successful reply; later reloads only
                        // notify it.
                        if (adapter == null) {
                            adapter = new HistoryAdapter(data, HistoryActivity.this);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void getFailed(String errorMessage) {

                    }
                });
    }

    void clearHistory() {
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(this))
                .clearHistory(new ApiDataSource.StatusCallback() {
                    @Override
                    public void getSuccess(String status) {
                        data.clear();
                        // the adapter only exists once the history has been loaded
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // The toast shows the status text the server returned, not a fixed string.
                        Toast.makeText(HistoryActivity.this, status, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void getFailed(String errorMessage) {
                        Toast.makeText(HistoryActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
