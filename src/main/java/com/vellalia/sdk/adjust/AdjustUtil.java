/*
 * Wraps the Adjust SDK. initSDK configures it for the production environment with the token from
 * Contants, starts it, registers lifecycle callbacks on the application and then sets a flag.
 * trackEvent sends events only once that flag is set, copying each JSON entry into a callback
 * parameter.
 */
package com.vellalia.sdk.adjust;

import android.app.Application;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.vellalia.sdk.Contants;

import java.util.Iterator;

import org.json.JSONObject;

public class AdjustUtil {
    private static String TAG = "system.out";

    private static Application mApp;
    private static boolean isInit = false;

    public static void initSDK(Application mApp) {
        AdjustUtil.mApp = mApp;
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(mApp, Contants.ADJUST_APP_TOKEN, environment);
        Adjust.onCreate(config);
        AdjustUtil.mApp.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        // The flag is set last, so any trackEvent call made before setup has completed is silently
        // ignored.
        isInit = true;
    }

    public static void trackEvent(String eventName, JSONObject jsonObject) {
        if (isInit) {
            AdjustEvent event = new AdjustEvent(eventName);
            if (jsonObject != null) {
                for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    // optString turns a value of any JSON type into a string; for example
                    // {"level": 3} is sent as the parameter level = "3".
                    String value = jsonObject.optString(key);
                    Log.i(TAG, "------->>>>>>>>trackEvent........... " + key + " = " + value);
                    event.addCallbackParameter(key, value);
                }
            }
            Adjust.trackEvent(event);
        }
    }
}
