// Stand-in for the Adjust attribution SDK (com.adjust.sdk). Nothing is sent anywhere: events and
// the session state are written to the log under the tag "Adjust".
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate appToken=" + config.appToken + " environment=" + config.environment);
    }

    /** Ignored before onCreate, as the SDK ignores it. */
    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            return;
        }
        Log.i(TAG, "trackEvent " + event.eventToken + " " + event.callbackParameters);
    }

    public static void onResume() {
        Log.i(TAG, "session resumed");
    }

    public static void onPause() {
        Log.i(TAG, "session paused");
    }
}
