package com.velvira.libdeviceinfo.util;

import android.content.Context;

/**
 * Stand-in for the device maker's OAID service, which this host does not have. It never reports
 * an OAID, so DeviceInfo's hard id falls back to the other ids (MAC, IMEI, Android id, build
 * fingerprint).
 */
public class MdidUtil {

    /**
     * The context is not kept, so an instance holds no Activity.
     */
    public MdidUtil(Context context) {
    }

    /**
     * Null means "no OAID (yet)"; DeviceCore asks again on every getDeviceInfo().
     */
    public String getOAID() {
        return null;
    }
}
