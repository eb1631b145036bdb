/*
 * Exercises the bottom tabs of MainActivity. Each tab is a host fragment with a title bar and an
 * inner ViewPager of WebView pages, loaded from App.WebViewBaseUrl with the user's openid
 * appended. Following a link puts a host into detail mode: a news-detail title, one share button,
 * hidden bottom tabs and locked swiping. Back steps through WebView history before returning the
 * host to list mode. Reselecting a tab reloads its shown page, and a changed openid reloads that
 * page when its tab comes back.
 */
package com.dalsavo.news.fragment;

import static android.os.Looper.getMainLooper;
import static android.view.Gravity.*;
import static android.view.KeyEvent.KEYCODE_BACK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.*;
import com.aries.ui.view.title.TitleBarView;
import com.bumptech.glide.Glide;
import com.dalsavo.news.*;
import com.dalsavo.news.activity.*;
import com.flyco.tablayout.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    /**
     * ART is the link every test follows to enter detail mode.
     */
    static final String B = App.WebViewBaseUrl, ART = B + "article/1";
    NewsServer server;
    MainActivity a;
    CommonTabLayout tabs;
    ViewPager main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Set before the activity is built, so every page URL ends with openid=wx_demo.
        App.openid = "wx_demo";
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content root holds the main ViewPager at child 0 and the CommonTabLayout at child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        main = (ViewPager) root.getChildAt(0);
        tabs = (CommonTabLayout) root.getChildAt(1);
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        server.stop();
    }

    /**
     * Returns the host fragment of bottom tab i; the tests use 0 for home, 2 for video and 3 for
     * life.
     */
    Fragment tab(int i) { return ((FragmentPagerAdapter) main.getAdapter()).getItem(i); }
    ViewPager pager(Fragment host) { return host.getView().findViewById(R.id.vp_contentFastLib); }
    /**
     * The root view of each inner page is its WebView.
     */
    WebView web(Fragment host, int i) { return (WebView) ((FragmentPagerAdapter) pager(host).getAdapter()).getItem(i).getView(); }
    TitleBarView bar(Fragment host) { return (TitleBarView) ((ViewGroup) host.getView()).getChildAt(0); }
    String url(WebView w) { return shadowOf(w).getLastLoadedUrl(); }
    // the shadow keeps no history of its own: record the page shown, then the page followed
    void hist(WebView w) { if (w.copyBackForwardList().getSize() == 0) shadowOf(w).pushEntryToHistory(url(w)); shadowOf(w).pushEntryToHistory(ART); }
    /**
     * A true return means the app handled the link itself instead of letting the WebView load it;
     * hist then gives the shadow a back entry, so goBack is possible.
     */
    void open(WebView w) { assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, ART)); hist(w); }
    /**
     * Sends one ACTION_DOWN at (5,5); a pager that is locked in detail mode returns false.
     */
    boolean swipes(ViewPager p) { return p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)); }
    void click(int t) { tabs.getChildAt(t).performClick(); shadowOf(getMainLooper()).idle(); }

    /**
     * Detail mode means the news-detail title, exactly one end button (share) and the bottom tabs
     * gone.
     */
    void assertDetail(TitleBarView bar) {
        assertEquals("新闻详情", ((TextView) bar.getLinearLayout(CENTER).getChildAt(0)).getText().toString());
        assertEquals(1, bar.getLinearLayout(END).getChildCount());
        assertEquals(View.GONE, tabs.getVisibility());
    }

    /**
     * List mode means the center holds the given view type (an EditText search on home, a
     * SlidingTabLayout on video), there are no end buttons and the bottom tabs are visible.
     */
    void assertList(TitleBarView bar, Class<?> center) {
        assertTrue(center.isInstance(bar.getLinearLayout(CENTER).getChildAt(0)));
        assertEquals(0, bar.getLinearLayout(END).getChildCount());
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    @Test
    public void homeShowsFourPagesAndSearchOpensWebViewOnEncodedUrl() {
        Fragment home = tab(0);
        String[] types = {"shsy", "xbtt", "dysj", "ztbd"};
        // For example, page 2 of home loads B + "dysj?openid=wx_demo".
        for (int i = 0; i < 4; i++) assertEquals(B + types[i] + "?openid=wx_demo", url(web(home, i)));
        EditText et = a.findViewById(R.id.etSearch);
        et.setText("a b&新闻");
        // IME_ACTION_DONE must not search; only IME_ACTION_SEARCH starts WebViewActivity.
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(shadowOf(a).getNextStartedActivity());
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView wv = w.findViewById(R.id.webView);
        // The keyword is percent-encoded as UTF-8: the space becomes %20 rather than +, & becomes
        // %26, and each of the two Chinese characters becomes three escaped bytes, so "a b&新闻"
        // gives a%20b%26%E6%96%B0%E9%97%BB.
        assertEquals(B + "search?keyword=a%20b%26%E6%96%B0%E9%97%BB", url(wv));
        // With one back entry, the first back press goes back inside the WebView and the activity
        // stays open; the second press finishes it.
        hist(wv);
        w.onBackPressed();
        assertFalse(w.isFinishing());
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        w.onBackPressed();
        assertTrue(w.isFinishing());
    }

    @Test
    public void homeArticleShowsDetailAndBackRestoresList() {
        Fragment home = tab(0);
        TitleBarView bar = bar(home);
        WebView w = web(home, 0);
        open(w);
        assertEquals(ART, url(w));
        assertDetail(bar);
        // In detail mode neither the inner pager nor the main pager accepts a touch, so the user
        // cannot swipe away from the article.
        assertFalse(swipes(pager(home)) || swipes(main));
        // The second open only adds one more history entry, because hist pushes the shown page
        // only when history is empty.
        open(w);
        assertDetail(bar);
        View back = bar.getLinearLayout(START).getChildAt(0);
        back.performClick();
        // Two articles deep, the first back only steps back one page, so the host stays in detail
        // mode.
        assertDetail(bar);
        back.performClick();
        assertList(bar, EditText.class);
        assertTrue(swipes(pager(home)));
        open(w);
        // The activity consumes the back key by returning true, and the home host goes straight
        // back to list mode.
        assertTrue(a.onKeyDown(KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_BACK)));
        assertList(bar, EditText.class);
        open(w);
        assertDetail(bar);
        // The single end button is the share action, and its dialog lists the share targets with
        // WeChat Moments at position 1.
        bar.getLinearLayout(END).getChildAt(0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("微信朋友圈", ((ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getItemAtPosition(1));
    }

    @Test
    public void videoTabOpensSecondPageAndBackKeyReturnsToList() {
        click(2);
        Fragment video = tab(2);
        // The video host opens on its second inner page, index 1.
        assertEquals(1, pager(video).getCurrentItem());
        assertEquals(B + "videoSp?openid=wx_demo", url(web(video, 0)));
        WebView w = web(video, 1);
        assertEquals(B + "videoZt?openid=wx_demo", url(w));
        open(w);
        assertDetail(bar(video));
        // Back from the detail goes back once in the WebView and restores the list with its
        // sliding tabs.
        assertTrue(a.onKeyDown(KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_BACK)));
        assertList(bar(video), SlidingTabLayout.class);
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        // In list mode another back key does not reach the page, so its goBack count stays at 1.
        a.onKeyDown(KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_BACK));
        assertEquals(1, shadowOf(w).getGoBackInvocations());
    }

    @Test
    public void reselectReloadsShownPageAndLifeSkipsMaterialPage() {
        click(0);
        // Tapping the home tab while it is already selected reloads the shown page exactly once.
        assertEquals(1, shadowOf(web(tab(0), 0)).getReloadInvocations());
        click(3);
        Fragment life = tab(3);
        // Page 0 of the life host is a MaterialFragment rather than a WebView, so its WebView
        // pages start at index 1.
        assertTrue(((FragmentPagerAdapter) pager(life).getAdapter()).getItem(0) instanceof MaterialFragment);
        assertEquals(B + "happyhd?openid=wx_demo", url(web(life, 1)));
        assertEquals(B + "happysys?openid=wx_demo", url(web(life, 2)));
        // Reselecting while the material page is shown reloads no WebView, so the count checked
        // below comes only from the last reselect, made with page 1 shown.
        click(3);
        a.onKeyDown(KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_BACK));
        pager(life).setCurrentItem(1);
        click(3);
        assertEquals(1, shadowOf(web(life, 1)).getReloadInvocations());
    }

    @Test
    public void changedLoginReloadsShownPageWhenItsTabReturns() {
        // Changed after the pages loaded with wx_demo; leaving for the video tab and coming back
        // to home triggers the check.
        App.openid = "wx_other";
        click(2);
        click(0);
        assertEquals(B + "shsy?openid=wx_other", url(web(tab(0), 0)));
        // Only the shown page is reloaded, so page 1 keeps the old openid.
        assertEquals(B + "xbtt?openid=wx_demo", url(web(tab(0), 1)));
    }
}
