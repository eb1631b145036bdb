/*
 * Shows one site page in a WebView built in code, loaded from the base URL plus the type, with the
 * logged-in openid as a query parameter. Any link followed inside the page loads in the same view
 * and switches the host to detail mode: the parent fragment's title bar shows the detail title,
 * and the listener hides the bottom tabs. back and onKeyDown walk the page history and restore
 * list mode once no history is left. reloadOpenid loads the page again after a login change, and
 * share passes the current page to the listener.
 */
package com.dalsavo.news.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalsavo.news.App;
import com.dalsavo.news.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.Arrays;

/**
 * One news page of the site, by its type. A link opened from the list is an article: the parent's
 * title bar switches to the detail title and the bottom tabs hide until Back returns to the list.
 */
public class NewsFragment extends Fragment {
    private static final String ARG_TYPE = "type";
    private static final String DETAIL_TITLE = "新闻详情";

    /**
     * Read from the arguments in onCreateView, so instances must come from newInstance; without
     * arguments, getArguments() is null and onCreateView throws.
     */
    private String type;
    /**
     * Created in onCreateView, so back, onKeyDown, refresh, reloadOpenid and share may be called
     * only after the view exists.
     */
    private WebView webView;
    /**
     * The openid the page was loaded with.
     */
    private String loadedOpenid;
    /**
     * Set only when the host activity implements the listener, which is why every use checks it
     * for null.
     */
    private OnFragmentInteractionListener mListener;
    private Dialog mShareDialog;

    public static NewsFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TYPE, type);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // PaperActivity hosts these pages without a listener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getString(ARG_TYPE);
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Returning true after loadUrl keeps navigation in this view and marks the page as a
        // detail page; every followed link counts, whatever page it leads to.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                showDetail();
                return true;
            }
        });
        load();
        return webView;
    }

    private void load() {
        // Stored before loading so reloadOpenid can compare it with the current login; with type
        // news and no login, the URL ends in news?openid= with an empty value.
        loadedOpenid = App.openid;
        webView.loadUrl(App.WebViewBaseUrl + type + "?openid=" + (App.openid == null ? "" : App.openid));
    }

    private void showDetail() {
        Fragment parent = getParentFragment();
        // Only a HomeFragment or MainFragment parent gets the title; any other parent, or none,
        // leaves the title bar unchanged.
        if (parent instanceof HomeFragment) {
            ((HomeFragment) parent).setTitleBar(DETAIL_TITLE);
        } else if (parent instanceof MainFragment) {
            ((MainFragment) parent).setTitleBar(DETAIL_TITLE);
        }
        if (mListener != null) {
            mListener.hideBottomTabLayout();
        }
    }

    private void showList() {
        Fragment parent = getParentFragment();
        if (parent instanceof HomeFragment) {
            ((HomeFragment) parent).resetTitleBar();
        } else if (parent instanceof MainFragment) {
            ((MainFragment) parent).resetTitleBar();
        }
        if (mListener != null) {
            mListener.showBottomTabLayout();
        }
    }

    /**
     * Goes back in the page; back at the list, the parent's title bar and the bottom tabs return.
     */
    public void back() {
        // The second check runs after goBack, so list mode returns once the view reports no more
        // history, including when there was none to begin with.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        if (!webView.canGoBack()) {
            showList();
        }
    }

    /**
     * @return whether Back was taken by going back in the page
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and Back on the first page, fall through to the host.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            back();
            return true;
        }
        return false;
    }

    public void refresh() {
        // Reloads whatever page is shown, which may be an article, and does not apply a changed
        // openid.
        webView.reload();
    }

    /**
     * Loads the page again when the login changed since it was loaded.
     */
    public void reloadOpenid() {
        // TextUtils.equals treats two nulls as equal, so staying logged out never reloads; any
        // other change, including a logout, loads the list page again from its URL.
        if (!TextUtils.equals(loadedOpenid, App.openid)) {
            load();
        }
    }

    /**
     * Asks for WeChat friend or moments and hands the page shown to the host's share.
     */
    public void share() {
        // The dialog is built once, on the first share, and then reused.
        if (mShareDialog == null) {
            initShareDialog();
        }
        mShareDialog.show();
    }

    private void initShareDialog() {
        mShareDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_item_text_material, Arrays.asList("微信好友", "微信朋友圈")));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mShareDialog.dismiss();
                if (mListener != null) {
                    // Row 0 is the friends row and row 1 the moments row, in the order of the list
                    // above.
                    int scene = i == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    // The title and URL are read when the row is tapped, so the share covers
                    // whichever page the user has reached; the description is the app name and the
                    // image is the site's logo.png.
                    mListener.share(scene, webView.getTitle(), getString(R.string.app_name), webView.getUrl(), App.WebViewBaseUrl + "logo.png");
                }
            }
        });
        window.setContentView(listView);
        // Spans the full width at the bottom of the screen and is only as tall as the list.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Implemented by the host activity to toggle its bottom tabs and to send the WeChat share;
     * wxType is a SendMessageToWX scene value.
     */
    public interface OnFragmentInteractionListener {
        void hideBottomTabLayout();

        void showBottomTabLayout();

        void share(int wxType, String title, String desc, String url, String imgUrl);
    }
}
