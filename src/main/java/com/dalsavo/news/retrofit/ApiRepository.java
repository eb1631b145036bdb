/*
 * Acts as a pure pass-through that implements ApiDataSource by handing every call, with the
 * caller's callback, unchanged to a wrapped ApiDataSource. It adds no caching, threading or result
 * changes, so callbacks fire however and wherever the wrapped source fires them. A lazily created
 * shared instance is offered through getInstance. The public constructor also lets separate
 * instances be built.
 */
package com.dalsavo.news.retrofit;

import java.io.File;

import org.json.JSONObject;

public class ApiRepository implements ApiDataSource {
    /**
     * Holds the shared repository; it stays null until the first getInstance call.
     */
    private static ApiRepository INSTANCE = null;

    /**
     * Every method forwards to this delegate, which is fixed at construction and never replaced.
     */
    private final ApiDataSource mRemote;

    public ApiRepository( ApiDataSource mRemote) {
        this.mRemote = mRemote;
    }
    /**
     * The remote argument matters only on the first call. For example, getInstance(a) followed by
     * getInstance(b) returns the repository wrapping a both times, and b is ignored.
     */
    public static ApiRepository getInstance( ApiDataSource remote) {
        if (INSTANCE == null) {
            INSTANCE = new ApiRepository(remote);
        }
        return INSTANCE;
    }

    @Override
    public void getLogin(int source, JSONObject jsonObject, LoginCallback callback) {
        mRemote.getLogin(source, jsonObject, callback);
    }

    @Override
    public void getCollection(int id, CollectionCallback callback) {
        mRemote.getCollection(id, callback);
    }

    @Override
    public void getHistory(HistoryCallback callback) {
        mRemote.getHistory(callback);
    }

    @Override
    public void clearHistory(StatusCallback callback) {
        mRemote.clearHistory(callback);
    }

    @Override
    public void getMyComment(MyCommentCallback callback) {
        mRemote.getMyComment(callback);
    }

    @Override
    public void getMyLifeCircle(LifeCircleCallback callback) {
        mRemote.getMyLifeCircle(callback);
    }

    @Override
    public void getManageCommentList(int pass,ManageCommentListCallback callback) {
        mRemote.getManageCommentList(pass, callback);
    }

    @Override
    public void getManageLivingList(ManageLivingListCallback callback) {
        mRemote.getManageLivingList(callback);
    }

    /**
     * The local parameter is named callback, but it is passed in the same position the interface
     * calls statusCallback.
     */
    @Override
    public void manageLiving(int id, int pending, StatusCallback callback) {
        mRemote.manageLiving(id,pending,callback);
    }

    @Override
    public void manageComment(int id, int pending, String reason, StatusCallback callback) {
        // The argument order id, pending, reason must match the delegate's signature, because the
        // two ints would compile even if swapped.
        mRemote.manageComment(id, pending,reason, callback);
    }

    @Override
    public void getUserInfo(String openid, GetUserInfoCallback callback) {
        mRemote.getUserInfo(openid,callback);
    }

    @Override
    public void uploadImage(File file, UploadImageCallback uploadImageCallback) {
        mRemote.uploadImage(file,uploadImageCallback);
    }

    @Override
    public void saveUploadImage(String content, String title, String description, String author, StatusCallback callback) {
        mRemote.saveUploadImage(content, title, description, author, callback);
    }

    @Override
    public void uploadVideo(File file, String title, String description, String author, String tag, String cover, UploadImageCallback callback) {
        // All six upload arguments are forwarded unchanged, so any conversion into multipart parts
        // is left to the delegate.
        mRemote.uploadVideo(file, title, description, author, tag, cover, callback);
    }
}
