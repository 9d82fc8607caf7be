// Stand-in for SafeDK's logger (com.safedk.android.utils): writes the text to the log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String text) {
        Log.d("SafeDK", text);
    }
}
