/*
 * Shows comments awaiting approval: the commenter's nickname and comment, then the page title and
 * time. Pass sends the decision at once with an empty reason. Reject first opens a dialog with a
 * text box and sends only when its positive button is tapped, with the trimmed text as the reason.
 * Either way, removeWhenDone takes the row out after a successful reply.
 */
package com.dalsavo.news.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dalsavo.news.bean.ManageCommentBean;
import com.dalsavo.news.retrofit.ApiRemoteDataSource;
import com.dalsavo.news.retrofit.ApiRepository;

import java.util.List;

/**
 * Comments awaiting approval; a rejection asks for its reason.
 */
public class ManageAdapter extends ApprovalAdapter<ManageCommentBean> {

    public ManageAdapter(List<ManageCommentBean> data, Context context) {
        super(data, context);
    }

    @Override
    String title(ManageCommentBean item) {
        // Joined with a full-width colon, so nickname A and content Hi show as "A：Hi".
        return item.getNickname() + "：" + item.getContent();
    }

    @Override
    String detail(ManageCommentBean item) {
        return item.getTitle() + "  " + date(item.getCreate_time());
    }

    @Override
    void pass(ManageCommentBean item) {
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(context))
                .manageComment(item.getId(), PASS, "", removeWhenDone(item));
    }

    @Override
    void reject(final ManageCommentBean item) {
        // Final so the click listener can read the text when the dialog is confirmed; cancelling
        // sends nothing and leaves the row in place.
        final EditText reason = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("驳回理由")
                .setView(reason)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(context))
                                .manageComment(item.getId(), REJECT, reason.getText().toString().trim(), removeWhenDone(item));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
