/*
 * Static helpers the Unity game calls for device facts, all reading UnityPlayer.currentActivity,
 * so that activity must exist before any of them runs. init() sets the emulator flag from build
 * properties and registers a layout listener on the window's root view; that listener alone writes
 * the keyboard height, which getSoftKeyboardHeight later reads. The clipboard methods share one
 * lookup of the system clipboard service.
 */
package com.pellavio.unity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.unity3d.player.UnityPlayer;

/**
 * Device facts for Unity, read from the current Unity activity.
 */
public class DeviceInfo {
    private static String TAG = "system.out";

    /**
     * Public and writable from outside; false until init() runs, and each init() call computes it
     * again.
     */
    public static boolean m_isEmulator = false;
    /**
     * Written on every global layout pass after init(); it stays 0 until the first pass.
     */
    private static int m_softKeyboardHeight = 0;

    // 检测模拟器并开始跟踪软键盘高度
    public static void init() {
        // One match is enough; for example, hardware "ranchu" alone sets the flag.
        m_isEmulator = Build.FINGERPRINT.startsWith("generic")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || Build.MODEL.contains("Emulator");
        Log.i(TAG, "------->>>>>>>>DeviceInfo init...........isEmulator: " + m_isEmulator);

        final View decorView = UnityPlayer.currentActivity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 根视图高度减去可见区域底部即为软键盘高度
                Rect visible = new Rect();
                decorView.getWindowVisibleDisplayFrame(visible);
                // Example: a root view 2000 px tall with the visible frame ending at 1700 px gives
                // 300. With no keyboard the two values match and the result is 0.
                m_softKeyboardHeight = decorView.getRootView().getHeight() - visible.bottom;
            }
        });
    }

    public static String getSysUdid() {
        return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void copyTextToClipboard(String text) {
        getClipboard().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String pasteTextFromClipboard() {
        ClipData clip = getClipboard().getPrimaryClip();
        // Only the first item is read. A missing clip, an empty clip or a first item with no text
        // all give "" instead of null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static int getSoftKeyboardHeight() {
        return m_softKeyboardHeight;
    }

    private static ClipboardManager getClipboard() {
        Activity activity = UnityPlayer.currentActivity;
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
