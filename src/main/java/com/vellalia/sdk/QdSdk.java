/*
 * A single entry point the game calls, which forwards each call to the Adjust, Facebook and
 * AppLovin helpers. init(Application) starts Adjust tracking and the AppLovin SDK. init(Activity)
 * stores the activity, sets up Facebook and starts the ads. Tracking does nothing until
 * init(Application) has run, and showing ads does nothing until init(Activity) has run. The
 * Facebook login takes its result through the activity result that onActivityResult passes on, and
 * the lifecycle calls and onExit go to the shared ApplovinMaxAd.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.vellalia.sdk.adjust.AdjustUtil;
import com.vellalia.sdk.applovin.ApplovinMaxAd;
import com.vellalia.sdk.fb.FbUtil;

import org.json.JSONObject;

public class QdSdk {

    private static QdSdk instance;

    private static Activity mActivity;

    /**
     * Creates the shared instance on the first call, and every later call returns that same
     * object.
     */
    public static QdSdk getInstance() {
        if (instance == null) {
            synchronized (QdSdk.class) {
                instance = new QdSdk();
            }
        }
        return instance;
    }

    //初始化SDK
    public void init(Application mApp) {
        // Until this runs, AdjustUtil.trackEvent drops every event, including the ones the ad
        // listeners send.
        AdjustUtil.initSDK(mApp);
        ApplovinMaxAd.getInstance().init(mApp);
    }

    //初始化SDK
    public void init(Activity mActivity) {
        // Call from the game activity. The rewarded ad and the interstitial are first requested
        // here, and the banner rotation starts, so showRewardVideo and showInter do nothing before
        // this call.
        QdSdk.mActivity = mActivity;
        FbUtil.initSDK(mActivity);
        ApplovinMaxAd.getInstance().initSDK(mActivity);
    }

    public void ReyunTracking(String uid) {

    }

    // 统计账户登录
    public void ReyunTrackingioLogin() {

    }

    // 统计账户注册
    public void ReyunTrackingioRegister() {

    }

    /**
     * eventToken becomes the Adjust event, and each key of json becomes a callback parameter whose
     * value is sent as a string; json may be null, which sends no parameters.
     */
    public void Track(String eventToken, JSONObject json) {
        AdjustUtil.trackEvent(eventToken,json);
    }


    /**
     * The login outcome arrives through fbLoginResultCallback; the activity's onActivityResult has
     * to be passed through this class's onActivityResult so that FbUtil receives it.
     */
    public void FaceBookLogin(FBLoginResultCallback fbLoginResultCallback) {
        FbUtil.fbLogin(fbLoginResultCallback);
    }


    public void showInter() {
        ApplovinMaxAd.getInstance().showInter();
    }

    /**
     * Relays each ad event to callback unchanged through a wrapper that does no null check, so
     * callback must not be null. The ad helper keeps only the latest wrapper, so a second call
     * redirects all later rewarded events to the new callback.
     */
    public void showRewardVideo(RewardVideoCallback callback) {
        ApplovinMaxAd.getInstance().showReward(new RewardVideoCallback() {
            @Override
            public void videoLoad() {
                callback.videoLoad();
            }

            @Override
            public void videoStart(String networkPlacement, String placement) {
                callback.videoStart(networkPlacement, placement);
            }

            @Override
            public void videoClick(String networkName, String placement) {
                callback.videoClick(networkName, placement);
            }

            @Override
            public void videoComplete(String amount) {
                callback.videoComplete(amount);
            }

            @Override
            public void videoError(String msg) {
                callback.videoError(msg);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FbUtil.onActivityResult(requestCode, resultCode, data);
    }

    public void onResume(Activity activity) {
        ApplovinMaxAd.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        ApplovinMaxAd.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        ApplovinMaxAd.getInstance().onDestroy(activity);
    }


    /**
     * Posts an exit message to the ad helper's handler, which finishes the activity given to
     * init(Activity).
     */
    public void onExit() {
        ApplovinMaxAd.getInstance().onExit();
    }
}
