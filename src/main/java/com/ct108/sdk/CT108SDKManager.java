package com.ct108.sdk;

import android.app.Activity;
import android.content.Context;

import com.ct108.sdk.core.AppInfo;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.velvira.libdeviceinfo.DiSDK;
import com.velvira.libdeviceinfo.entity.PkgType;

/**
 * Entry point of the ct108 SDK: owns the one AppInfo of this process and the SDK settings.
 */
public class CT108SDKManager {
    /**
     * Created lazily under the class lock.
     */
    private static CT108SDKManager instance;

    /**
     * Final, so every caller of getAppInfo sees the same object.
     */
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
     * SDK's app is the hall's (its games run embedded in it). Starts the device-info SDK with this
     * app's identity (the hall package, its version and channel), collecting the location as the
     * SDK does by default.
     */
    public void initPlugin(Context context) {
        // Only the application context is kept, so an activity passed in through initializeSDK is
        // not held by the singletons.
        Context appContext = context.getApplicationContext();
        appInfo.setGroupId(AppInfo.TYPE_TCYAPP);
        // ProfileManager must hold the context before anything reads preferences through it, such
        // as TcyRecommenderIDWrapper.
        ProfileManager.getInstance().init(appContext);
        configurator.load(appContext);
        com.velvira.libdeviceinfo.entity.AppInfo deviceAppInfo = new com.velvira.libdeviceinfo.entity.AppInfo();
        deviceAppInfo.setAppCode(appContext.getPackageName());
        deviceAppInfo.setAppVers(PackageUtilsInCommon.getVersionName());
        deviceAppInfo.setPkgType(PkgType.TCYAPP);
        String channel = ChannelUtils.getTcyChannel();
        // Only 1 to 18 digits are parsed, so Long.valueOf cannot overflow: "123" becomes 123,
        // while "abc" or a 19-digit value leave the channel id unset.
        if (channel != null && channel.matches("\\d{1,18}")) {
            deviceAppInfo.setChannelId(Long.valueOf(channel));
        }
        DiSDK.init(appContext, deviceAppInfo);
    }

    /** Game side: the same set-up, from the game activity's application. */
    public void initializeSDK(Activity activity) {
        // An Activity is a Context; initPlugin keeps only its application context.
        initPlugin(activity);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public Configurator getConfigurator() {
        return configurator;
    }
}
