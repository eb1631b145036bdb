package com.dalsavo.news.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares web pages to WeChat and reports WeChat's answer, which WXEntryActivity relays, to the
 * OnResponseListener.
 */
public class WXShare {
    /**
     * The app id this app is registered under at WeChat's open platform.
     */
    public static final String APP_ID = "wx0000000000000000";
    private static final String ACTION_SHARE_RESPONSE = "com.dalsavo.news.wxapi.SHARE_RESPONSE";
    private static final String EXTRA_ERR_CODE = "errCode";
    private static final String EXTRA_ERR_STR = "errStr";
    private static final int THUMB_SIZE = 100;

    private final Context context;
    private final IWXAPI api;
    private OnResponseListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener == null) {
                return;
            }
            switch (intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM)) {
                case BaseResp.ErrCode.ERR_OK:
                    listener.onSuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    listener.onCancel();
                    break;
                default:
                    listener.onFail(intent.getStringExtra(EXTRA_ERR_STR));
                    break;
            }
        }
    };

    public WXShare(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public IWXAPI getApi() {
        return api;
    }

    public WXShare setListener(OnResponseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Safe to call again: the receiver is registered once.
     */
    public void register() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.unregisterReceiver(receiver);
        manager.registerReceiver(receiver, new IntentFilter(ACTION_SHARE_RESPONSE));
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Sends a web page to the WeChat scene wxType (SendMessageToWX.Req.WXSceneSession or
     * WXSceneTimeline), with the image at imgUrl as its thumbnail when that loads.
     */
    public void share(final int wxType, final String title, final String desc, final String url, String imgUrl) {
        Glide.with(context).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                send(wxType, title, desc, url, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                send(wxType, title, desc, url, null);
            }
        });
    }

    private void send(int wxType, String title, String desc, String url, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = desc;
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = wxType;
        api.sendReq(req);
    }

    /**
     * Hands WeChat's answer to a share to the registered receiver.
     */
    static void relay(Context context, BaseResp resp) {
        Intent intent = new Intent(ACTION_SHARE_RESPONSE)
                .putExtra(EXTRA_ERR_CODE, resp.errCode)
                .putExtra(EXTRA_ERR_STR, resp.errStr);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
