// Stand-in for the Facebook SDK's settings (com.facebook): the switches are only logged.
package com.facebook;

import android.util.Log;

public class FacebookSdk {
    public static void setAutoInitEnabled(boolean enabled) {
        Log.i("Facebook", "autoInitEnabled=" + enabled);
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.i("Facebook", "autoLogAppEventsEnabled=" + enabled);
    }
}
