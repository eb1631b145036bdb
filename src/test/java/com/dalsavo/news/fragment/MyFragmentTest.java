/*
 * Drives the "my" page of MainActivity through login and logout. Tapping the name sends a WeChat
 * auth request, answer() returns WeChat's reply and the NewsServer logs the user in, and a
 * pause/resume makes the page show that user. The clear item asks for confirmation, and only its
 * positive button wipes App.openid and App.nickname. setUp registers a WeChat package before
 * building the activity so that login requests can be handed to WeChat.
 */
package com.dalsavo.news.fragment;

import static com.dalsavo.news.wxapi.WXEntryActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.dalsavo.news.App;
import com.dalsavo.news.R;
import com.dalsavo.news.TestServer;
import com.dalsavo.news.activity.CollectionActivity;
import com.dalsavo.news.activity.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private NewsServer server;
    private ActivityController<MainActivity> ctl;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        installWeChat();
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
        Glide.tearDown();
    }

    private TextView view(int id) {
        return ctl.get().findViewById(id);
    }

    /**
     * Taps the view and returns the newest AlertDialog Robolectric has recorded, which is the one
     * the tap opened.
     */
    private AlertDialog clickForDialog(int id) {
        view(id).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Opens the clear dialog and presses the given button (BUTTON_POSITIVE or BUTTON_NEGATIVE),
     * then drains the main looper so the logout and the UI reset have run before the asserts.
     */
    private void clear(int button) {
        clickForDialog(R.id.layout_clear).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nameAsksWeChatToLogInAndItsAnswerShowsTheUserAndTheRealNameLink() throws Exception {
        view(R.id.textView).performClick();
        // sent() waits for and consumes the intent handed to WeChat, and rebuilding a SendAuth.Req
        // from its extras shows that the request asked for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", new SendAuth.Req(sent()).scope);
        SendAuth.Resp r = new SendAuth.Resp();
        r.code = "demo";
        // The NewsServer turns the code "demo" into the user wx_demo, so the static login fields
        // are set by the time answer returns.
        answer(r);
        assertEquals("wx_demo", App.openid);
        // The page is only checked after a pause and resume, which is the point where the test
        // expects it to reread the stored user.
        ctl.pause().resume();
        assertEquals("演示用户", view(R.id.textView).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.textViewAuth).getVisibility());
        ImageView portrait = ctl.get().findViewById(R.id.portrait);
        // Once the user is logged in, the portrait has no click listener.
        assertFalse(portrait.hasOnClickListeners());
        // Waits until the Glide request kept in the portrait's tag has completed, so the avatar
        // load is finished before the test goes on.
        TestServer.idleUntil(() -> ((Request) portrait.getTag()).isComplete());
        AlertDialog d = clickForDialog(R.id.textViewAuth);
        assertEquals("实名认证", shadowOf(d).getTitle());
        assertNotNull(d.findViewById(R.id.editTextNum));
    }

    @Test
    public void loggedOutAsksForLoginAndClearAfterConfirmLogsOut() throws Exception {
        // With no openid, the collection row shows the log-in-first toast and starts nothing.
        view(R.id.t1).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ctl.get()).getNextStartedActivity());
        App.openid = "wx_demo";
        App.nickname = "演示用户";
        ctl.pause().resume();
        view(R.id.t1).performClick();
        assertEquals(CollectionActivity.class.getName(), shadowOf(ctl.get()).getNextStartedActivity().getComponent().getClassName());
        // Cancelling the confirmation must leave the login untouched, because only the positive
        // button logs out.
        clear(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("wx_demo", App.openid);
        clear(AlertDialog.BUTTON_POSITIVE);
        assertNull(App.openid);
        assertNull(App.nickname);
        assertEquals("微信登录", view(R.id.textView).getText().toString());
        view(R.id.t1).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // After logout, a name tap must send a new auth request, and sent() fails the test if none
        // reaches WeChat.
        view(R.id.textView).performClick();
        sent();
    }
}
