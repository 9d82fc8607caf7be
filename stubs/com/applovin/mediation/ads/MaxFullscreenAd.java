// Part of the AppLovin MAX stand-in (com.applovin.mediation.ads): loading and showing shared by
// the interstitial and the rewarded ad. A load answers on the main looper, as a network answer
// would come later.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

abstract class MaxFullscreenAd {
    private static final int NO_FILL = 204;

    private final String adUnitId;
    private final String format;
    MaxAdListener listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A load replaces whatever ad was loaded before.
                ready = !AppLovinSdk.noFill;
                if (ready) {
                    listener.onAdLoaded(new MaxAd(adUnitId, format));
                } else {
                    listener.onAdLoadFailed(adUnitId, new MaxError(NO_FILL, "No fill for " + adUnitId));
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Every callback runs synchronously inside this call, hide included, while AppLovin MAX opens
     * a full-screen activity and calls onAdHidden only after the user closes it.
     */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        MaxAd ad = new MaxAd(adUnitId, format);
        listener.onAdDisplayed(ad);
        play(ad);
        listener.onAdHidden(ad);
    }

    /** What the ad does between its display and its hide. */
    void play(MaxAd ad) {
    }
}
