/*
 * Runs AppLovin MAX ads for one activity: a rewarded ad, an interstitial, and a banner that a
 * timer shows and hides in turn. init(Application) starts the SDK, and initSDK(Activity) then
 * stores the activity, preloads the rewarded ad and the interstitial and starts the timer. A show
 * call either plays an ad that is ready, or sets a pending flag and starts a load so that the load
 * listener plays it; each hide or failed display starts a new load. The listeners report ad events
 * to Adjust and pass rewarded events to the caller's RewardVideoCallback.
 */
package com.vellalia.sdk.applovin;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.vellalia.sdk.Contants;
import com.vellalia.sdk.RewardVideoCallback;
import com.vellalia.sdk.adjust.AdjustUtil;
import com.vellalia.tt.R;

import java.util.Timer;
import java.util.TimerTask;

public class ApplovinMaxAd {
    private String TAG = "system.out";
    /**
     * getInstance creates this on its first call, and every later call returns it.
     */
    public static ApplovinMaxAd instance;

    public ApplovinMaxAd() {

    }

    public static ApplovinMaxAd getInstance() {
        if (instance == null) {
            synchronized (ApplovinMaxAd.class) {
                instance = new ApplovinMaxAd();
            }
        }
        return instance;
    }

    private boolean debug = false;
    /**
     * Chooses what the next SHOW_BANNER tick does: true shows the banner and false closes it. It
     * starts as true, so the first tick shows the banner.
     */
    private boolean isShowBanner = true;
    private String reward_page = "";

    private Activity mActivity;


