package com.dalsavo.news;

import android.app.Application;

import com.dalsavo.news.retrofit.ConstantsApi;

/**
 * Holds the logged-in WeChat user (null while logged out) and the address of the news site's pages.
 */
public class App extends Application {
    public static final String WebViewBaseUrl = ConstantsApi.BASE_URL + "h5/";
    public static String openid;
    public static String nickname;
    public static String headimgurl;
}
