/*
 * Has an effect only once it is registered with Application.registerActivityLifecycleCallbacks.
 * After that, every activity's resume and pause reach Adjust, so moving between two activities
 * gives a pause and then a resume. The other lifecycle events are left empty.
 */
package com.vellalia.sdk.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

/**
 * Lets Adjust's sessions follow the app: any activity that resumes or pauses resumes or pauses
 * the session.
 */
public class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
