package com.uc108.mobile.channelsdk;

import android.app.Activity;
import android.util.Log;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;

/**
 * The package's channel ids, from the application's meta-data ("" when the build names none).
 */
public class CtChannelInfoSDK {
    private static final String META_TCY_PROMOTER = "TCY_PROMOTER";
    private static final String META_TCY_PAY_CHANNEL = "TCY_PAY_CHANNEL";
    private static final CtChannelInfoSDK INSTANCE = new CtChannelInfoSDK();

    public static CtChannelInfoSDK getInstance() {
        return INSTANCE;
    }

    public String getTcyChannel() {
        return ChannelUtils.getTcyChannel();
    }

    /** The promoter (recommender) id the package was built for. */
    public String getTcyPromoter() {
        return orEmpty(Utils.getMetaInfoDataString(META_TCY_PROMOTER));
    }

    /** The channel payments are booked to. */
    public String getTcyPayChannel() {
        return orEmpty(Utils.getMetaInfoDataString(META_TCY_PAY_CHANNEL));
    }

    /**
     * Missing meta-data reads as null and becomes "", so these getters never return null.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** Game side: the ids are read through the game's application; debug logs them. */
    public void init(Activity activity, boolean debug) {
        // A context that is already set, such as the hall's, is kept; the game's application
        // context fills in only when none exists.
        if (CtGlobalDataCenter.applicationContext == null) {
            CtGlobalDataCenter.applicationContext = activity.getApplicationContext();
        }
        // After this, the ids are read the same way as on the hall side.
        init(debug);
    }

    public String getTcyUmengChannel() {
        return ChannelUtils.getUmengChannel();
    }

    /** Hall side, once the application context is set; debug logs the ids. */
    public void init(boolean debug) {
        // With debug off, init reads nothing and has no effect. Each getter reads the meta-data
        // again on every call.
        if (debug) {
            Log.d("CtChannelInfoSDK", "channel " + getTcyChannel() + ", promoter " + getTcyPromoter()
                    + ", pay channel " + getTcyPayChannel() + ", umeng channel " + getTcyUmengChannel());
        }
    }
}
