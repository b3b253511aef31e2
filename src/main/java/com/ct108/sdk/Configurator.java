/*
 * Reads four SDK settings from the application's manifest meta-data into fields that start at
 * their defaults; CT108SDKManager.initPlugin calls load, and until then the getters return those
 * defaults. A key that is absent keeps the field's current value, so loading again only overwrites
 * what the manifest carries.
 */
package com.ct108.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * SDK settings, read from the application's meta-data; the defaults hold when a key is absent.
 */
public class Configurator {
    private static final String KEY_SDK_USING = "sdk_using";
    private static final String KEY_TCY_CHANNEL = "is_tcy_channel";
    private static final String KEY_DEV = "is_dev";
    private static final String KEY_PAY_APP_CLIENT_ID = "pay_app_client_id";

    /** Account backend; "tcy" means the hall's own accounts. */
    private String sdkUsing = "tcy";
    private boolean tcyChannel;
    private boolean dev;
    private int payAppClientId;

    /**
     * When the package lookup throws or the app declares no meta-data, the method returns with
     * every field unchanged.
     */
    void load(Context context) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (metaData == null) {
            return;
        }
        // Each read gets the field's current value as its fallback, so with no sdk_using entry
        // sdkUsing stays "tcy", and with no is_dev entry dev stays false.
        sdkUsing = metaData.getString(KEY_SDK_USING, sdkUsing);
        tcyChannel = metaData.getBoolean(KEY_TCY_CHANNEL, tcyChannel);
        dev = metaData.getBoolean(KEY_DEV, dev);
        payAppClientId = metaData.getInt(KEY_PAY_APP_CLIENT_ID, payAppClientId);
    }

    public String getSdkUsing() {
        return sdkUsing;
    }

    /** True for the hall's own channel package. */
    public boolean isTcyChannel() {
        return tcyChannel;
    }

    public boolean isDev() {
        return dev;
    }

    public int getPayAppClientId() {
        return payAppClientId;
    }
}
