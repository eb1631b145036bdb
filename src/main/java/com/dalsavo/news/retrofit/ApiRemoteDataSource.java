/*
 * Implements every ApiDataSource call on two Retrofit services, one for users and one for
 * management, and turns each raw reply into calls on the caller's callback. Each request is
 * enqueued with a Reply that checks the HTTP status, reads code and msg, and on code 200 parses
 * data into the type given at construction. The status, upload and list replies then pass the
 * parsed result or the message on. Calls made for the user read App.openid, which only getLogin
 * sets, so a login has to come first.
 */
package com.dalsavo.news.retrofit;

import android.content.Context;

import com.dalsavo.news.App;
import com.dalsavo.news.bean.CollectionBean;
import com.dalsavo.news.bean.HistoryBean;
import com.dalsavo.news.bean.LifeCircleBean;
import com.dalsavo.news.bean.ManageCommentBean;
import com.dalsavo.news.bean.ManageLivingBean;
import com.dalsavo.news.bean.MyCommentBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs every call on the servers through ApiService. Each reply is {"code", "msg", "data"}: code
 * 200 hands the data on, any other code or a failed request reports the message.
 */
public class ApiRemoteDataSource implements ApiDataSource {
    private static final int OK = 200;
    /**
     * Each paged list asks only for page 1 with this size, so at most the first page of items is
     * fetched.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The tab's type code goes out as the type field; pass 0 asks for the comments not yet approved.
     */
    private static final int NOT_APPROVED = 0;
    /**
     * Sent as the status field when listing life-circle posts for management.
     */
    private static final int STATUS_NORMAL = 1;
    /**
     * Lazily created singleton; getInstance does not use the Context it receives.
     */
    private static ApiRemoteDataSource INSTANCE = null;

