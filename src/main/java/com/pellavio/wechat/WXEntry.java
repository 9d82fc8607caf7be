/*
 * Keeps one IWXAPI for the whole process and sends every WeChat request through it: authorised
 * login, payment and sharing a web page into a chat. Init must run first, because it creates and
 * registers that API with the app id from resources and stores the activity; the other methods
 * read both fields. Each request only logs the boolean that sendReq returned.
 */
package com.pellavio.wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pellavio.leyo.resources.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Static bridge to the WeChat OpenSDK: login, pay and share for the Unity game.
 */
public class WXEntry {
    private static String TAG = "system.out";
    private static final int THUMB_SIZE = 150;

    /**
     * Set only by Init and used by Share for the fallback icon.
     */
    private static Activity m_activity;
    /**
     * Null until Init runs, so any earlier call to the other methods fails.
     */
    private static IWXAPI m_api;

    // 注册到微信
    public static void Init(Activity activity) {
        m_activity = activity;
        String appId = activity.getString(R.string.wechat_app_id);
        // The false argument turns off the OpenSDK's signature check.
        m_api = WXAPIFactory.createWXAPI(activity, appId, false);
        m_api.registerApp(appId);
    }

    /**
     * Returns null before Init.
     */
    public static IWXAPI GetWxAPI() {
        return m_api;
    }

    // 微信授权登录
    public static void WechatLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        Log.i(TAG, "------->>>>>>>>WechatLogin........... " + m_api.sendReq(req));
    }

    // 微信支付：未传入sign，OpenSDK会拒绝该请求
    public static void WechatPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        Log.i(TAG, "------->>>>>>>>WechatPay........... " + m_api.sendReq(req));
    }

    // 分享网页到微信会话，缩略图读不到时用应用图标
    public static void Share(String url, String thumUrl, String shareTitle, String shareDesc) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = shareTitle;
        msg.description = shareDesc;

        Bitmap thumb = null;
        // Any failure to open or read the URL, such as a missing file, is logged and leaves thumb
        // null.
        try (InputStream in = new URL(thumUrl).openStream()) {
            thumb = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.i(TAG, "------->>>>>>>>Share thumb........... " + e);
        }
        // This is reached when the download failed and also when the bytes were not an image, so a
        // thumbnail is always set.
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(m_activity.getResources(), R.drawable.icon);
        }
        // Scaled to 150 by 150 px whatever the source's aspect ratio, with filtering on.
        msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Depends on the current time, so successive shares carry different transaction ids.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Sends to a chat session, not to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        Log.i(TAG, "------->>>>>>>>WechatShare........... " + m_api.sendReq(req));
    }
}
