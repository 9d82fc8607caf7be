/*
 * Robolectric tests of the game's Java side, each starting MainActivity fresh in setUp and then
 * calling UnityActivityDelegate's static methods the way the game scripts do. Results are read
 * from outside the app. Messages to the game are read from ShadowLog under the "Unity" tag, and
 * SDK activity under the "Adjust", "AppLovin", "Facebook" and "system.out" tags. Started intents
 * and permission requests are read from the ShadowActivity, and some results are plain return
 * values. Several checks search or test the end of a whole joined log, so a test's order of calls
 * matters.
 */
package com.pellavio.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.login.LoginManager;
import com.pellavio.leyo.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.vellalia.per.LeyoPermissions;
import com.vellalia.per.OnPermission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game app as the Unity game drives it: MyApplication from the manifest, MainActivity built
 * by Robolectric, and the static bridge UnityActivityDelegate.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAppTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * These three fields are reassigned by every startGame call, including the second one in the
     * no-fill test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowActivity shadowActivity;

    private void startGame() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowActivity = shadowOf(activity);
        // Runs after setup, as the game does; running it again also recomputes the emulator flag.
        new UnityActivityDelegate().init();
        // Drains work posted during start-up, so its log lines exist before a test reads them.
        idle();
    }

    @Before
    public void setUp() {
        startGame();
    }

    @After
    public void tearDown() {
        // noFill is static and would otherwise carry into later tests in the same run.
        AppLovinSdk.noFill = false;
    }

    private static void idle() {
        // Robolectric's paused looper runs posted messages only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String log(String tag) {
        // Joins every message for the tag, one per line, so tests can search the text or check how
        // it ends.
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    private static String unity() {
        return log("Unity");
    }

    private static void assertLogged(String tag, String text) {
        // On failure the message includes the whole log for the tag, which shows what was logged
        // instead.
        assertTrue(tag + " log lacks " + text + ":\n" + log(tag), log(tag).contains(text));
    }

    /** Answers a permission request the way the system does, through the activity's results. */
    private void answerPermissions(int... results) {
        // Takes the oldest unanswered start-for-result intent, which is how a permission request
        // appears here.
        ShadowActivity.IntentForResult request = shadowActivity.getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // The answer reuses the request's names, so results[i] answers names[i].
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowActivity.receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    /**
     * Records each callback as one line of text, so a whole sequence can be checked with one
     * assertEquals.
     */
    private static class Answer implements OnPermission {
        final List<String> answers = new ArrayList<>();

        @Override
        public void hasPermission(List<String> granted, boolean isAll) {
            answers.add("granted " + granted + " all=" + isAll);
        }

        @Override
        public void noPermission(List<String> denied, boolean quick) {
            answers.add("denied " + denied + " quick=" + quick);
        }
    }

    @Test
    public void gameStartInitialisesTheSdksAndAsksForPermissions() {
        assertLogged("Adjust", "onCreate appToken=YOUR_ADJUST_APP_TOKEN environment=production");
        assertLogged("AppLovin", "initializeSdk mediationProvider=max");
        assertLogged("Facebook", "autoInitEnabled=true");
        assertLogged("system.out", "applovin reward onAdLoaded");
        // Must be this activity, because the delegate's helpers read UnityPlayer.currentActivity.
        assertSame(activity, UnityPlayer.currentActivity);
        View content = activity.findViewById(android.R.id.content);
        // The UnityPlayer view is the first child of the content frame.
        assertTrue(((ViewGroup) content).getChildAt(0) instanceof UnityPlayer);
        Intent request = shadowActivity.getNextStartedActivityForResult().intent;
        // The start-up request asks for phone state and then storage, in that order.
        assertEquals(Arrays.asList(PHONE, STORAGE),
                Arrays.asList(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
    }

    @Test
    public void leyoPermissionsAnswerReachesTheCaller() {
        // PHONE is already held, so only STORAGE is asked and one result answers it. The callback
        // still lists PHONE first, because held names come first.
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        Answer answer = new Answer();
        LeyoPermissions.with(activity).permission(PHONE, STORAGE).request(answer);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList("granted [" + PHONE + ", " + STORAGE + "] all=true"), answer.answers);
    }

    @Test
    public void leyoPermissionsTellsADenialFromADenialForGood() {
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Answer answer = new Answer();
        LeyoPermissions.with(activity).permission(PHONE, STORAGE).request(answer);
        answerPermissions(PackageManager.PERMISSION_DENIED);

        // With no rationale the second denial counts as permanent and gives quick=true. Nothing is
        // granted that time, so no hasPermission line is added.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        LeyoPermissions.with(activity).permission(STORAGE).request(answer);
        answerPermissions(PackageManager.PERMISSION_DENIED);

        assertEquals(Arrays.asList(
                "granted [" + PHONE + "] all=false",
                "denied [" + STORAGE + "] quick=false",
                "denied [" + STORAGE + "] quick=true"), answer.answers);
    }

    @Test
    public void getAllPermissionAsksForEveryDeclaredPermission() {
        activity.GetAllPermission();
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        // The same request code is passed back in the next test.
        assertEquals(1000, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.INTERNET, PHONE, STORAGE),
                Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void afterPermissionGrantedRunsAgainOnlyWhenAllAreGranted() {
        activity.GetAllPermission();
        ShadowActivity.PermissionsRequest first = shadowActivity.getLastRequestedPermission();
        String[] perms = first.requestedPermissions;
        int g = PackageManager.PERMISSION_GRANTED;
        // One denial among three: no new request is made, so the last request is still the same
        // object.
        activity.onRequestPermissionsResult(1000, perms, new int[]{g, PackageManager.PERMISSION_DENIED, g});
        assertSame(first, shadowActivity.getLastRequestedPermission());
        // The device still holds none, so GetAllPermission, run again, asks once more.
        activity.onRequestPermissionsResult(1000, perms, new int[]{g, g, g});
        assertNotSame(first, shadowActivity.getLastRequestedPermission());
    }

    @Test
    public void lifecycleIsForwardedToAdjustAndTheAdHelper() {
        controller.pause();
        assertLogged("Adjust", "session paused");
        controller.resume();
        assertTrue(log("Adjust").endsWith("session resumed\n"));
        controller.pause().stop().destroy();
        assertLogged("system.out", "SDKAgent onDestroy");
    }

    @Test
    public void deviceInfo() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The id is returned exactly as Settings.Secure stores it.
        assertEquals("a1b2c3", UnityActivityDelegate.getSysUdid());
        assertFalse(UnityActivityDelegate.IsEmulator());
        // A soft keyboard covers the bottom 300 px of the root view.
        View decor = activity.getWindow().getDecorView();
        // The root view grows by 300 px while the visible frame stays put, so root height minus
        // visible bottom comes to 300.
        decor.layout(0, 0, decor.getWidth(), decor.getHeight() + 300);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(300, UnityActivityDelegate.getSoftKeyboardHeight());
    }

    @Test
    public void emulatorBuildPropertiesAreDetected() {
        ShadowBuild.setHardware("ranchu");
        // Running init again recomputes the flag from the changed hardware name.
        new UnityActivityDelegate().init();
        assertTrue(UnityActivityDelegate.IsEmulator());
    }

    @Test
    public void clipboardPasteReturnsWhatCopySet() {
        // Nothing has been copied yet, so paste gives "" and not null.
        assertEquals("", UnityActivityDelegate.pasteTextFromClipboard());
        UnityActivityDelegate.copyTextToClipboard("邀请码 42");
        // The round trip keeps non-ASCII text intact.
        assertEquals("邀请码 42", UnityActivityDelegate.pasteTextFromClipboard());
    }

    @Test
    public void trackAdjustSendsStringCallbackParameters() {
        // The first argument is a channel and an event name separated by a comma. The JSON
        // object's fields become Adjust callback parameters, here {level=5}.
        UnityActivityDelegate.Track("adjust,abc123", "{\"level\":5}");
        assertLogged("Adjust", "trackEvent abc123 {level=5}");
    }

    @Test
    public void trackRoutesEachChannel() {
        // Text that is not JSON still sends the event, with no parameters.
        UnityActivityDelegate.Track("adjust,abc123", "not json");
        assertLogged("Adjust", "trackEvent abc123 {}");
        UnityActivityDelegate.Track("reyun,register", "{}");
        assertLogged("system.out", "ReyunTrackingioRegister");
        UnityActivityDelegate.Track("reyun,login", "{}");
        assertLogged("system.out", "ReyunTrackingioLogin");
        UnityActivityDelegate.Track("reyun,levelup", "{}");
        assertLogged("system.out", "ReyunTracking........... levelup");
        // An unknown channel sends nothing to Adjust.
        UnityActivityDelegate.Track("other,levelup", "not json");
        assertFalse(log("Adjust").contains("levelup"));
    }

    @Test
    public void rewardedVideoReportsStartThenReward() {
        // Static, and reported to the game as the string "10".
        MaxRewardedAd.rewardAmount = 10;
        UnityActivityDelegate.PlayRewardAd();
        idle();
        String unity = unity();
        int start = unity.lastIndexOf("ad_reward_start_success");
        // The finished message must come after the most recent start message.
        assertTrue(unity, start >= 0 && unity.indexOf("{\"ad_reward_finished\":\"10\"}", start) > start);
        assertLogged("Adjust", "trackEvent 7iv6ic {}");
        assertLogged("Adjust", "trackEvent j26iun {}");
    }

    @Test
    public void rewardedVideoThatFailsToLoadReportsFailure() {
        AppLovinSdk.noFill = true;
        // Started again after noFill is set, so the start-up load sees it.
        startGame();
        UnityActivityDelegate.PlayRewardAd();
        idle();
        // The game's last message is the failure, and no start was ever reported.
        assertTrue(unity(), unity().endsWith("ad_reward_failed\n"));
        assertFalse(unity().contains("ad_reward_start_success"));
    }

    @Test
    public void interAndBannerFinishAtOnce() {
        UnityActivityDelegate.PlayInterAd();
        UnityActivityDelegate.PlayBannerAd();
        // Both finish messages are sent at once, with no looper idling, through
        // UGlobalGameObject.OnAndroidMessage.
        assertTrue(unity().endsWith("ad_inter_finished\nUGlobalGameObject.OnAndroidMessage: ad_banner_finished\n"));
    }

    @Test
    public void jumpQQGroupStartsTheQQIntent() {
        UnityActivityDelegate.JumpQQGroup("AbC");
        // The group key AbC ends up URL-encoded inside the url parameter of the scheme URI.
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DAbC",
                shadowActivity.getNextStartedActivity().getDataString());
        assertFalse(unity().contains("no_install_qq"));
    }

    @Test
    public void jumpQQGroupWithoutQQTellsTheGame() {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which is the case where the app is not installed.
        shadowOf(activity.getApplication()).checkActivities(true);
        UnityActivityDelegate.JumpQQGroup("AbC");
        assertLogged("Unity", "no_install_qq");
    }

    @Test
    public void wechatGoesThroughTheOpenSdk() {
        shadowActivity.getNextStartedActivity(); // MainActivity's permission request
        // WeChat counts as present only once a package with its name is installed.
        assertFalse(UnityActivityDelegate.WechatExist());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        assertTrue(UnityActivityDelegate.WechatExist());

        UnityActivityDelegate.WechatLogin();
        Intent login = shadowActivity.getNextStartedActivity();
        assertEquals("com.tencent.mm", login.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", login.getStringExtra("_wxapi_sendauth_req_scope"));

        // The thumbnail URL cannot be read, so the thumbnail comes from the app icon and is still
        // non-empty.
        UnityActivityDelegate.WechatShare("https://example.com/game", "file:///missing.png", "Title", "Desc");
        Intent share = shadowActivity.getNextStartedActivity();
        assertEquals("https://example.com/game", share.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("Title", share.getStringExtra("_wxobject_title"));
        assertTrue(share.getByteArrayExtra("_wxobject_thumbdata").length > 0);

        // Without a sign the OpenSDK refuses the payment, so WeChat is not started.
        UnityActivityDelegate.WechatPay("wx1", "p1", "prepay1", "Sign=WXPay", "nonce", "1700000000");
        assertEquals(null, shadowActivity.getNextStartedActivity());
    }

    /**
     * Starts the login, checks that only public_profile is requested, and returns the intent so
     * the caller can answer it.
     */
    private Intent startFacebookLogin() {
        UnityActivityDelegate.FaceBookLogin();
        ShadowActivity.IntentForResult login = shadowActivity.getNextStartedActivityForResult();
        assertEquals(Arrays.asList("public_profile"), login.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        return login.intent;
    }

    @Test
    public void facebookLoginSendsTheUserIdToTheGame() {
        Intent login = startFacebookLogin();
        // A RESULT_OK carrying a user id reaches the game as a FacebookUserId JSON message.
        shadowActivity.receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "1029384756"));
        assertLogged("Unity", "{\"FacebookUserId\":\"1029384756\"}");
    }

    @Test
    public void cancelledFacebookLoginTellsTheGameNothing() {
        Intent login = startFacebookLogin();
        // A cancel is only logged; the game gets no message.
        shadowActivity.receiveResult(login, Activity.RESULT_CANCELED, null);
        assertLogged("system.out", "fb login onCancel");
        assertFalse(unity().contains("FacebookUserId"));
    }

    @Test
    public void notificationsCheckAndSettingsScreen() {
        // Robolectric's notification service answers false to the hidden query.
        assertFalse(UnityActivityDelegate.CheckNotifyEnabled());
        UnityActivityDelegate.ShowApplicationSetting();
        Intent settings = shadowActivity.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens on this app's own package.
        assertEquals("package:com.idle.property.real.estate.tycoon.mogul", settings.getDataString());
    }
}
