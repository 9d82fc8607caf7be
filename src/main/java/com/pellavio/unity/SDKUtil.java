/*
 * Acts as a static bridge between the game and the ad, login and analytics SDKs. Calls from the
 * Unity side start an SDK action, and each outcome is reported back as a string sent to the
 * OnAndroidMessage method of the UGlobalGameObject object. Simple outcomes are sent as fixed keys
 * through UnityActivityDelegate.UnitySendMessage. Results that carry data are wrapped in a JSON
 * object and sent directly through UnityPlayer.UnitySendMessage. Reward video progress arrives
 * asynchronously through a RewardVideoCallback and is translated into these messages.
 */
package com.pellavio.unity;

import android.app.Activity;
import android.util.Log;

import com.vellalia.sdk.FBLoginResultCallback;
import com.vellalia.sdk.QdSdk;
import com.vellalia.sdk.RewardVideoCallback;
import com.unity3d.player.UnityPlayer;
import com.pellavio.wechat.WXEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil {

    private static String TAG = "system.out";

    /**
     * Each of these is the whole message payload except MSG_REWARD_FINISHED, which becomes a JSON
     * key in RewardAdFinished.
     */
    private final static String MSG_REWARD_START_SUCCESSFUL = "ad_reward_start_success";
    private final static String MSG_REWARD_START_FAILED = "ad_reward_start_fail";
    private final static String MSG_REWARD_FINISHED = "ad_reward_finished";
    private final static String MSG_REWARD_FAILED = "ad_reward_failed";
    private final static String MSG_REWARD_SUCCESS = "ad_reward_success";
    private final static String MSG_INTER_FINISHED = "ad_inter_finished";
    private final static String MSG_INTER_FAILED = "ad_inter_failed";
    private final static String MSG_BANNER_FINISHED = "ad_banner_finished";
    private final static String MSG_BANNER_FAILED = "ad_banner_failed";

    private static Activity m_unityActivity;
    /**
     * Stores the activity Unity currently reports in a static field, so the last constructed
     * instance decides its value.
     */
    public SDKUtil(){
        // 获得游戏Activity的引用
        m_unityActivity = UnityPlayer.currentActivity;
    }

    // 反需检测
    public static void AntiAddiction(String userId,String antiType) {
    }
    /**
     * Logs the event and forwards the name and properties unchanged to QdSdk. The properties may
     * be null when UnityActivityDelegate.Track failed to parse the caller's JSON.
     */
    public static void AdjustTrack(String event, JSONObject properties) {
        Log.i(TAG, "------->>>>>>>>AdjustTrack...........event: " +event+" ,properties: "+properties);

        QdSdk.getInstance().Track(event,properties);
    }

    public static void Track(String event, JSONObject properties) {
    }
    public static void ReyunTracking(String event, JSONObject properties) {
        Log.i(TAG, "------->>>>>>>>ReyunTracking........... " + event);

    }
    public static void ReyunTrackingioRegister() {
        Log.i(TAG, "------->>>>>>>>ReyunTrackingioRegister........... ");
    }
    public static void ReyunTrackingioLogin() {
        Log.i(TAG, "------->>>>>>>>ReyunTrackingioLogin........... ");
    }

    public static void PlayRewardAd() {
        Log.i(TAG, "------->>>>>>>>PlayRewardAd........... ");
        // Only start, completion and error are reported to Unity; load and click events are
        // ignored. On completion, the amount reported by the SDK is passed on to RewardAdFinished.
        QdSdk.getInstance().showRewardVideo(new RewardVideoCallback() {
            @Override
            public void videoStart(String networkPlacement, String placement) {
                RewardAdStartPlaySuccessful();
            }

            @Override
            public void videoLoad() {

            }

            @Override
            public void videoComplete(String amount) {
                RewardAdFinished(amount);
            }

            @Override
            public void videoError(String msg) {
                RewardAdFailed();
            }

            @Override
            public void videoClick(String networkName, String placement) {

            }
        });
    }

    public static void PlayInterAd() {
        InterAdFinished();
    }

    public static void PlayBannerAd() {
        BannerAdFinished();
    }

    public static boolean WechatExist() {
        // Asks the WeChat API object held by WXEntry whether the WeChat app is installed.
        return WXEntry.GetWxAPI().isWXAppInstalled();
    }

    public static void FaceBookLogin(){
        Log.i(TAG, "------->>>>>>>>FaceBookLogin........... ");
        // The user id arrives asynchronously and is sent to Unity as a JSON object; for example,
        // id 123 becomes {"FacebookUserId":"123"}.
        QdSdk.getInstance().FaceBookLogin(new FBLoginResultCallback() {
            @Override
            public void onLoginResult(String userId) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("FacebookUserId", userId);

                    UnityPlayer.UnitySendMessage(
                            "UGlobalGameObject",
                            "OnAndroidMessage",
                            json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    public static void RewardAdStartPlaySuccessful() {
        // This message goes through the reflective sender, which returns false instead of throwing
        // if Unity's player class or method can't be reached. That result is ignored here.
        UnityActivityDelegate.UnitySendMessage(
                "UGlobalGameObject",
                "OnAndroidMessage",
                MSG_REWARD_START_SUCCESSFUL);
    }

    public static void RewardAdStartPlayFailed() {
        UnityActivityDelegate.UnitySendMessage(
                "UGlobalGameObject",
                "OnAndroidMessage",
                MSG_REWARD_START_FAILED);
    }

    // 自定义奖励参数
    public static void RewardAdFinished(String reward) {
        // The reward amount is wrapped as a JSON value so Unity receives both the event and its
        // data; for example, amount 50 gives {"ad_reward_finished":"50"}. A JSONException is only
        // logged, and nothing is sent.
        JSONObject json = new JSONObject();
        try {
            json.put(MSG_REWARD_FINISHED, reward);
            UnityPlayer.UnitySendMessage(
                    "UGlobalGameObject",
                    "OnAndroidMessage",
                    json.toString());
        }catch(JSONException e) {
            e.printStackTrace();
        }
    }

    public static void RewardAdFailed() {
        UnityActivityDelegate.UnitySendMessage(
                "UGlobalGameObject",
                "OnAndroidMessage",
                MSG_REWARD_FAILED);
    }

    public static void RePlayAd() {
        UnityActivityDelegate.UnitySendMessage(
                "UGlobalGameObject",
                "OnAndroidMessage",
                MSG_REWARD_SUCCESS);
    }

    public static void InterAdFinished() {
        UnityActivityDelegate.UnitySendMessage(
                "UGlobalGameObject",
                "OnAndroidMessage",
                MSG_INTER_FINISHED);
    }

    public static void InterAdFailed() {
        UnityActivityDelegate.UnitySendMessage(
                "UGlobalGameObject",
                "OnAndroidMessage",
                MSG_INTER_FAILED);
    }

    public static void BannerAdFinished() {
        UnityActivityDelegate.UnitySendMessage(
                "UGlobalGameObject",
                "OnAndroidMessage",
                MSG_BANNER_FINISHED);
    }

    public static void BannerAdFailed() {
        UnityActivityDelegate.UnitySendMessage(
                "UGlobalGameObject",
                "OnAndroidMessage",
                MSG_BANNER_FAILED);
    }
}
