/*
 * Initialises QdSdk once with the application object when the process starts.
 */
package com.vellalia.sdk.test;

import android.app.Application;

import com.vellalia.sdk.QdSdk;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        QdSdk.getInstance().init(this);
    }
}
