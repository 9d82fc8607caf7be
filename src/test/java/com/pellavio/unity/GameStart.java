/*
 * Runs one full launch of the game app for reading its log by eye, not for assertions. It starts
 * MainActivity, runs the delegate's init as the game would, drains the main looper, prints the
 * activity, and then shuts down through pause, stop and destroy.
 */
package com.pellavio.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellavio.leyo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game app under Robolectric and prints its log:
 * mvn -q test -Dtest=GameStart -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The game's scripts create the delegate and call its init().
        new UnityActivityDelegate().init();
        // Runs the work posted during start-up, so its log lines are printed too.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + controller.get());
        // Shutdown logs as well, so the printed log covers the whole lifecycle.
        controller.pause().stop().destroy();
    }
}
