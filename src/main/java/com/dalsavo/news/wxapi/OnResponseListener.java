package com.dalsavo.news.wxapi;

/**
 * WeChat's answer to a share.
 */
public interface OnResponseListener {
    void onSuccess();

    void onCancel();

    void onFail(String message);
}
