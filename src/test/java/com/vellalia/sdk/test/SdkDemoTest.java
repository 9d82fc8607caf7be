/*
 * Robolectric checks of the SDK through the demo app: a demo button, the back key, the
 * interstitial call on the QdSdk singleton, and FbUtil's event and key-hash helpers. Each test
 * starts the demo activity fresh and reads results from ShadowLog, joined per tag.
 */
package com.vellalia.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import com.vellalia.sdk.QdSdk;
import com.vellalia.sdk.fb.FbUtil;
import com.vellalia.tt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK through its demo app: MyApplication from the manifest and the demo MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkDemoTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the work posted during start-up before each test.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void demoButtonPlaysARewardedVideoAndBackExits() {
        // The button plays a rewarded video, and the two Adjust events must be logged one right
        // after the other.
        activity.findViewById(R.id.btn_show_video).performClick();
        idle();
        assertTrue(log("Adjust"), log("Adjust").contains("trackEvent 7iv6ic {}\ntrackEvent j26iun {}"));
        assertFalse(activity.isFinishing());
        // Back finishes the activity.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // The pause during shutdown is the last thing Adjust logs.
        assertTrue(log("Adjust").endsWith("session paused\n"));
        assertTrue(log("system.out").contains("SDKAgent onDestroy"));
    }

    @Test
    public void showInterDisplaysAnInterstitial() {
        QdSdk.getInstance().showInter();
        idle();
        assertTrue(log("Adjust"), log("Adjust").contains("trackEvent ajbgp4 {}\ntrackEvent o9dsug {}"));
    }

    @Test
    public void fbEventIsLoggedAndKeyHashIsTheCertificateDigest() {
        FbUtil.fbEvent("level_up");
        assertTrue(log("Facebook").contains("logEvent level_up"));

        // No signing certificate is registered yet, so there is no key hash.
        assertNull(FbUtil.printKeyHash(activity));
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("cafebabe")};
        // Once a certificate is set, the hash is the fixed text below, which ends in a newline.
        assertEquals("FGXa0SbTK/eqXTuVpcfDMc3/NN8=\n", FbUtil.printKeyHash(activity));
    }
}
