// Stand-in for the Facebook SDK's app event logger (com.facebook.appevents): events are written
// to the log under the tag "Facebook".
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("Facebook", "logEvent " + eventName);
    }
}
