/*
 * Lets the user choose a picture by camera or gallery, preview it, name it and upload it. Clicking
 * the image opens a bottom dialog whose choice starts the camera, which writes to a file from
 * createOriImageFile, or the gallery picker. onActivityResult then stores the chosen URI in
 * imgUriOri and loads it into the preview. Clicking the button checks the name, sets uploading,
 * uploads the file at imgUriOri, and on success saves the returned URL together with the name.
 * Every callback that ends a request clears uploading and hides the spinner, and while uploading
 * is set all clicks are ignored.
 */
package com.dalsavo.news.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoMaterialActivity extends FastTitleActivity {

    @BindView(R.id.edit_title)
    EditText mEditTitle;
    @BindView(R.id.button)
    Button mButton;
    @BindView(R.id.imageView)
    ImageView mImageView;

    @Override
    public int getContentLayout() {
        return R.layout.activity_photo_material;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initPermission();
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("图片素材");
    }

    @OnClick({R.id.imageView, R.id.button})
    public void onViewClicked(View view) {
        // While a request is in flight, both clicks are dropped, so the picker cannot replace
        // imgUriOri and a second upload cannot start.
        if (uploading)
            return;
        switch (view.getId()) {
            case R.id.imageView:
                showDialog();
                break;
            case R.id.button:
                // A blank or whitespace-only name returns before the spinner or the flag is
                // touched.
                if (mEditTitle.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "请输入图片名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressbar.setVisibility(View.VISIBLE);
                // The flag is set before uploadImage, so each exit path there, including the
                // null-path branch, can clear it again.
                uploading = true;
                uploadImage();
                break;
        }
    }

    @BindView(R.id.progressbar)
    CircularProgressBar progressbar;

    private boolean uploading;

    private void uploadImage() {
        // Turns the stored URI into a filesystem path. When the result is null, no request is sent
        // and the spinner and flag are reset at once.
        String path = GetPathFromUri.getPath(this, imgUriOri);
        if (path != null) {
            File file = new File(path);
            ApiRepository.getInstance(ApiRemoteDataSource.getInstance(this)).uploadImage(file, new ApiDataSource.UploadImageCallback() {
                @Override
                public void getSuccess(String url) {
                    Log.e("uploadImage Success", url);
                    // The save needs the URL that only the file upload returns, so the two calls
                    // run one after the other; the spinner stays up until saveUploadImage answers.
                    saveUploadImage(url);
                }

                @Override
                public void onProgressUpdate(int percentage) {
                    Log.e("onProgressUpdate", "" + percentage);
                }

                @Override
                public void getFailed(String msg) {
                    Toast.makeText(PhotoMaterialActivity.this, msg, Toast.LENGTH_SHORT).show();
                    progressbar.setVisibility(View.GONE);
                    uploading = false;
                }
            });
        } else {
            progressbar.setVisibility(View.GONE);
            uploading = false;
        }
    }

    private void saveUploadImage(String content) {
        // The URL is wrapped in an img tag, so a returned URL u is sent as <img src='u'/>. It goes
        // with the trimmed name, an empty third argument and App.openid.
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(this)).saveUploadImage("<img src='" + content + "'/>",
                mEditTitle.getText().toString().trim(),
                "",
                App.openid, new ApiDataSource.StatusCallback() {
            @Override
            public void getSuccess(String msg) {
                Log.e("uploadImage Success", msg);
                Toast.makeText(PhotoMaterialActivity.this, msg, Toast.LENGTH_SHORT).show();
                progressbar.setVisibility(View.GONE);
                uploading = false;
                // Resets the form on success: it clears the name, shows the add icon again, and
                // drops both the file and the URI, so the next upload needs a newly chosen
                // picture.
                mEditTitle.setText("");
                Glide.with(PhotoMaterialActivity.this).load(R.mipmap.ic_add).into(mImageView);
                tempFile = null;
                imgUriOri = null;
            }

            @Override
            public void getFailed(String msg) {
                Toast.makeText(PhotoMaterialActivity.this, msg, Toast.LENGTH_SHORT).show();
                progressbar.setVisibility(View.GONE);
                uploading = false;
            }
        });
    }

    private Dialog dialog;

    private void showDialog() {
        // The dialog is built on the first click and reused on later ones.
        if (dialog == null) {
            initShareDialog();
        }
        dialog.show();
    }

    public void initShareDialog() {
        dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);

        List<String> data = new ArrayList<>();
        data.add("拍照");
        data.add("从手机相册选择");

        listView.setAdapter(new ArrayAdapter(this, R.layout.list_item_text_material, data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the first entry, the camera, and any other position opens the
                // gallery. This test depends on the order of the entries added to data above.
                dialog.dismiss();
                if (i == 0) {
                    camera();
                } else {
                    gallery();
                }
            }
        });
        window.setContentView(listView);

        // Sets full width and a height that wraps the two rows, placed at the bottom by the
        // earlier setGravity.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private File tempFile;
    /**
     * The request codes 1 and 2 tell the camera result apart from the gallery result in
     * onActivityResult.
     */
    private final int PHOTO_REQUEST_CAREMA = 1;
    private final int PHOTO_REQUEST_GALLERY = 2;

    /**
     * 相机
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // If the file cannot be created, tempFile stays null and the camera intent is never
            // started.
            tempFile = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            tempFile = null;
        }
        if (tempFile != null) {
            // Below API 24 a plain file URI is passed. From API 24 on, handing a file URI to
            // another app is refused, so a FileProvider content URI is used, and its authority of
            // package name plus ".fileProvider" has to match the provider declared in the
            // manifest.
            if (Build.VERSION.SDK_INT < 24) {
                cameraUri = Uri.fromFile(tempFile);
            } else {
                //兼容android7.0 使用共享文件的形式
                cameraUri = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileProvider", tempFile);
            }
            // The camera writes to this URI, which is why the camera case in onActivityResult
            // takes it rather than the result intent. Only a returned photo makes it imgUriOri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);//将拍取的照片保存到指定URI
            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
        }
    }

    private File createOriImageFile() throws IOException {
        // Files go in a material folder under the app's external Pictures directory, which is
        // created on demand.
        String dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/material";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String name = "photo_material";
        String suffix = ".jpg";
        // createTempFile inserts a unique number between prefix and suffix, so each capture gets
        // its own file, such as photo_material123.jpg.
        return File.createTempFile(name, suffix, dirFile);
    }

    /**
     * 相册
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 拍照和相册都调用这个方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves imgUriOri and the preview unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CAREMA:
                    // The camera's result intent is not read; the photo is in the file behind
                    // cameraUri from the latest launch.
                    imgUriOri = cameraUri;
                    Glide.with(this).load(imgUriOri).into(mImageView);
                    break;
                case PHOTO_REQUEST_GALLERY:
                    // The gallery returns the chosen image's URI in the result intent.
                    imgUriOri = data.getData();
                    Glide.with(this).load(imgUriOri).into(mImageView);
                    break;
            }
        }
    }

    private final int REQUEST_PERMISSIONS = 4;

    private void initPermission() {
        // The request is made only when the camera permission is missing, and then all three
        // permissions are asked for together.
        String permissions[] = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        //申请用户给我们授权相机的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request; the rationale branch only adds a toast saying
            // the permission was refused before.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "用户曾拒绝打开相机权限", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this,
                        permissions, REQUEST_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(this,
                        permissions, REQUEST_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                //说明同意授权
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "用户授权相机权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "用户拒绝相机权限", Toast.LENGTH_SHORT).show();
                    startActivity(Utils.getAppDetailSettingIntent(this));
                }
                break;
        }
    }

    /**
     * The picture to upload. It is set only on an OK result and cleared after a successful save.
     */
    private Uri imgUriOri;
    /**
     * The output target of the most recent camera launch, which is copied into imgUriOri only if
     * that launch returns OK.
     */
    private Uri cameraUri;
}
