/*
 * Returns the hardware id exactly as UserUtils.getHardID gives it.
 */
package com.uc108.gamecenter.commonutils.utils;

import com.uc108.mobile.tcy.userlibrary.UserUtils;

/**
 * The device's hardware id.
 */
public class HardwareUtil {

    public static String getHardID() {
        return UserUtils.getHardID();
    }
}
