/*
 * Loads the URL handed to start in a WebView with JavaScript on and puts each page's title in the
 * title bar. start stores the URL as an intent extra, and initView reads it back only after both
 * clients are set, so the first page already reports its title. Back steps through the WebView's
 * history before the activity closes.
 */
package com.dalsavo.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aries.library.fast.module.activity.FastTitleActivity;
import com.aries.ui.view.title.TitleBarView;
import com.dalsavo.news.R;

/**
 * Shows one web page, its title in the title bar; Back goes back in the page first.
 */
public class WebViewActivity extends FastTitleActivity {
    private static final String EXTRA_URL = "url";

    private WebView webView;

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setLeftTextDrawable(null);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links in this WebView instead of passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs for every page the view loads, including pages reached by going back.
                mTitleBar.setTitleMainText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
