// Stand-in for an AppLovin MAX ad (com.applovin.mediation), served by the stand-in itself.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final String format;

    public MaxAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    /**
     * Returns the ad unit id here, while in AppLovin MAX this is the mediated network's own
     * placement id.
     */
    public String getNetworkPlacement() {
        return adUnitId;
    }

    /** No placement is passed to showAd, so there is none. */
    public String getPlacement() {
        return null;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getFormat() {
        return format;
    }
}
