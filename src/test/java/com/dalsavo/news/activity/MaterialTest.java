package com.dalsavo.news.activity;

import static android.app.Activity.RESULT_OK;
import static android.media.MediaMetadataRetriever.*;
import static com.dalsavo.news.TestServer.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsavo.news.App;
import com.dalsavo.news.R;
import com.dalsavo.news.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MaterialTest {
    private NewsServer server;

    public static class Media extends ContentProvider {
        static String path;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            c.addRow(new Object[]{5, path});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        App.openid = "wx_demo";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        server.stop();
    }

    private static void pick(int row) {
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ListView) content.getChildAt(0)).performItemClick(null, row, row);
    }

    private static TextView view(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(Activity a) throws Exception {
        click(a, R.id.button);
        idleUntil(() -> String.valueOf(getTextOfLatestToast()).matches("保存成功|http.*"));
    }

    @Test
    public void galleryPhotoUploadsAndIsSavedAsImgTagUnderItsTitle() throws Exception {
        PhotoMaterialActivity a = Robolectric.setupActivity(PhotoMaterialActivity.class);
        click(a, R.id.imageView);
        pick(1);
        Intent req = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, req.getAction());
        File f = new File(a.getCacheDir(), "p.jpg");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(req, RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        view(a, R.id.edit_title).setText("  ");
        click(a, R.id.button);
        assertEquals("请输入图片名称", getTextOfLatestToast());
        view(a, R.id.edit_title).setText(" 标题 ");
        send(a);
        assertEquals(1, server.uploads.size());
        assertArrayEquals(new byte[]{1, 2, 3}, server.uploads.get("1-p.jpg"));
        Map<String, Object> m = server.materials.get(0);
        assertEquals("<img src='https://news.example/uploads/1-p.jpg'/>", m.get("content"));
        assertEquals("标题", m.get("title"));
        assertEquals("wx_demo", m.get("author"));
        assertEquals("", view(a, R.id.edit_title).getText().toString());
    }

    @Test
    public void cameraPhotoUploadsFromItsFileProviderUri() throws Exception {
        PhotoMaterialActivity a = Robolectric.setupActivity(PhotoMaterialActivity.class);
        click(a, R.id.imageView);
        pick(0);
        Intent req = shadowOf(a).getNextStartedActivity();
        Uri out = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dalsavo.news.fileProvider", out.getAuthority());
        assertTrue(out.getPath().startsWith("/material/photo_material"));
        try (OutputStream o = a.getContentResolver().openOutputStream(out)) {
            o.write(new byte[]{4, 5});
        }
        shadowOf(a).receiveResult(req, RESULT_OK, null);
        click(a, R.id.imageView);
        pick(0);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        view(a, R.id.edit_title).setText("相机");
        send(a);
        assertArrayEquals(new byte[]{4, 5}, server.uploads.values().iterator().next());
        assertTrue(server.uploads.keySet().iterator().next().matches("1-photo_material\\d+\\.jpg"));
    }

    private static void pickVideo(VideoMaterialActivity a, String path) {
        Media.path = path;
        click(a, R.id.imageView);
        pick(1);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), RESULT_OK,
                new Intent().setData(Uri.parse("content://media.test/video/5")));
    }

    @Test
    public void galleryVideoUploadsThumbnailAsCoverThenVideoWithCategoryTag() throws Exception {
        File v = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(v.toPath(), new byte[]{7, 8, 9});
        Robolectric.setupContentProvider(Media.class, "media.test");
        ShadowMediaMetadataRetriever.addMetadata(v.getPath(), METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(v.getPath(), METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(v.getPath(), METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(v.getPath(), 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        VideoMaterialActivity a = Robolectric.setupActivity(VideoMaterialActivity.class);
        view(a, R.id.edit_title).setText("视频");
        pickVideo(a, v.getParent() + "/undecodable.mp4");
        click(a, R.id.button);
        assertEquals("请选择类别", getTextOfLatestToast());
        click(a, R.id.select);
        pick(3);
        click(a, R.id.button);
        assertTrue(server.uploads.isEmpty());
        pickVideo(a, v.getPath());
        Media.path = null;
        click(a, R.id.button);
        idleUntil(() -> a.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(1, server.uploads.size());
        Media.path = v.getPath();
        send(a);
        String cover = server.uploads.keySet().toArray()[1].toString();
        assertEquals((byte) 0xFF, server.uploads.get(cover)[0]);
        assertArrayEquals(new byte[]{7, 8, 9}, server.uploads.get("3-clip.mp4"));
        Map<String, Object> m = server.materials.get(0);
        assertEquals("https://news.example/uploads/" + cover, m.get("cover"));
        assertEquals("微视频", m.get("tag"));
        assertEquals("视频", m.get("title"));
        assertEquals("选择类别", view(a, R.id.select).getText().toString());
    }

    @Test
    public void textFormChecksTitleAndCategoryThenSaves() throws Exception {
        TextMaterialActivity a = Robolectric.setupActivity(TextMaterialActivity.class);
        click(a, R.id.button);
        assertEquals("请输入标题", getTextOfLatestToast());
        view(a, R.id.edit_title).setText(" 通知 ");
        click(a, R.id.button);
        assertEquals("请选择类别", getTextOfLatestToast());
        click(a, R.id.select);
        pick(2);
        view(a, R.id.edit_author).setText(" 张三 ");
        view(a, R.id.edit_content).setText("正文");
        send(a);
        Map<String, Object> m = server.materials.get(0);
        assertEquals("正文", m.get("content"));
        assertEquals("通知", m.get("title"));
        assertEquals("三版备选", m.get("description"));
        assertEquals("张三", m.get("author"));
        assertEquals("", view(a, R.id.edit_title).getText().toString());
        assertEquals("选择类别", view(a, R.id.select).getText().toString());
    }
}
