/*
 * Shows life-circle posts awaiting approval: nickname and title on the first line, content and
 * time on the second. Both buttons call manageLiving at once with PASS or REJECT, and no reason is
 * asked for. removeWhenDone takes the row out when the server reports success.
 */
package com.dalsavo.news.adapter;

import android.content.Context;

import com.dalsavo.news.bean.ManageLivingBean;
import com.dalsavo.news.retrofit.ApiRemoteDataSource;
import com.dalsavo.news.retrofit.ApiRepository;

import java.util.List;

/**
 * Life-circle posts awaiting approval.
 */
public class ManageAdapterL extends ApprovalAdapter<ManageLivingBean> {

    public ManageAdapterL(List<ManageLivingBean> data, Context context) {
        super(data, context);
    }

    @Override
    String title(ManageLivingBean item) {
        return item.getNickname() + "：" + item.getTitle();
    }

    @Override
    String detail(ManageLivingBean item) {
        return item.getContent() + "  " + date(item.getCreate_time());
    }

    @Override
    void pass(ManageLivingBean item) {
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(context))
                .manageLiving(item.getId(), PASS, removeWhenDone(item));
    }

    @Override
    void reject(ManageLivingBean item) {
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(context))
                .manageLiving(item.getId(), REJECT, removeWhenDone(item));
    }
}