    /**
     * MAX is set as the mediation provider before initializeSdk. Completion is only logged, so the
     * loads in initSDK do not wait for it.
     */
    public void init(Application mApp) {
        AppLovinSdk.getInstance(mApp).setMediationProvider("max");
        AppLovinSdk.initializeSdk(mApp, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.v(TAG, "------->>>>>>>>AppLovinSdk onSdkInitialized........... ");
            }
        });
    }

    public void initSDK(Activity mActivity) {
        // The activity is kept for creating ad objects and attaching the banner. The rewarded ad
        // and the interstitial are preloaded here so the first show can play at once, and the
        // banner rotation starts.
        this.mActivity = mActivity;
        loadReward();
        loadInter();
        initTimer();
    }

    /**
     * Values of Message.what that mHandler switches on.
     */
    private final int INIT_SDK = 0;
    private final int LOAD_REWARD = 1;
    private final int SHOW_REWARD = 2;
    private final int LOAD_INTER = 3;
    private final int SHOW_INTER = 4;
    private final int SHOW_BANNER = 5;
    private final int EXIT_GAME = 6;

    /**
     * Handler() binds to the looper of the thread that creates this object, so messages the Timer
     * thread sends are handled on that looper's thread, and the banner view changes and finish()
     * run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A code with no case here is ignored.
            switch (msg.what) {
                case SHOW_INTER:
                    showInter();
                    break;
                case SHOW_BANNER:
                    // Alternates between showing and closing the banner
                    if (isShowBanner) {
                        isShowBanner = false;
                        showBanner();
                    } else {
                        isShowBanner = true;
                        closeBanner();
                    }
                    break;
                case EXIT_GAME:
                    exitGame();
                    break;
            }
        }
    };

    private void initTimer() {
        // Each call starts a new Timer thread, so calling initSDK twice gives two timers sending
        // ticks.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(SHOW_BANNER);
            }
        };
        // The first tick comes after 30 seconds and the rest every 20 seconds; since the ticks
        // alternate, the banner shows at 30 s, closes at 50 s, shows again at 70 s, and so on.
        timer.schedule(task, 30 * 1000, 20 * 1000);
    }

    private MaxInterstitialAd mMaxInterstitialAd;

    /**
     * Creates the interstitial once for the stored activity and reuses it afterwards. The listener
     * is set again and a load is requested on every call, including the calls from onAdHidden and
     * onAdDisplayFailed.
     */
    private void loadInter() {
        if (mMaxInterstitialAd == null) {
            mMaxInterstitialAd = new MaxInterstitialAd(Contants.APPLOVIN_INTER_ID, mActivity);
        }
        mMaxInterstitialAd.setListener(mMaxAdListener);
        mMaxInterstitialAd.loadAd();
    }

    /**
     * Set when showInter finds no ready ad; onAdLoaded clears it and shows the ad once.
     */
    private boolean isShowInter = false;

    public void showInter() {
        // Does nothing before initSDK, which creates and loads the interstitial. When it is not
        // ready, a pending show is flagged and a load starts, and onAdLoaded then displays it.
        if (mMaxInterstitialAd != null) {
            if (mMaxInterstitialAd.isReady()) {
                mMaxInterstitialAd.showAd();
            } else {
                isShowInter = true;
                loadInter();
            }
        }
    }

    /**
     * Reports display, hide and click to Adjust with fixed event tokens, and reloads after a hide
     * or a failed display. A failed load is only logged, so a pending isShowInter stays set until
     * a later load succeeds.
     */
    private MaxAdListener mMaxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin inter onAdLoaded........... ");
            if (isShowInter) {
                isShowInter = false;
                mMaxInterstitialAd.showAd();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin inter onAdDisplayed........... ");
            AdjustUtil.trackEvent("ajbgp4", null);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin inter onAdHidden........... ");
            AdjustUtil.trackEvent("o9dsug", null);
            // Loads the next interstitial so that a later showInter finds one ready.
            loadInter();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin inter onAdClicked........... ");

            AdjustUtil.trackEvent("qnje6x", null);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.e(TAG, "------->>>>>>>>applovin inter onAdLoadFailed...........code: " + error.getCode() + " ,msg= " + error.getMessage());

        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Log.e(TAG, "------->>>>>>>>applovin inter onAdDisplayFailed...........code: " + error.getCode() + " ,msg= " + error.getMessage());
            loadInter();
        }
    };

    private MaxRewardedAd mMaxRewardedAd;

    /**
     * MaxRewardedAd.getInstance supplies the rewarded ad for this unit id, and it is kept after
     * first use. As in loadInter, the listener is set again and a load starts on each call.
     */
    private void loadReward() {
        if (mMaxRewardedAd == null) {
            mMaxRewardedAd = MaxRewardedAd.getInstance(Contants.APPLOVIN_REWARD_ID, mActivity);
        }
        mMaxRewardedAd.setListener(mMaxRewardedAdListener);
        mMaxRewardedAd.loadAd();
    }

    /**
     * The latest callback given to showReward. It is replaced on each call and never cleared, so
     * events from later loads, such as the reload after a hide, also go to it.
     */
    private RewardVideoCallback mRewardVideoCallback;
    /**
     * Pending show, set when showReward finds no ready ad and cleared by onAdLoaded.
     */
    private boolean isShowReward;

    /**
     * The callback is stored even before initSDK; in that case mMaxRewardedAd is null, nothing
     * loads or shows, and no callback event fires for this request.
     */
    public void showReward(RewardVideoCallback mRewardVideoCallback) {
        this.mRewardVideoCallback = mRewardVideoCallback;
        if (mMaxRewardedAd != null) {
            if (mMaxRewardedAd.isReady()) {
                mMaxRewardedAd.showAd();
            } else {
                isShowReward = true;
                loadReward();
            }
        }
    }

    /**
     * Passes rewarded events to mRewardVideoCallback when one is set, and reports display, hide
     * and click to Adjust.
     */
    private MaxRewardedAdListener mMaxRewardedAdListener = new MaxRewardedAdListener() {

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin onRewardedVideoStarted........... ");
            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.videoStart(ad.getNetworkPlacement(), ad.getPlacement());
            }
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin reward onRewardedVideoCompleted........... ");
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            Log.i(TAG, "------->>>>>>>>applovin reward onUserRewarded........... " + reward.getAmount());
            if (mRewardVideoCallback != null) {
                // The reward amount reaches the callback as text; for example, an amount of 10
                // becomes "10".
                mRewardVideoCallback.videoComplete(reward.getAmount() + "");
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin reward onAdLoaded........... ");
            // videoLoad fires on every successful load, including the reload after a hide, and not
            // only when a show is pending.
            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.videoLoad();
            }
            if (isShowReward) {
                isShowReward = false;
                mMaxRewardedAd.showAd();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            Log.v(TAG, "--------------------------------------------------------------------------------------------------------------------------");
            Log.i(TAG, "------->>>>>>>>applovin reward onAdDisplayed...........getNetworkName: " + ad.getNetworkName());
            Log.i(TAG, "------->>>>>>>>applovin reward onAdDisplayed...........getNetworkPlacement: " + ad.getNetworkPlacement());
            Log.i(TAG, "------->>>>>>>>applovin reward onAdDisplayed...........getPlacement: " + ad.getPlacement());
            Log.i(TAG, "------->>>>>>>>applovin reward onAdDisplayed...........getAdUnitId: " + ad.getAdUnitId());
            Log.i(TAG, "------->>>>>>>>applovin reward onAdDisplayed...........getFormat: " + ad.getFormat());
            Log.v(TAG, "--------------------------------------------------------------------------------------------------------------------------");
            AdjustUtil.trackEvent("7iv6ic", null);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin reward onAdHidden........... ");

            AdjustUtil.trackEvent("j26iun", null);
            // Loads the next rewarded ad so that a later showReward can play it at once.
            loadReward();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin reward onAdClicked........... ");
            AdjustUtil.trackEvent("2gsbeh", null);

            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.videoClick(ad.getNetworkName(), ad.getPlacement());
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.e(TAG, "------->>>>>>>>applovin reward onAdLoadFailed...........code: " + error.getCode() + " ,msg: " + error.getMessage());

            // A failed load leaves isShowReward set, so the ad plays as soon as a later load
            // succeeds, for example one started by the next showReward.
            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.videoError(error.getMessage());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Log.e(TAG, "------->>>>>>>>applovin reward onAdDisplayFailed...........code: " + error.getCode() + " ,msg: " + error.getMessage());
            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.videoError(error.getMessage());
            }
            loadReward();
        }

    };

    /**
     * Banner height in pixels, used for both the inflated holder layout and the ad view inside it.
     */
    private int height = 180;

    /**
     * banner_view is the layout added over the activity content; banner_container is the view
     * inside it, found by the id applovin_banner_container, that holds the ad view.
     */
    private View banner_view;
    private ViewGroup banner_container;

    private MaxAdView mMaxAdView;

    /**
     * Shows the banner view only after an ad has loaded, reports display and click to Adjust, and
     * removes the banner when it is hidden. Failures are only logged.
     */
    private MaxAdViewAdListener mMaxAdViewAdListener = new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin banner onAdExpanded........... ");

        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin banner onAdCollapsed........... ");

        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin banner onAdLoaded........... ");

            // showBanner adds the view hidden, so the banner area becomes visible only once an ad
            // has actually loaded.
            mMaxAdView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin banner onAdDisplayed........... ");
            AdjustUtil.trackEvent("w52t0r", null);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin banner onAdHidden........... ");
            // closeBanner hides the ad view, stops its refresh and detaches the holder layout.
            closeBanner();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin banner onAdClicked........... ");
            AdjustUtil.trackEvent("wyw1sa", null);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.e(TAG, "------->>>>>>>>applovin banner onAdLoadFailed...........code: " + error.getCode() + " ,msg: " + error.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Log.e(TAG, "------->>>>>>>>applovin banner onAdDisplayFailed...........code: " + error.getCode() + " ,msg: " + error.getMessage());
        }
    };

    public void onDestroy(Activity mActivity) {
        Log.i(TAG, "------->>>>>>>>SDKAgent onDestroy........... ");
    }

    public void onExit() {
        // Finishing is posted to mHandler rather than done directly, so it runs on the handler's
        // thread.
        mHandler.sendEmptyMessage(EXIT_GAME);
    }

    private void exitGame() {
        // Uses the activity stored by initSDK, not the one passed to the lifecycle methods, so
        // initSDK must have been called first.
        mActivity.finish();
    }

    public void onPause(Activity mActivity) {

    }

    public void onResume(Activity mActivity) {

    }


    /**
     * Each step checks for null, so a call made before any banner has been shown has no effect.
     */
    public void closeBanner() {
        if (mMaxAdView != null) {
            mMaxAdView.setVisibility(View.GONE);
            // Stops the hidden ad view from refreshing on its own.
            mMaxAdView.stopAutoRefresh();
        }
        if (banner_view != null && banner_container != null) {
            // Detaches the banner layout from the activity's content, and the ad view goes with it.
            ViewGroup bv = (ViewGroup) banner_view.getParent();
            if (bv != null)
                bv.removeView(banner_view);
        }
    }

    private void showBanner() {

        // Every show builds a new holder layout and a new ad view, and closeBanner first detaches
        // the previous layout, so only one banner layout is attached at a time.
        closeBanner();
        // Must run before the ad view is added, because banner_container is set here.
        initBannerView();
        mMaxAdView = new MaxAdView(Contants.APPLOVIN_BANNER_ID, mActivity);
        mMaxAdView.setListener(mMaxAdViewAdListener);

        // Full width and height pixels tall.
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mMaxAdView.setLayoutParams(mLayoutParams);
        mMaxAdView.setBackgroundColor(Color.TRANSPARENT);
        // Kept hidden until the listener's onAdLoaded makes it visible, so no empty area shows
        // while the ad loads.
        mMaxAdView.setVisibility(View.GONE);
        banner_container.addView(mMaxAdView);
        mMaxAdView.loadAd();
    }

    /**
     * Inflates the layout without a parent and adds it over the activity content, centred at the
     * bottom, full width and height pixels tall. The previous layout has already been removed, so
     * the activity-wide lookup finds the container of this new layout.
     */
    private void initBannerView() {
        banner_view = mActivity.getLayoutInflater().inflate(R.layout.applovin_banner_layout, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mActivity.addContentView(banner_view, lp);
        banner_container = mActivity.findViewById(R.id.applovin_banner_container);
    }
}
