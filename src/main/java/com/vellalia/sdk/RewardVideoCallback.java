package com.vellalia.sdk;

/**
 * Events of one rewarded video, as ApplovinMaxAd reports them.
 */
public interface RewardVideoCallback {
    void videoStart(String adId, String rewardType);

    void videoLoad();

    void videoComplete(String value);

    void videoError(String value);

    void videoClick(String adId, String rewardType);
}
