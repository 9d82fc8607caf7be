/*
 * Launches the SDK demo activity once so its log can be read by eye, with no assertions. It drains
 * the main looper and prints the activity before shutting down.
 */
package com.vellalia.sdk.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the SDK demo app under Robolectric and prints its log:
 * mvn -q test -Dtest=DemoStart -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + controller.get());
        // Shutdown logs too, so the printed log shows the whole lifecycle.
        controller.pause().stop().destroy();
    }
}
