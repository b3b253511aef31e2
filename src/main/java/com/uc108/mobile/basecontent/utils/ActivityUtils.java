package com.uc108.mobile.basecontent.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Knows the activity on screen; the application calls {@link #init} at start.
 */
public class ActivityUtils {
    /**
     * Holds a static reference to an activity, cleared only when that activity is destroyed.
     */
    private static Activity showingActivity;
    /** The application the callbacks are registered with (each test run makes a new one). */
    private static Application registeredWith;

    public static synchronized void init(Application application) {
        // Repeated calls with the same application register nothing more, so callbacks are never
        // doubled. A new application gets a fresh set.
        if (registeredWith == application) {
            return;
        }
        registeredWith = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The last resumed activity wins. Pausing keeps it, so it may be in the
                // background.
                showingActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the shown activity is cleared. Destroying an older screen keeps the current
                // one.
                if (showingActivity == activity) {
                    showingActivity = null;
                }
            }
        });
    }

    /** The resumed activity, or the last one until it is destroyed; null when none. */
    public static Activity getShowingActivity() {
        return showingActivity;
    }
}