    private final ApiService mService = ConstantsApi.createService(ApiService.class);
    private final ApiService mManageService = ConstantsApi.createServiceManage(ApiService.class);
    /**
     * Every reply is parsed with this Gson, so Date fields in the beans go through
     * DateDeserializer.
     */
    private final Gson mGson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new ConstantsApi.DateDeserializer())
            .create();

    private ApiRemoteDataSource() {
    }

    public static ApiRemoteDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ApiRemoteDataSource();
        }
        return INSTANCE;
    }

    /**
     * Parses a reply's data as the given type and hands it to success, or the reason to failed.
     */
    private abstract class Reply<T> implements Callback<ResponseBody> {
        private final Type type;

        Reply(Type type) {
            this.type = type;
        }

        abstract void success(T data, String message);

        abstract void failed(String message);

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            T data;
            String message;
            try {
                if (!response.isSuccessful()) {
                    failed("HTTP " + response.code());
                    return;
                }
                // A successful response has a body; string() reads it whole and closes it.
                JsonObject json = mGson.fromJson(response.body().string(), JsonObject.class);
                // msg is read before the code check so the failure path can report it; a missing
                // msg or code throws, and the catch turns that into failed.
                message = json.get("msg").getAsString();
                if (json.get("code").getAsInt() != OK) {
                    failed(message);
                    return;
                }
                // A reply without data gives null, which is then passed to success.
                data = mGson.fromJson(json.get("data"), type);
            } catch (IOException | RuntimeException e) {
                failed(e.toString());
                return;
            }
            // Outside the try, so an exception thrown by the caller's success code is not reported
            // through failed.
            success(data, message);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Network errors and cancelled calls report the throwable's text.
            failed(t.toString());
        }
    }

    private abstract class ListReply<T> extends Reply<List<T>> {
        /**
         * The TypeToken subclasses at each call site keep the element type, so Gson builds beans
         * rather than generic maps.
         */
        ListReply(TypeToken<List<T>> type) {
            super(type.getType());
        }
    }

    /**
     * Replies whose message is all the caller needs.
     */
    private Reply<JsonElement> status(final StatusCallback callback) {
        // data is read as JsonElement so that any shape parses; only the message reaches the
        // caller.
        return new Reply<JsonElement>(JsonElement.class) {
            @Override
            void success(JsonElement data, String message) {
                callback.getSuccess(message);
            }

            @Override
            void failed(String message) {
                callback.getFailed(message);
            }
        };
    }

    private static MultipartBody.Part filePart(File file, String mediaType, UploadImageCallback callback) {
        // The multipart field is named file and keeps the file's own name; ProgressRequestBody
        // gets the same callback that later receives the result.
        return MultipartBody.Part.createFormData("file", file.getName(), new ProgressRequestBody(file, mediaType, callback));
    }

    private static RequestBody text(String value) {
        // Text parts carry the video's title, description, author, tag and cover beside the file.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private Reply<String> upload(final UploadImageCallback callback) {
        // The data of an upload reply is parsed as a string, the uploaded file's URL, and passed
        // on alone.
        return new Reply<String>(String.class) {
            @Override
            void success(String url, String message) {
                callback.getSuccess(url);
            }

            @Override
            void failed(String message) {
                callback.getFailed(message);
            }
        };
    }

    @Override
    public void getLogin(int source, JSONObject jsonObject, final LoginCallback callback) {
        // On success, openid, nickname and headimgurl are stored in App before the callback
        // receives the openid and the auth value, so later calls already act for this user.
        mService.getLogin(jsonObject, source, "login", 1).enqueue(new Reply<JsonObject>(JsonObject.class) {
            @Override
            void success(JsonObject user, String message) {
                App.openid = user.get("openid").getAsString();
                App.nickname = user.get("nickname").getAsString();
                App.headimgurl = user.get("headimgurl").getAsString();
                callback.getSuccess(App.openid, user.get("auth").getAsInt());
            }

            @Override
            void failed(String message) {
                callback.getFailed(message);
            }
        });
    }

    @Override
    public void getUserInfo(String openid, final GetUserInfoCallback callback) {
        mService.getUserInfo(openid).enqueue(new Reply<JsonObject>(JsonObject.class) {
            @Override
            void success(JsonObject user, String message) {
                // Only nickname and auth are passed on; App is left unchanged here.
                callback.getSuccess(user.get("nickname").getAsString(), user.get("auth").getAsInt());
            }

            @Override
            void failed(String message) {
                callback.getFailed(message);
            }
        });
    }

    @Override
    public void getCollection(int type, final CollectionCallback callback) {
        // Lists the logged-in user's collections of the given type.
        mService.getCollection("list", App.openid, type).enqueue(new ListReply<CollectionBean>(new TypeToken<List<CollectionBean>>() {
        }) {
            @Override
            void success(List<CollectionBean> data, String message) {
                callback.getSuccess(data);
            }

            @Override
            void failed(String message) {
                callback.getFailed(message);
            }
        });
    }

    @Override
    public void getHistory(final HistoryCallback callback) {
        mService.getHistory("list", App.openid, 1, PAGE_SIZE).enqueue(new ListReply<HistoryBean>(new TypeToken<List<HistoryBean>>() {
        }) {
            @Override
            void success(List<HistoryBean> data, String message) {
                callback.getSuccess(data);
            }

            @Override
            void failed(String message) {
                callback.getFailed(message);
            }
        });
    }

    @Override
    public void clearHistory(StatusCallback callback) {
        // Clears the logged-in user's history; the callback receives only the server's message.
        mService.clearHistory("clear", App.openid).enqueue(status(callback));
    }

    @Override
    public void getMyComment(final MyCommentCallback callback) {
        mService.getMyComment("list", App.openid, 1, PAGE_SIZE).enqueue(new ListReply<MyCommentBean>(new TypeToken<List<MyCommentBean>>() {
        }) {
            @Override
            void success(List<MyCommentBean> data, String message) {
                callback.getSuccess(data);
            }

            @Override
            void failed(String message) {
                callback.getFailed(message);
            }
        });
    }

    @Override
    public void getMyLifeCircle(final LifeCircleCallback callback) {
        mService.getMyLifeCircle("list", App.openid).enqueue(new ListReply<LifeCircleBean>(new TypeToken<List<LifeCircleBean>>() {
        }) {
            @Override
            void success(List<LifeCircleBean> data, String message) {
                callback.getSuccess(data);
            }

            @Override
            void failed(String message) {
                callback.getFailed(message);
            }
        });
    }

    @Override
    public void getManageCommentList(int type, final ManageCommentListCallback callback) {
        // Asks the management service for the first page of comments of the given type that are
        // not yet approved.
        mManageService.getManageCommentList(NOT_APPROVED, type, 1, PAGE_SIZE).enqueue(new ListReply<ManageCommentBean>(new TypeToken<List<ManageCommentBean>>() {
        }) {
            @Override
            void success(List<ManageCommentBean> data, String message) {
                callback.getSuccess(data);
            }

            @Override
            void failed(String message) {
                callback.getFailed(message);
            }
        });
    }

    @Override
    public void getManageLivingList(final ManageLivingListCallback callback) {
        // Asks for the first page of posts with the normal status that are not yet approved.
        mManageService.getManageLivingList(STATUS_NORMAL, NOT_APPROVED, 1, PAGE_SIZE).enqueue(new ListReply<ManageLivingBean>(new TypeToken<List<ManageLivingBean>>() {
        }) {
            @Override
            void success(List<ManageLivingBean> data, String message) {
                callback.getSuccess(data);
            }

            @Override
            void failed(String message) {
                callback.getFailed(message);
            }
        });
    }

    @Override
    public void manageLiving(int id, int pending, StatusCallback callback) {
        // pending carries ApprovalAdapter's PASS or REJECT code.
        mManageService.manageLiving(id, pending).enqueue(status(callback));
    }

    @Override
    public void manageComment(int id, int pending, String reason, StatusCallback callback) {
        // reason is empty when a comment is approved and holds the dialog's trimmed text when it
        // is rejected.
        mManageService.manageComment(id, pending, reason).enqueue(status(callback));
    }

    @Override
    public void uploadImage(File file, UploadImageCallback callback) {
        mService.uploadImage(filePart(file, "image/*", callback)).enqueue(upload(callback));
    }

    @Override
    public void saveUploadImage(String content, String title, String description, String author, StatusCallback callback) {
        // Saves a post from its text fields; only the server's message returns.
        mService.saveUploadImage(content, title, description, author).enqueue(status(callback));
    }

    @Override
    public void uploadVideo(File file, String title, String description, String author, String tag, String cover, UploadImageCallback callback) {
        // The file and five text parts go in a single multipart request, and the reply's URL goes
        // to the callback.
        mService.uploadVideo(filePart(file, "video/*", callback), text(title), text(description), text(author), text(tag), text(cover))
                .enqueue(upload(callback));
    }
}
