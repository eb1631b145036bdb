/*
 * Plays WeChat's side of the SDK exchange. installWeChat lets the SDK find WeChat, sent() picks up
 * the intent the app hands WeChat, and answer() delivers a response to WXEntryActivity as WeChat
 * would. The other test classes reuse these helpers. The tests check that sharing builds the right
 * message, and that share and login answers reach the listener or show a toast.
 */
package com.dalsavo.news.wxapi;

import static com.tencent.mm.opensdk.constants.ConstantsAPI.*;
import static com.tencent.mm.opensdk.constants.ConstantsAPI.Token.*;
import static com.tencent.mm.opensdk.constants.ConstantsAPI.WXApp.*;
import static com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.*;
import static com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.dalsavo.news.App;
import com.dalsavo.news.TestServer;
import com.dalsavo.news.activity.MainActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        installWeChat();
    }

    @After
    public void tearDown() {
        server.stop();
        Glide.tearDown();
    }

    /** A WeChat app with WeChat's own certificate, which the SDK checks (checkSignature) before it sends. */
    public static void installWeChat() throws Exception {
        // The SDK keeps WeChat's certificate in a non-public static field, so the test reads it by
        // reflection and signs the registered package with it.
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo p = new PackageInfo();
        p.packageName = WXAPP_PACKAGE_NAME;
        p.signatures = new Signature[] {new Signature((String) f.get(null))};
        // Registers the package in Robolectric's package manager, so lookups by the WeChat package
        // name find it.
        shadowOf(getApplication().getPackageManager()).installPackage(p);
    }

    /** The request the app handed WeChat. */
    public static Bundle sent() throws Exception {
        // peekNextStartedActivity does not consume the start, so the loop can wait for it; the
        // next call then removes it, so later calls see only newer starts.
        TestServer.idleUntil(() -> shadowOf(getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(WXAPP_MSG_ENTRY_CLASSNAME, i.getComponent().getClassName());
        return i.getExtras();
    }

    /** WeChat's answer, as WeChat delivers it; returns once WXEntryActivity is done with it. */
    public static void answer(BaseResp r) throws Exception {
        Bundle b = new Bundle();
        // toBundle writes the response fields under the SDK's own keys, so the SDK inside
        // WXEntryActivity can rebuild the response.
        r.toBundle(b);
        b.putString(WX_TOKEN_KEY, WX_TOKEN_VALUE_MSG);
        b.putString(APP_PACKAGE, WXAPP_PACKAGE_NAME);
        b.putByteArray(CHECK_SUM, a.a(null, 0, WXAPP_PACKAGE_NAME));
        // The activity handles the bundle during setup; waiting until it finishes means any login
        // request or listener call it started has completed.
        WXEntryActivity e = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(b)).setup().get();
        TestServer.idleUntil(e::isFinishing);
    }

    @Test
    public void shareHandsWeChatThePageForTheSceneAndRelaysItsAnswers() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder log = new StringBuilder();
        new WXShare(m).setListener(new OnResponseListener() {
            public void onSuccess() { log.append("ok,"); }
            public void onCancel() { log.append("cancel,"); }
            public void onFail(String message) { log.append(message); }
        }).register();
        String url = "https://news.example/news/1001.html";
        // A data URI thumbnail must give the message its thumbData.
        m.share(WXSceneSession, "地铁", "新线开通", url, "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg==");
        assertNotNull(new SendMessageToWX.Req(sent()).message.thumbData);
        // This thumbnail URL leads to no image, so the message is sent without thumbData.
        m.share(WXSceneTimeline, "地铁", "新线开通", url, "https://news.example/uploads/none.png");
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent());
        assertEquals(WXSceneTimeline, req.scene);
        assertNull(req.message.thumbData);
        assertEquals("地铁", req.message.title);
        assertEquals("新线开通", req.message.description);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // errStr is set on every answer, but only the failed one passes it on, so the log holds
        // two markers followed by the message.
        for (int err : new int[] {ERR_OK, ERR_USER_CANCEL, ERR_SENT_FAILED}) {
            SendMessageToWX.Resp r = new SendMessageToWX.Resp();
            r.errCode = err;
            r.errStr = "发送失败";
            answer(r);
        }
        assertEquals("ok,cancel,发送失败", log.toString());
    }

    @Test
    public void refusedOrFailedLoginToastsAndStaysLoggedOut() throws Exception {
        // Each case pairs an error code with the expected toast. An ERR_OK answer with an empty
        // code gives the same missing-code message that the NewsServer returns for a login without
        // a code.
        for (Object[] c : new Object[][] {{ERR_USER_CANCEL, "登录已取消"}, {ERR_AUTH_DENIED, "登录被拒绝"}, {ERR_OK, "缺少code"}}) {
            SendAuth.Resp r = new SendAuth.Resp();
            r.errCode = (int) c[0];
            r.code = "";
            answer(r);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the three answers logs the user in.
        assertNull(App.openid);
    }
}
