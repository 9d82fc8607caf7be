// Stand-in for AppLovin MAX's rewarded ad (com.applovin.mediation.ads), one per ad unit id. A run
// or test sets rewardAmount, the amount each watched video rewards.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    public static int rewardAmount;

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, "REWARDED");
    }

    /**
     * The activity argument is ignored here, unlike the SDK.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        if (!instances.containsKey(adUnitId)) {
            instances.put(adUnitId, new MaxRewardedAd(adUnitId));
        }
        return instances.get(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fires started, completed and reward at once, with no video shown.
     */
    @Override
    void play(MaxAd ad) {
        MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
        rewardedListener.onRewardedVideoStarted(ad);
        rewardedListener.onRewardedVideoCompleted(ad);
        rewardedListener.onUserRewarded(ad, new MaxReward(rewardAmount));
    }
}
