/*
 * Provides a static facade the Unity game calls for device info, analytics, ads, WeChat, QQ group
 * joins and notification settings, delegating most work to DeviceInfo, SDKUtil and WXEntry.
 * Constructing an instance captures Unity's current activity into a static field and initialises
 * WeChat. The static methods that open screens or check notifications read that field, so an
 * instance must exist before they are used. Messages back to the game go through UnitySendMessage,
 * which reaches Unity's static sender by reflection. Notification state is read through hidden
 * platform APIs by reflection, and the answer on failure depends on the Android version.
 */
package com.pellavio.unity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;
import com.pellavio.wechat.WXEntry;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityActivityDelegate {
    /**
     * Holds the player passed in from the host activity's onCreate.
     */
    private static UnityPlayer m_unityPlayer;
    private static Activity m_unityActivity;

    public UnityActivityDelegate(){
        // 获得游戏Activity的引用
        m_unityActivity = UnityPlayer.currentActivity;
        // WeChat is initialised with the activity captured on the line above, so these two steps
        // must stay in this order.
        InitWechat();
    }

    // 初始化设备信息
    void init() {
        DeviceInfo.init();
    }

    public static void setUnityPlayer(UnityPlayer player){
        m_unityPlayer = player;
    }

    /**
     * The method is looked up on each call and invoked with the class object as receiver, which is
     * ignored for a static method. It returns false, without sending, when the class or method
     * can't be found or the call throws. Any other exception still propagates.
     */
    public static boolean UnitySendMessage(String gameObject, String methodName, String message){
        try{
            Class unityPlayerClass =Class.forName("com.unity3d.player.UnityPlayer");
            Method sendMethod= unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            sendMethod.invoke(unityPlayerClass, gameObject, methodName, message);
        }catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ex){
            return false;
        }
        return true;
    }

//-------------------- Start Private DeviceInfo ------------------
    // 获得设备Uid
    public static String getSysUdid(){
        return DeviceInfo.getSysUdid();
    }

    // 设置剪切板数据
    public static void copyTextToClipboard(String text){
        DeviceInfo.copyTextToClipboard(text);
    }
    // 获取剪切板数据
    public static String pasteTextFromClipboard(){
        return DeviceInfo.pasteTextFromClipboard();
    }

    // 是否是模拟器
    public static boolean IsEmulator(){
        return DeviceInfo.m_isEmulator;
    }

    // 获得软键盘高度
    public static int getSoftKeyboardHeight(){
        return DeviceInfo.getSoftKeyboardHeight();
    }

//-------------------- End Private DeviceInfo ------------------

