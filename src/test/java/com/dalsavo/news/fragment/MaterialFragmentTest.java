/*
 * Checks that the life tab's material page blocks its buttons until a user is logged in, and then
 * starts the matching screen for each button. The test starts the NewsServer itself, and tearDown
 * stops it and tears down Glide.
 */
package com.dalsavo.news.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.os.Looper;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dalsavo.news.App;
import com.dalsavo.news.R;
import com.dalsavo.news.TestServer;
import com.dalsavo.news.activity.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MaterialFragmentTest {
    private NewsServer server;

    @After
    public void tearDown() {
        Glide.tearDown();
        server.stop();
    }

    /**
     * Clicks the view and then runs everything queued on the main looper, so any toast or activity
     * start posted by the click exists before the test asserts on it.
     */
    private static void click(MainActivity m, int id) {
        m.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lifeTabMaterialButtonsOpenTheirScreensOnlyWhenLoggedIn() throws Exception {
        server = TestServer.start();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(m, R.id.image);
        assertEquals("请先登录", getTextOfLatestToast());
        assertNull(shadowOf(m).getNextStartedActivity());
        // Setting the static openid is enough for the page to treat the user as logged in, with no
        // WeChat round trip.
        App.openid = "wx_demo";
        int[] ids = {R.id.text, R.id.image, R.id.video};
        Class<?>[] screens = {TextMaterialActivity.class, PhotoMaterialActivity.class, VideoMaterialActivity.class};
        // ids and screens are parallel arrays, and getNextStartedActivity removes the intent it
        // returns, so each pass sees only the start caused by its own click.
        for (int i = 0; i < 3; i++) {
            click(m, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
