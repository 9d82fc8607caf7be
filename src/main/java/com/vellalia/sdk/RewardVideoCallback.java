/*
 * Listener with one method per rewarded-video event; the reward amount arrives as a string, not a
 * number.
 */
package com.vellalia.sdk;

/**
 * Events of one rewarded video, as ApplovinMaxAd reports them.
 */
public interface RewardVideoCallback {
    void videoStart(String networkPlacement, String placement);

    void videoLoad();

    void videoComplete(String amount);

    void videoError(String msg);

    void videoClick(String networkName, String placement);
}
