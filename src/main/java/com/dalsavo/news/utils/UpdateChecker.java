package com.dalsavo.news.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalsavo.news.retrofit.ConstantsApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the server for the latest version off the main thread; a newer versionCode than the app's
 * shows a dialog whose button opens the download url. Failures are only logged.
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    private final Context mContext;

    private UpdateChecker(Builder builder) {
        mContext = builder.context;
    }

    public void run() {
        Request request = new Request.Builder().url(ConstantsApi.UPDATE_URL).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "update check failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
                    final String versionName = data.getString("versionName");
                    final String url = data.getString("url");
                    int current = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
                    if (data.getInt("versionCode") > current) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(versionName, url);
                            }
                        });
                    }
                } catch (JSONException | PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "update reply not understood", e);
                }
            }
        });
    }

    private void showDialog(String versionName, final String url) {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + versionName)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public UpdateChecker build() {
            return new UpdateChecker(this);
        }
    }
}
