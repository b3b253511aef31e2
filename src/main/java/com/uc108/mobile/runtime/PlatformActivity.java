package com.uc108.mobile.runtime;

import android.os.Bundle;

import java.util.Hashtable;

/**
 * The game screen the hall starts, in the game process: the game runtime's activity, kept as the
 * live instance while it exists.
 */
public class PlatformActivity extends AppActivity {
    private static PlatformActivity sActivity;

    /** The live game screen, or null. */
    public static PlatformActivity getActivity() {
        return sActivity;
    }

    /** What the engine tells of the game for a crash report; may be null. */
    public static Hashtable<String, String> getCrashInfo() {
        return getCrashExtraInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code that runs during the runtime's start-up already sees
        // this instance.
        sActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if no newer screen has replaced it, because a new instance's onCreate can
        // run before the old one's onDestroy.
        if (sActivity == this) {
            sActivity = null;
        }
    }
}