//-------------------- Start Private SDKUtil ------------------

    // 事件埋点
    public static void Track(String eventName,String properties) {
        // eventName is a comma-separated pair of channel and event, such as "reyun,login" or
        // "adjust,purchase". For the reyun and adjust channels a second part must be present, or
        // events[1] throws ArrayIndexOutOfBoundsException.
        String[] events = eventName.split(",");
        if(events[0].equals("reyun")){
            // For reyun, register and login map to their own calls, and any other event goes to
            // ReyunTracking with its properties dropped.
            if(events[1].equals("register")){
                SDKUtil.ReyunTrackingioRegister();
            }else if(events[1].equals("login")){
                SDKUtil.ReyunTrackingioLogin();
            }else{
                SDKUtil.ReyunTracking(events[1],null);
            }
        }else{

            if(events[0].equals("adjust")){
                JSONObject json = null;
                try {
                    json = new JSONObject(properties);
                }catch(JSONException e){
                    e.printStackTrace();
                }
                // Adjust events are forwarded even when the properties failed to parse; in that
                // case json is null.
                SDKUtil.AdjustTrack(events[1],json);
            }else{
                JSONObject json = null;
                try {
                    json = new JSONObject(properties);
                }catch(JSONException e){
                    e.printStackTrace();
                }
                // Other channels need valid JSON properties, and they receive the full unsplit
                // eventName, for example "misc,open" rather than "open".
                if(json == null) return;
                SDKUtil.Track(eventName,json);
            }
        }

    }

    // 播放奖励视频
    public static void PlayRewardAd() {
        SDKUtil.PlayRewardAd();
    }

    // 播放插屏
    public static void PlayInterAd() {
        SDKUtil.PlayInterAd();
    }

    // 播放Banner
    public static void PlayBannerAd() {
        SDKUtil.PlayBannerAd();
    }

    // 反需检测
    public static void AntiAddiction(String userId,String antiType) {
        SDKUtil.AntiAddiction(userId, antiType);
    }

    // 加入QQ群
    public static void JumpQQGroup(String key) {
        final Intent intent = new Intent();
        // The key is appended to an already URL-encoded query, so it should itself be safe to
        // place in a URL as it is.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));

        // Any failure to start the activity, such as no app handling the scheme, is reported to
        // Unity as no_install_qq instead of being thrown.
        try {
            safedkStartActivity(m_unityActivity, intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            UnitySendMessage(
                    "UGlobalGameObject",
                    "OnAndroidMessage",
                    "no_install_qq");
        }
    }

    // 初始化微信
    public static void InitWechat() {
        WXEntry.Init(m_unityActivity);
    }


    // 微信登录
    public static void WechatLogin(){
        WXEntry.WechatLogin();
    }

    // 微信检测
    public static boolean WechatExist() {
        return  SDKUtil.WechatExist();
    }

    // FaceBook登录
    public static void FaceBookLogin(){
        SDKUtil.FaceBookLogin();
    }

    // 微信支付
    public static void WechatPay(String appId,String partnerId,String prepayId,String packageValue,String nonceStr,String timeStamp) {
        WXEntry.WechatPay(appId,partnerId,prepayId,packageValue,nonceStr, timeStamp);
    }

    // 微信分享
    public static void WechatShare(String url,String thumUrl,String shareTitle,String shareDesc){
        WXEntry.Share(url,thumUrl,shareTitle,shareDesc);
    }

    // 是否开启通知
    public static boolean CheckNotifyEnabled(){

        // On Android 8.0 (API 26) and up the notification service is asked; older versions check
        // the notification app-op.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            return isEnableV26(m_unityActivity.getApplicationContext());
        }else{
            return isEnabledV19(m_unityActivity.getApplicationContext());
        }

    }
    // 跳转到权限设置界面
    public static void ShowApplicationSetting(){
        final Intent intent= new Intent();

        // Each branch targets the settings screen available on that API level. Only the 8.0+ path
        // and the paths below 4.4 add FLAG_ACTIVITY_NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0应用详情页
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", m_unityActivity.getPackageName(), null);
            intent.setData(uri);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 版本的时候，只能通过 app_package 和 app_uid
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // On API 21 to 25 the notification settings screen is opened, and it takes the package
            // name and uid as extras.
            intent.putExtra("app_package", m_unityActivity.getPackageName());
            intent.putExtra("app_uid", m_unityActivity.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //4.4
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + m_unityActivity.getPackageName()));
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //2.3和4.0的版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", m_unityActivity.getPackageName(), null);
                intent.setData(uri);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", m_unityActivity.getPackageName());
            }
        }
        // Unlike in JumpQQGroup, a failure to start the screen is not caught here and reaches the
        // caller.
        safedkStartActivity(m_unityActivity, intent);
    }

    /**
     * Looks up checkOpNoThrow and the OP_POST_NOTIFICATION constant by reflection, then compares
     * the mode for this app's uid and package with MODE_ALLOWED. Any reflection or runtime failure
     * is logged and answered as disabled.
     */
    private static boolean isEnabledV19(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());

            Method checkOpNoThrowMethod = appOpsClass.getMethod(
                    "checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the argument passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Calls areNotificationsEnabledForPackage on the hidden service behind NotificationManager.
     * Any exception is answered as enabled, which is the opposite default to isEnabledV19.
     */
    private static boolean isEnableV26 (Context context){
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            NotificationManager inm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Method getServiceMethod = inm.getClass().getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            Object iNotificationManager = getServiceMethod.invoke(inm);

            Method areNotificationsEnabledForPackage = iNotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            areNotificationsEnabledForPackage.setAccessible(true);
            return (boolean) areNotificationsEnabledForPackage.invoke(iNotificationManager, pkg, uid);
        } catch (Exception e) {
            return true;
        }
    }

    // 记录日志后启动Activity，intent为空时不处理
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // The log line is written before this check, so it appears even when nothing is started.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
//-------------------- End Private SDKUtil ------------------

}
