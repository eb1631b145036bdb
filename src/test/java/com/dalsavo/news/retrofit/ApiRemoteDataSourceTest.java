/*
 * Calls ApiRepository, backed by ApiRemoteDataSource, against the NewsServer and checks both what
 * the server stored and what reached the callbacks. Replies arrive asynchronously, so each call
 * gets a Cb, or an anonymous callback that writes into one. The test then blocks in Cb.ok() or
 * Cb.fail() until one side is set. Effects on the server are read straight from its public
 * collections: commentQueue, livingPosts, materials, uploads and history.
 */
package com.dalsavo.news.retrofit;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.dalsavo.news.App;
import com.dalsavo.news.TestServer;
import com.dalsavo.news.bean.*;
import com.dalsavo.news.retrofit.ApiDataSource.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRemoteDataSourceTest {
    private NewsServer server;
    private ApiRepository repo;

    /**
     * One recorder for all the callback interfaces used here. Whichever success or failure method
     * the repository calls fills ok or fail, and done() waits until one of them is set.
     */
    static class Cb implements StatusCallback, UploadImageCallback, LoginCallback, GetUserInfoCallback {
        /**
         * volatile so that a value written by a callback on another thread is seen by the polling
         * loop in done().
         */
        volatile Object ok;
        volatile String fail;
        /**
         * Stays -1 unless the two-argument getSuccess is called, so the login tests can tell that
         * this variant was used.
         */
        int n = -1;
        /**
         * A thread-safe list, because progress reports may arrive from the upload thread while the
         * test reads the list.
         */
        final List<Integer> progress = new CopyOnWriteArrayList<>();
        public void getSuccess(String s) { ok = s; }
        public void getSuccess(String s, int i) { n = i; ok = s; }
        public void getFailed(String m) { fail = m; }
        public void onProgressUpdate(int p) { progress.add(p); }
        Cb done() throws Exception {
            TestServer.idleUntil(() -> ok != null || fail != null);
            return this;
        }
        /**
         * Waits, then fails the test if an error was reported instead of a result.
         */
        Object ok() throws Exception { done(); assertNull(fail); return ok; }
        String fail() throws Exception { done(); assertNull(ok); return fail; }
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        repo = ApiRepository.getInstance(ApiRemoteDataSource.getInstance(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<Object> ids(Object list) throws Exception {
        return get(list, "getId");
    }

    /**
     * Calls the named no-argument getter on every element by reflection, so one helper can read
     * ids, titles or links from any bean type.
     */
    private static List<Object> get(Object list, String getter) throws Exception {
        List<Object> out = new ArrayList<>();
        for (Object x : (List<?>) list) out.add(x.getClass().getMethod(getter).invoke(x));
        return out;
    }

    /**
     * Requests the comment review list of the given type and wraps the reply in a Cb. The server
     * holds ids 1 and 2 under type 1 and id 3 under type 2.
     */
    private Cb comments(int type) {
        Cb r = new Cb();
        repo.getManageCommentList(type, new ManageCommentListCallback() {
            public void getSuccess(List<ManageCommentBean> b) { r.ok = b; }
            public void getFailed(String m) { r.fail = m; }
        });
        return r;
    }

    @Test
    public void listsByTypeSendTheTabsTypeAndParseRows() throws Exception {
        List<?> queue = (List<?>) comments(1).ok();
        assertEquals(asList(1, 2), ids(queue));
        assertNotNull(((ManageCommentBean) queue.get(0)).getCreate_time());
        assertEquals(asList(3), ids(comments(2).ok()));
        // getCollection is made for the logged-in user, so openid is set first.
        App.openid = "wx_demo";
        Cb r = new Cb();
        repo.getCollection(4, new CollectionCallback() {
            public void getSuccess(List<CollectionBean> b) { r.ok = b; }
            public void getFailed(String m) { r.fail = m; }
        });
        List<?> c = (List<?>) r.ok();
        assertEquals(asList("https://news.example/topic/4001.html", "https://news.example/topic/4002.html"), get(c, "getVisit_link"));
    }

    private Cb history() {
        Cb r = new Cb();
        repo.getHistory(new HistoryCallback() {
            public void getSuccess(List<HistoryBean> b) { r.ok = b; }
            public void getFailed(String m) { r.fail = m; }
        });
        return r;
    }

    @Test
    public void clearHistoryEmptiesOnlyTheUsersHistory() throws Exception {
        App.openid = "wx_demo";
        assertEquals(asList("城市夜景航拍", "天气预报：本周多云转晴", "本市地铁新线今日开通"), get(history().ok(), "getTitle"));
        Cb r = new Cb();
        repo.clearHistory(r);
        assertEquals("清空成功", r.ok());
        // After clearing, the server's history store is empty, and a new fetch returns an empty
        // list rather than failing.
        assertTrue(server.history.isEmpty());
        assertEquals(asList(), history().ok());
    }

    @Test
    public void approveAndRejectReachTheQueues() throws Exception {
        Cb a = new Cb(), b = new Cb(), c = new Cb();
        // Approving comment 1 with pass 1 and rejecting comment 2 with pass 2 and a reason both
        // take the comments out of the type 1 queue, as the empty list below shows.
        repo.manageComment(1, 1, "", a);
        assertEquals("审核成功", a.ok());
        repo.manageComment(2, 2, "广告", b);
        b.ok();
        assertEquals(1, server.commentQueue.get(0).get("pass"));
        assertEquals(2, server.commentQueue.get(1).get("pass"));
        assertEquals("广告", server.commentQueue.get(1).get("reason"));
        assertEquals(asList(), ids(comments(1).ok()));
        // Reviewing living post 3 with state 2 is stored on the server's third living post, which
        // then drops out of the review list and leaves ids 1 and 4.
        repo.manageLiving(3, 2, c);
        c.ok();
        assertEquals(2, server.livingPosts.get(2).get("pending"));
        Cb r = new Cb();
        repo.getManageLivingList(new ManageLivingListCallback() {
            public void getSuccess(List<ManageLivingBean> l) { r.ok = l; }
            public void getFailed(String m) { r.fail = m; }
        });
        assertEquals(asList(1, 4), ids(r.ok()));
    }

    @Test
    public void uploadThenSaveStoresTheFileAndRecordsAMaterial() throws Exception {
        // 3000 seeded random bytes make the stored copy comparable byte for byte.
        byte[] data = new byte[3000];
        new Random(7).nextBytes(data);
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), data);
        Cb up = new Cb();
        repo.uploadImage(file, up);
        String url = (String) up.ok();
        assertTrue(url, url.startsWith("https://news.example/uploads/") && url.endsWith(file.getName()));
        assertArrayEquals(data, server.uploads.get(url.substring(29)));
        // There must be exactly three progress reports, in this order, with the last at 100.
        assertEquals(asList(34, 68, 100), up.progress);

        Cb save = new Cb();
        // The saved material must keep the HTML content, the title and the author as sent.
        repo.saveUploadImage("<img src='" + url + "'/>", "花展", "", "wx_demo", save);
        assertEquals("保存成功", save.ok());
        Map<String, Object> m = server.materials.get(0);
        assertEquals(asList("<img src='" + url + "'/>", "花展", "wx_demo"), asList(m.get("content"), m.get("title"), m.get("author")));

        Cb video = new Cb();
        // The video upload reuses the image URL as its cover, and it is stored as the second
        // material together with its tag.
        repo.uploadVideo(file, "夜景", "", "wx_demo", "城市", url, video);
        video.ok();
        Map<String, Object> v = server.materials.get(1);
        assertEquals(asList("夜景", "wx_demo", "城市", url), asList(v.get("title"), v.get("author"), v.get("tag"), v.get("cover")));
    }

    @Test
    public void loginHoldsTheRepliedUserAndGivesItsAuth() throws Exception {
        Cb r = new Cb();
        // The server answers code "demo" with the user wx_demo, and the login also fills
        // App.openid, App.nickname and App.headimgurl.
        repo.getLogin(1, new JSONObject().put("code", "demo"), r);
        assertEquals("wx_demo", r.ok());
        assertEquals(1, r.n);
        assertEquals(asList("wx_demo", "演示用户", NewsServer.AVATAR), asList(App.openid, App.nickname, App.headimgurl));
        Cb u = new Cb();
        repo.getUserInfo(App.openid, u);
        assertEquals("演示用户", u.ok());
        assertEquals(1, u.n);
    }

    @Test
    public void failedStatusReachesGetFailed() throws Exception {
        Cb login = new Cb(), save = new Cb(), pend = new Cb(), up = new Cb();
        // A login body without a code fails with the server's missing-code message and leaves
        // App.openid null.
        repo.getLogin(1, new JSONObject(), login);
        assertEquals("缺少code", login.fail());
        assertNull(App.openid);
        // An empty title is refused, and nothing is stored.
        repo.saveUploadImage("x", "", "", "wx_demo", save);
        assertEquals("标题不能为空", save.fail());
        assertTrue(server.materials.isEmpty());
        // An unknown comment id fails with the server's not-found message.
        repo.manageComment(99, 1, "", pend);
        assertEquals("评论不存在", pend.fail());
        // A file that cannot be read must still end in getFailed, whatever the message is.
        repo.uploadImage(new File("/nonexistent/a.jpg"), up);
        assertNotNull(up.fail());
    }
}
