// Stand-in for the AppLovin SDK (com.applovin.sdk). No ad network is reached; the ads in
// com.applovin.mediation.ads fill from this process. A run or test sets noFill to make every
// full-screen load fail as an empty auction would.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public static boolean noFill;

    private static AppLovinSdk instance;
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /**
     * The listener is called at once, inside this call, while the AppLovin SDK calls it later,
     * once initialization finishes.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        Log.i("AppLovin", "initializeSdk mediationProvider=" + getInstance(context).mediationProvider);
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
