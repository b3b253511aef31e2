package com.uc108.gamecenter.commondata;

import android.content.Context;

/**
 * Process-wide state shared by the hall's modules.
 */
public class CtGlobalDataCenter {
    /** Set to the Application by HallApplicationBase.onCreate. */
    public static Context applicationContext;
    /** Switches the data-lake points on; from the "basic_event_switch" setting. */
    public static boolean isOpenDatalink = true;
    /**
     * These flags start false in every new process until something sets them.
     */
    public static boolean isNewregister;
    public static boolean isShanYanInitSuccess;
    public static boolean isWhiteStyle;
}
