/*
 * Waits in real time for the demo activity's Timer-driven banner to appear and then to disappear.
 * Between waits it checks the banner's placement and visibility and the Adjust event the banner
 * logs.
 */
package com.vellalia.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.vellalia.tt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The banner rotation runs on a java.util.Timer, in real time: shown at 30 s, closed at 50 s.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerRotationTest {

    /**
     * Polls every 250 ms and idles the main looper each time, so UI work posted from the Timer
     * thread runs. It returns the container once its presence matches shown, which is null when
     * waiting for closing, and fails after the given number of seconds.
     */
    private static View waitForBanner(MainActivity activity, boolean shown, long seconds) throws InterruptedException {
        long deadline = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
            View container = activity.findViewById(R.id.applovin_banner_container);
            if ((container != null) == shown) {
                return container;
            }
        }
        throw new AssertionError("banner " + (shown ? "never showed" : "never closed"));
    }

    @Test
    public void bannerShowsAtTheBottomThenCloses() throws InterruptedException {
        long start = System.currentTimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        View container = waitForBanner(activity, true, 40);
        // Allows about one second of slack below the scheduled show time.
        assertTrue(System.currentTimeMillis() - start >= 29000);
        View bannerLayout = (View) container.getParent();
        // The banner's parent layout is pinned to the bottom centre of the frame.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) bannerLayout.getLayoutParams()).gravity);
        MaxAdView adView = (MaxAdView) ((FrameLayout) container).getChildAt(0);
        assertEquals(View.VISIBLE, adView.getVisibility());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
            reported |= item.msg.equals("trackEvent w52t0r {}");
        }
        assertTrue(reported);

        // A wait of up to 25 s after showing covers the scheduled close.
        waitForBanner(activity, false, 25);
        assertEquals(View.GONE, adView.getVisibility());
        // Closing hides the ad view and also detaches its parent layout from the window.
        assertNull(bannerLayout.getParent());
    }
}
