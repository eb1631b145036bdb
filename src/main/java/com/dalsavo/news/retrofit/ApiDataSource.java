/*
 * Declares the asynchronous data contract for the app's requests. Each request method returns
 * nothing and takes a callback as its last argument, so results arrive later through getSuccess or
 * getFailed instead of as return values. Each callback pairs one success payload with a failure
 * message. The payload is a list of beans, a plain string, or an identity pair. ApiRepository
 * implements this contract by forwarding each call to another implementation.
 */
package com.dalsavo.news.retrofit;

import com.dalsavo.news.bean.CollectionBean;
import com.dalsavo.news.bean.HistoryBean;
import com.dalsavo.news.bean.LifeCircleBean;
import com.dalsavo.news.bean.ManageCommentBean;
import com.dalsavo.news.bean.ManageLivingBean;
import com.dalsavo.news.bean.MyCommentBean;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public interface ApiDataSource {
    interface LoginCallback {
        void getSuccess(String openid, int auth);
        void getFailed(String message);
    }

    interface GetUserInfoCallback {
        void getSuccess(String nickname,int auth);
        void getFailed(String message);
    }

    interface CollectionCallback {
        void getSuccess(List<CollectionBean> beans);
        void getFailed(String message);
    }

    interface HistoryCallback {
        void getSuccess(List<HistoryBean> beans);
        void getFailed(String message);
    }
    interface StatusCallback {
        void getSuccess(String result);
        void getFailed(String message);
    }

    /**
     * Both uploadImage and uploadVideo use this callback, so a video upload also reports progress
     * and ends with a single string result.
     */
    interface UploadImageCallback {
        void getSuccess(String url);
        void getFailed(String message);
        /**
         * ProgressRequestBody computes this value as 100 * bytesSent / fileLength, giving 0 to
         * 100, and posts it to the main looper once per chunk written.
         */
        void onProgressUpdate(int percentage);
    }

    interface MyCommentCallback {
        void getSuccess(List<MyCommentBean> beans);
        void getFailed(String message);
    }
    interface LifeCircleCallback {
        void getSuccess(List<LifeCircleBean> beans);
        void getFailed(String message);
    }
    interface ManageCommentListCallback {
        void getSuccess(List<ManageCommentBean> beans);
        void getFailed(String message);
    }

    interface ManageLivingListCallback {
        void getSuccess(List<ManageLivingBean> beans);
        void getFailed(String message);
    }

    void getLogin(int source, JSONObject jsonObject, LoginCallback callback);

    void getCollection(int id, CollectionCallback callback);

    void getHistory(HistoryCallback callback);

    void clearHistory(StatusCallback callback);

    void getMyComment(MyCommentCallback callback);

    void getMyLifeCircle(LifeCircleCallback callback);

    /**
     * The pass value is forwarded unchanged; ApiService sends an argument of the same name as the
     * "pass" form field.
     */
    void getManageCommentList(int pass,ManageCommentListCallback callback);

    void getManageLivingList(ManageLivingListCallback callback);

    void manageLiving(int id,int pending,StatusCallback statusCallback);

    /**
     * Unlike manageLiving, this call also carries a reason string.
     */
    void manageComment(int id,int pending,String reason,StatusCallback statusCallback);

    void getUserInfo(String openid,GetUserInfoCallback callback);

    void uploadImage(File file,UploadImageCallback uploadImageCallback);

    void saveUploadImage(String content,String title,String description,String author,StatusCallback callback);

    /**
     * Progress for the file part is reported through the same onProgressUpdate hook that image
     * uploads use.
     */
    void uploadVideo(File file, String title, String description, String author, String tag, String cover, UploadImageCallback callback);
}
