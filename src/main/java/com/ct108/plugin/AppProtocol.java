package com.ct108.plugin;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.AppInfo;
import com.ct108.sdk.profile.ProfileManager;

import java.util.HashMap;

/**
 * What a game asks of the SDK: who the user is, and the game it logs in as.
 */
public class AppProtocol {
    private static final AppProtocol INSTANCE = new AppProtocol();

    public static AppProtocol getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's id, 0 when logged out. */
    public int getUserId() {
        // Read from the profile on every call, so it follows logins and logouts.
        return ProfileManager.getInstance().getUserProfile().getUserId();
    }

    /**
     * Logs the game in as appId for the signed-in user: the SDK's AppInfo takes the game's id and
     * the login extras ("RecommenderID", "GameCode", "ChannelID").
     */
    public void login(int appId, HashMap<String, Object> extInfo) {
        AppInfo appInfo = CT108SDKManager.getInstance().getAppInfo();
        // Both game ids in the SDK's AppInfo take the same appId.
        appInfo.setGameId(appId);
        appInfo.setAppGameId(appId);
        // The extras are handed to AppInfo as given.
        appInfo.setExtInfo(extInfo);
    }
}
