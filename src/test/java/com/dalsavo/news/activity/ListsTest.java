package com.dalsavo.news.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.dalsavo.news.App;
import com.dalsavo.news.R;
import com.dalsavo.news.TestServer;
import com.dalsavo.news.adapter.ManageAdapterL;
import com.dalsavo.news.bean.ManageLivingBean;
import com.dalsavo.news.retrofit.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        App.openid = "wx_demo";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String rows(ListView lv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            s.append(((TextView) v.findViewById(android.R.id.text1)).getText()).append('|')
                    .append(((TextView) v.findViewById(android.R.id.text2)).getText()).append(';');
        }
        return s.toString();
    }

    private static void waitRows(ListView lv, int n) throws Exception {
        TestServer.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
    }

    @Test
    public void collectionsListTypeByTabAndRowOpensItsLink() throws Exception {
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitRows(a.listView, 2);
        assertEquals("本市地铁新线今日开通|2024-05-01 09:12;春季花展吸引众多市民|2024-05-02 10:30;", rows(a.listView));
        a.findViewById(R.id.textLife).performClick();
        TestServer.idleUntil(() -> rows(a.listView).startsWith("周末"));
        assertEquals("周末亲子活动推荐|2024-05-05 08:00;老街改造前后对比|2024-05-06 14:20;", rows(a.listView));
        a.listView.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example/topic/4002.html", next.getStringExtra("url"));
        a.findViewById(R.id.textVideo).performClick();
        TestServer.idleUntil(() -> rows(a.listView).startsWith("美食节"));
        server.stop();
        a.findViewById(R.id.textNews).performClick();
        waitRows(a.listView, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }

    @Test
    public void historyOpensRowAndClearsOnlyAfterConfirm() throws Exception {
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitRows(a.listView, 3);
        a.listView.performItemClick(null, 0, 0);
        assertEquals("https://news.example/video/2002.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, "清空", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        Thread.sleep(500);
        TestServer.idleUntil(() -> true);
        assertEquals(3, server.history.size());
        assertEquals(3, a.listView.getAdapter().getCount());
        found.get(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        waitRows(a.listView, 0);
        assertEquals(0, server.history.size());
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manageRejectSendsReasonAndDropsRowFailureKeepsIt() throws Exception {
        ManageActivity a = Robolectric.buildActivity(ManageActivity.class).setup().get();
        waitRows(a.listView, 2);
        a.listView.getAdapter().getView(0, null, a.listView).findViewById(R.id.buttonReject).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(" 广告 ");
        d.getButton(BUTTON_POSITIVE).performClick();
        waitRows(a.listView, 1);
        assertEquals(2, server.commentQueue.get(0).get("pass"));
        assertEquals("广告", server.commentQueue.get(0).get("reason"));
        assertEquals("演示用户：人太多了，建议错峰。", ((TextView) a.listView.getAdapter().getView(0, null, a.listView)
                .findViewById(android.R.id.text1)).getText().toString());
        server.commentQueue.remove(1);
        a.listView.getAdapter().getView(0, null, a.listView).findViewById(R.id.buttonPass).performClick();
        TestServer.idleUntil(() -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, a.listView.getAdapter().getCount());
        a.findViewById(R.id.textVideo).performClick();
        TestServer.idleUntil(() -> rows(a.listView).startsWith("读者：看饿了！"));
    }

    @Test
    public void manageLivingListAndApproveDropsRow() throws Exception {
        ManageActivity a = Robolectric.buildActivity(ManageActivity.class).setup().get();
        List<ManageLivingBean> got = new ArrayList<>();
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(a)).getManageLivingList(new ApiDataSource.ManageLivingListCallback() {
            public void getSuccess(List<ManageLivingBean> beans) { got.addAll(beans); }
            public void getFailed(String message) { }
        });
        TestServer.idleUntil(() -> got.size() == 3);
        ManageAdapterL ad = new ManageAdapterL(got, a);
        ad.getView(1, null, a.listView).findViewById(R.id.buttonPass).performClick();
        TestServer.idleUntil(() -> ad.getCount() == 2);
        assertEquals(1, server.livingPosts.get(2).get("pending"));
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCommentsAndPostsListTheUsersItems() throws Exception {
        ListView c = Robolectric.buildActivity(MyCommentActivity.class).setup().get().listView;
        waitRows(c, 2);
        assertEquals("出行方便多了，点赞！|本市地铁新线今日开通  已通过;周末一定去看看。|春季花展吸引众多市民  待审核;", rows(c));
        ListView p = Robolectric.buildActivity(MyPublishActivity.class).setup().get().listView;
        waitRows(p, 2);
        assertEquals("寻找失物|2024-05-09 10:00  待审核;闲置转让|2024-05-06 16:00  已通过;", rows(p));
        Robolectric.buildActivity(SuggestionActivity.class).setup();
    }
}
