package com.ct108.sdk.profile;

import android.content.Context;

/**
 * The signed-in user of the SDK. Identity and profile are never null; logged out they hold no
 * token and user id 0.
 */
public class ProfileManager {
    /**
     * Created lazily under the class lock.
     */
    private static ProfileManager instance;

    private Context applicationContext;
    /**
     * Final, so the getters never return null; both read UserDataCenter on each call rather than
     * holding state.
     */
    private final UserIdentity userIdentity = new UserIdentity();
    private final UserProfile userProfile = new UserProfile();

    private ProfileManager() {
    }

    public static synchronized ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Null until this runs; CT108SDKManager passes the application context.
        applicationContext = context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }
}
