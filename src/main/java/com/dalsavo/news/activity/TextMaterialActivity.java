/*
 * Collects a title, an author, body text and a category, and submits them as one record. Clicking
 * mSelect opens a bottom dialog listing seven categories, and choosing one writes it into mSelect.
 * That text is both the value sent and the sign that a choice was made. Clicking the button checks
 * for a non-blank title and a category other than the placeholder, then calls save. save passes
 * the four values to the same repository call the photo screen uses and resets the form on
 * success.
 */
package com.dalsavo.news.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.library.fast.module.activity.FastTitleActivity;
import com.aries.ui.view.title.TitleBarView;
import com.dalsavo.news.R;
import com.dalsavo.news.retrofit.ApiDataSource;
import com.dalsavo.news.retrofit.ApiRemoteDataSource;
import com.dalsavo.news.retrofit.ApiRepository;

import java.util.ArrayList;
import java.util.List;

public class TextMaterialActivity extends FastTitleActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TextMaterialActivity.class));
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_text_material;
    }

    @BindView(R.id.edit_title)
    EditText mEditTitle;
    @BindView(R.id.edit_author)
    EditText mEditAuthor;
    @BindView(R.id.edit_content)
    EditText mEditContent;
    @BindView(R.id.select)
    TextView mSelect;
    @BindView(R.id.button)
    Button mButton;

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("文字素材");
    }

    private void showDialog() {
        // The category dialog is built on first use and shown again from the same instance after
        // that.
        if (mShareDialog == null) {
            initShareDialog();
        }
        mShareDialog.show();
    }

    private Dialog mShareDialog;

    private void initShareDialog() {
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);

        List<String> data = new ArrayList<>();
        data.add("一版备选");
        data.add("二版备选");
        data.add("三版备选");
        data.add("专题备选");
        data.add("手机报备选");
        data.add("微信备选");
        data.add("外媒备选");

        listView.setAdapter(new ArrayAdapter(this, R.layout.list_item_text_material, data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i follows the order of the items added to data, so position 0 writes the
                // first category.
                mSelect.setText(data.get(i));
                mShareDialog.dismiss();
            }
        });
        window.setContentView(listView);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The body text is sent untrimmed, while the title and author are trimmed. A failure only
     * shows the message and keeps everything typed for another try.
     */
    private void save() {
        // The category goes out as the description, the author field as the author.
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(this)).saveUploadImage(mEditContent.getText().toString(),
                mEditTitle.getText().toString().trim(),
                mSelect.getText().toString(),
                mEditAuthor.getText().toString().trim(), new ApiDataSource.StatusCallback() {
            @Override
            public void getSuccess(String msg) {
                Toast.makeText(TextMaterialActivity.this, msg, Toast.LENGTH_SHORT).show();
                mEditTitle.setText("");
                mEditAuthor.setText("");
                mEditContent.setText("");
                // This must be exactly the string the button check compares with; otherwise the
                // next submit would pass the category check without a real choice.
                mSelect.setText("选择类别");
            }

            @Override
            public void getFailed(String msg) {
                Toast.makeText(TextMaterialActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.select, R.id.button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select:
                showDialog();
                break;
            case R.id.button:
                // A title made only of spaces counts as empty.
                if (mEditTitle.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The placeholder doubles as the no-category state. For example, right after a
                // successful save mSelect is reset to it, so submitting again without choosing a
                // category is refused.
                if (mSelect.getText().toString().equals("选择类别")) {
                    Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
                    return;
                }
                save();
                break;
        }
    }
}
