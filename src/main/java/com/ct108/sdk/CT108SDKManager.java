package com.ct108.sdk;

import android.app.Activity;
import android.content.Context;

import com.ct108.sdk.core.AppInfo;
import com.ct108.sdk.profile.ProfileManager;

/**
 * Entry point of the ct108 SDK: owns the one AppInfo of this process and the SDK settings.
 */
public class CT108SDKManager {
    private static CT108SDKManager instance;

    private final AppInfo appInfo = new AppInfo();
    private final Configurator configurator = new Configurator();

    private CT108SDKManager() {
    }

    public static synchronized CT108SDKManager getInstance() {
        if (instance == null) {
            instance = new CT108SDKManager();
        }
        return instance;
    }

    /**
     * Hall side: keeps the application context and reads the SDK settings from its meta-data; the
     * SDK's app is the hall's (its games run embedded in it).
     */
    public void initPlugin(Context context) {
        Context appContext = context.getApplicationContext();
        appInfo.setGroupId(AppInfo.TYPE_TCYAPP);
        ProfileManager.getInstance().init(appContext);
        configurator.load(appContext);
    }

    /** Game side: the same set-up, from the game activity's application. */
    public void initializeSDK(Activity activity) {
        initPlugin(activity);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public Configurator getConfigurator() {
        return configurator;
    }
}
