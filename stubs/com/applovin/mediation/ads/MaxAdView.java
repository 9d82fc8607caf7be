// Stand-in for AppLovin MAX's banner view (com.applovin.mediation.ads). It stays empty; a load
// answers on the main looper with a loaded and a displayed ad.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds here and ignores AppLovinSdk.noFill, while a real MAX banner load can fail
     * and call onAdLoadFailed.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAd ad = new MaxAd(adUnitId, "BANNER");
                listener.onAdLoaded(ad);
                listener.onAdDisplayed(ad);
            }
        });
    }

    public void stopAutoRefresh() {
        Log.i("AppLovin", "stopAutoRefresh " + adUnitId);
    }
}
