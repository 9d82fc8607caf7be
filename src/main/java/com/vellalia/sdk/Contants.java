/*
 * Holds static settings: a channel name, the Adjust app token read by AdjustUtil, and the AppLovin
 * ad unit ids read by ApplovinMaxAd.
 */
package com.vellalia.sdk;

public class Contants {
    public static String CHANNEL = "googleplay";

    public static String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";

    public static String APPLOVIN_BANNER_ID = "YOUR_APPLOVIN_BANNER_ID";
    public static String APPLOVIN_INTER_ID = "YOUR_APPLOVIN_INTER_ID";
    public static String APPLOVIN_REWARD_ID = "YOUR_APPLOVIN_REWARD_ID";

}
