/*
 * Lets the user record or pick a video, shows a thumbnail of it and uploads it with a title and a
 * category. onActivityResult keeps the returned Uri and writes a thumbnail JPEG to app storage.
 * The upload button sends that JPEG first, and its success callback hands the returned URL to
 * uploadVideo, which sends the video file with the title, category, App.openid and that URL. The
 * uploading flag and the progress bar lock the form for the whole chain. Two bottom-sheet dialogs,
 * one for the category and one for the video source, are built on first use and reused after that.
 */
package com.dalsavo.news.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.library.fast.module.activity.FastTitleActivity;
import com.aries.ui.view.title.TitleBarView;
import com.bumptech.glide.Glide;
import com.dalsavo.news.App;
import com.dalsavo.news.R;
import com.dalsavo.news.retrofit.ApiDataSource;
import com.dalsavo.news.retrofit.ApiRemoteDataSource;
import com.dalsavo.news.retrofit.ApiRepository;
import com.dalsavo.news.utils.GetPathFromUri;
import com.dalsavo.news.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoMaterialActivity extends FastTitleActivity {

    /**
     * Both request codes are passed to startActivityForResult, but onActivityResult handles their
     * results the same way because it never reads requestCode.
     */
    private int REQUEST_VIDEO_CAPTURE = 1;
    private int REQUEST_VIDEO_GALLERY = 2;
    private final int REQUEST_PERMISSIONS = 4;

    @Override
    public int getContentLayout() {
        return R.layout.activity_video_material;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initPermission();
    }

    @Override
    public void setTitleBar(TitleBarView title) {
        title.setTitleMainText("视频素材");
    }

    @BindView(R.id.edit_title)
    EditText mEditTitle;
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.button)
    Button mButton;

    /**
     * Thumbnail JPEG to be uploaded as the cover. While it is null, the upload button returns
     * without a message.
     */
    private File file;
    /**
     * Uri from the last successful result. uploadVideo reads it again to find the video's file
     * path.
     */
    private Uri videoUri;
    @BindView(R.id.select)
    TextView mSelect;

    private Dialog mSelectDialog;
    private Dialog mCamareDialog;
    /**
     * Set while an upload chain runs. onViewClicked ignores every click while it is true, and only
     * the upload callbacks, or a video that has no path, set it back to false.
     */
    private boolean uploading;
    @BindView(R.id.progressbar)
    CircularProgressBar progressbar;

    /**
     * Builds the dialog on the first call only, so its list and listener are created once.
     */
    private void showSelectDialog() {
        if (mSelectDialog == null) {
            initSelectDialog();
        }
        mSelectDialog.show();
    }

    private void initSelectDialog() {
        mSelectDialog = new Dialog(this, R.style.dialog_bottom_full);
        mSelectDialog.setCanceledOnTouchOutside(true);
        mSelectDialog.setCancelable(true);
        final Window window = mSelectDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        // The chosen label is copied into mSelect, and uploadVideo sends that text as the
        // category, so these strings are the values the server receives.
        final List<String> list = new ArrayList<String>();
        list.add("油田报道");
        list.add("石化报道");
        list.add("外媒报道");
        list.add("微视频");
        list.add("专题");
        list.add("文艺");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item_text_material, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any pick replaces the placeholder text that the upload check compares against.
                mSelect.setText(list.get(position));
                mSelectDialog.dismiss();
            }
        });
        window.setContentView(listView);
        // A full-width sheet sized to its rows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void showCamareDialog() {
        if (mCamareDialog == null) {
            initCamareDialog();
        }
        mCamareDialog.show();
    }

    /**
     * Row 0 starts a recording and any other row opens the gallery.
     */
    public void initCamareDialog() {
        mCamareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mCamareDialog.setCanceledOnTouchOutside(true);
        mCamareDialog.setCancelable(true);
        final Window window = mCamareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        List<String> list = new ArrayList<String>();
        list.add("拍摄");
        list.add("从手机相册选择");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item_text_material, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed before the other activity starts, so it is not still
                // showing when this activity comes back.
                mCamareDialog.dismiss();
                if (position == 0) {
                    //拍摄
                    camera();
                } else {
                    //从手机相册选择
                    gallery();
                }
            }
        });
        window.setContentView(listView);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void gallery() {
        // The picker returns a content Uri for the chosen row in the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_VIDEO_GALLERY);
    }

    private void camera() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // When no app can handle video capture, nothing is started and the user sees no message.
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
        }
    }

    /**
     * Bound to the image, the upload button and the category text. Clicks on all three are ignored
     * while uploading is true.
     */
    @OnClick({R.id.imageView, R.id.button, R.id.select})
    public void onViewClicked(View view) {
        if (uploading) {
            return;
        }
        switch (view.getId()) {
            case R.id.imageView:
                showCamareDialog();
                break;
            case R.id.button:
                //上传
                if (mEditTitle.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "请输入视频名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the exact placeholder text counts as no category chosen. Any other text
                // passes this check.
                if (mSelect.getText().toString().equals("选择类别")) {
                    Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No toast here: a missing thumbnail just makes the button do nothing.
                if (file == null) {
                    return;
                }
                progressbar.setVisibility(View.VISIBLE);
                // The flag is set before the upload starts, so repeated taps do not start a second
                // chain.
                uploading = true;
                uploadImage();
                break;
            case R.id.select:
                showSelectDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing, so the earlier file and videoUri stay in place.
        if (resultCode == RESULT_OK) {
            videoUri = data.getData();
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver.query(videoUri, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                // The DATA column holds a filesystem path. When it is null, no bitmap is made and
                // saveBitmapFile clears file.
                String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                Bitmap bitmap = videoPath == null ? null : ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                Glide.with(this).load(bitmap).into(mImageView);
                // Each successful result replaces the cover, so a video without a thumbnail also
                // discards the cover of an earlier pick.
                saveBitmapFile(bitmap);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Leaves file null, so that the upload button does nothing, when the video gives no thumbnail
     * or the thumbnail can't be written.
     */
    public void saveBitmapFile(Bitmap bitmap) {
        // file is reset first, so that every failure path below ends with null rather than the
        // previous cover.
        file = null;
        if (bitmap == null) {
            return;
        }
        try {
            file = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            // The thumbnail is written as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
    }

    /**
     * Creates a new, uniquely named file under Pictures/material in the app-specific external
     * files directory.
     */
    private File createOriImageFile() throws IOException {
        File baseDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/material");
        if (!baseDir.exists()) {
            // The result of mkdirs is not checked. If the directory still cannot be used,
            // createTempFile throws, and saveBitmapFile catches that and leaves file null.
            baseDir.mkdirs();
        }
        return File.createTempFile("photo_material", ".jpg", baseDir);
    }

    private void uploadImage() {
        //上传封面
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(this)).uploadImage(file, new ApiDataSource.UploadImageCallback() {
            @Override
            public void getSuccess(String url) {
                Log.e("uploadImage Success", url);
                // Only this path continues the chain. uploading stays true until a callback in
                // uploadVideo resets it.
                uploadVideo(url);
            }

            @Override
            public void onProgressUpdate(int percentDone) {
                // Progress is only logged and never reaches the progress bar.
                Log.e("onProgressUpdate", percentDone + "");
            }

            @Override
            public void getFailed(String error) {
                // The server's error text is shown, and the form is unlocked with the cover and
                // video kept, so tapping the button again retries from the cover upload.
                Toast.makeText(VideoMaterialActivity.this, error, Toast.LENGTH_SHORT).show();
                progressbar.setVisibility(View.GONE);
                uploading = false;
            }
        });

    }

    private void uploadVideo(String url) {
        // Resolves the kept Uri to a file path. If no path is found, the upload stops here and the
        // form is unlocked.
        String path = GetPathFromUri.getPath(this, videoUri);
        if (path == null) {
            progressbar.setVisibility(View.GONE);
            uploading = false;
            return;
        }
        // This local file holds the video and hides the field that holds the cover JPEG.
        File file = new File(path);
        // Sends the trimmed title, an empty string, App.openid, the category text and the cover
        // URL returned by the first upload.
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(this)).uploadVideo(file, mEditTitle.getText().toString().trim(), "", App.openid, mSelect.getText().toString().trim(), url, new ApiDataSource.UploadImageCallback() {
            @Override
            public void getSuccess(String url) {
                Log.e("uploadVideo Success", url);
                progressbar.setVisibility(View.GONE);
                // The toast shows the string the server returned.
                Toast.makeText(VideoMaterialActivity.this, url, Toast.LENGTH_SHORT).show();
                mEditTitle.setText("");
                // Restoring the placeholder makes the category check block the next upload until a
                // new category is picked.
                mSelect.setText("选择类别");
                Glide.with(VideoMaterialActivity.this).load(R.mipmap.ic_add).into(mImageView);
                // The field must be named through VideoMaterialActivity.this, because a plain file
                // here would mean the local video file.
                VideoMaterialActivity.this.file = null;
                videoUri = null;
                // The form is fully reset, so the next upload needs a new pick and a new
                // thumbnail.
                uploading = false;
            }

            @Override
            public void onProgressUpdate(int percentDone) {
                Log.e("uploadVideo", "onProgressUpdate" + percentDone);
            }

            @Override
            public void getFailed(String error) {
                // A failure is only logged, with no toast. file and videoUri are kept, so a retry
                // uploads the cover again.
                Log.e("uploadVideo Failed", error);
                progressbar.setVisibility(View.GONE);
                uploading = false;
            }
        });
    }

    /**
     * Asks for camera and both storage permissions together, but only when the camera permission
     * is missing. Both branches make the same request, and the rationale branch only adds a toast
     * first.
     */
    private void initPermission() {
        String[] permission = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "用户曾拒绝打开相机权限", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, permission, REQUEST_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(this, permission, REQUEST_PERMISSIONS);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // Only the first result, the camera permission, is checked. An empty result array
            // counts as a denial and opens the app's settings screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "用户授权相机权限", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "用户拒绝相机权限", Toast.LENGTH_SHORT).show();
                startActivity(Utils.getAppDetailSettingIntent(this));
            }
        }
    }
}
