package com.dalsavo.news.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dalsavo.news.retrofit.ApiDataSource;
import com.dalsavo.news.retrofit.ApiRemoteDataSource;
import com.dalsavo.news.retrofit.ApiRepository;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat answers here: a granted login is completed with the server, a share's answer goes on to
 * WXShare.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * The source the server is told for logins from this app.
     */
    private static final int LOGIN_SOURCE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WXShare(this).getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        new WXShare(this).getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            WXShare.relay(this, resp);
            finish();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            login(((SendAuth.Resp) resp).code);
        } else {
            Toast.makeText(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "登录已取消" : "登录被拒绝", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void login(String code) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        ApiRepository.getInstance(ApiRemoteDataSource.getInstance(this))
                .getLogin(LOGIN_SOURCE, data, new ApiDataSource.LoginCallback() {
                    @Override
                    public void getSuccess(String openid, int auth) {
                        finish();
                    }

                    @Override
                    public void getFailed(String message) {
                        Toast.makeText(WXEntryActivity.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }
}
