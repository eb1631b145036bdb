/*
 * Declares the HTTP endpoints as a Retrofit interface; ConstantsApi.createService or
 * createServiceManage generates the working proxy. Every method is a POST whose path is resolved
 * against the base URL of the Retrofit instance that built the proxy. All but the two upload
 * methods send form-urlencoded fields, and those two send multipart parts. Each returns
 * Call<ResponseBody>, the raw body, so callers must run the call and parse the response
 * themselves.
 */
package com.dalsavo.news.retrofit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    @FormUrlEncoded
    @POST("app/api/login")
    Call<ResponseBody> getLogin(@Field("data") JSONObject jsonObject, @Field("source") int source, @Field("action") String action, @Field("type") int type);

    @FormUrlEncoded
    @POST("app/api/visit")
    Call<ResponseBody> getCollection(@Field("action") String action, @Field("openid") String openid, @Field("type") int type);

    /**
     * This shares its path with clearHistory; only the action field and the presence of page and
     * size tell the two requests apart.
     */
    @FormUrlEncoded
    @POST("app/api/history")
    Call<ResponseBody> getHistory(@Field("action") String action, @Field("openid") String openid, @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("app/api/history")
    Call<ResponseBody> clearHistory(@Field("action") String action, @Field("openid") String openid);

    @FormUrlEncoded
    @POST("app/api/comment")
    Call<ResponseBody> getMyComment(@Field("action") String action, @Field("openid") String openid,@Field("page") int page , @Field("size") int size);

    @FormUrlEncoded
    @POST("app/api/livingCircle")
    Call<ResponseBody> getMyLifeCircle(@Field("action") String action, @Field("openid") String openid);

    /**
     * These "api/..." paths differ from the "app/api/..." user paths. They are resolved against
     * whichever base URL the generating builder holds.
     */
    @FormUrlEncoded
    @POST("api/comment/list")
    Call<ResponseBody> getManageCommentList(@Field("pass") int pass,@Field("type") int type,@Field("page") int page,@Field("size") int size);

    @FormUrlEncoded
    @POST("api/manage/living_circle/list")
    Call<ResponseBody> getManageLivingList(@Field("status") int status,@Field("pending") int pending,@Field("page") int page,@Field("size") int size);

    @FormUrlEncoded
    @POST("api/manage/living_circle/pending")
    Call<ResponseBody> manageLiving(@Field("id") int id,@Field("pending") int pending);

    @FormUrlEncoded
    @POST("api/comment/pending")
    Call<ResponseBody> manageComment(@Field("id") int id, @Field("pending") int pending, @Field("reason") String reason);

    @FormUrlEncoded
    @POST("api/app/getUserInfo")
    Call<ResponseBody> getUserInfo(@Field("openid") String openid);

    @FormUrlEncoded
    @POST("api/app/saveUploadImage")
    Call<ResponseBody> saveUploadImage(@Field("content") String content,@Field("title") String title,@Field("description") String description,@Field("author") String author);

    /**
     * The caller builds the whole part, including its form name, filename and body. Wrapping a
     * ProgressRequestBody inside it is what lets the upload report progress.
     */
    @Multipart
    @POST("api/app/uploadImage")
    Call<ResponseBody> uploadImage(@Part MultipartBody.Part file);

    @Multipart
    @POST("api/app/uploadVideo")
    Call<ResponseBody> uploadVideo(@Part MultipartBody.Part file, @Part("title") RequestBody title, @Part("description")RequestBody description, @Part("author") RequestBody author, @Part("tag") RequestBody tag, @Part("cover") RequestBody cover);
}
