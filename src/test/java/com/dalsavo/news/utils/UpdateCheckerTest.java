/*
 * Checks the update prompt that MainActivity raises at start from the NewsServer's version record.
 * A newer version shows a dialog whose positive button opens the download URL. With the
 * versionCode set to 1, no dialog appears.
 */
package com.dalsavo.news.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dalsavo.news.TestServer;
import com.dalsavo.news.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewerVersionAtStartOffersItsDownload() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The version check answers asynchronously, so the test waits until a dialog exists.
        TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());

        // The positive button starts an ACTION_VIEW intent whose data is the url from the server's
        // version record; idling lets that start happen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.version.get("url"), download.getDataString());
    }

    @Test
    public void theSameVersionShowsNothing() throws Exception {
        // This test treats versionCode 1 as the installed version, so no prompt is expected.
        server.version.put("versionCode", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // An absence cannot be waited for as a condition, so the test sleeps about one second in
        // 10 ms steps, draining the main looper each time, and then checks that no dialog
        // appeared.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
