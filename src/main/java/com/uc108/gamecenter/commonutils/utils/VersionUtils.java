/*
 * Compares two dotted version names part by part as numbers, padding the shorter one with zeros so
 * "1.2" and "1.2.0" tie.
 */
package com.uc108.gamecenter.commonutils.utils;

import android.text.TextUtils;

/**
 * Compares dotted version names ("1.2.10").
 */
public class VersionUtils {

    /** @return true when newVer is later than oldVer; a missing oldVer counts as oldest */
    public static boolean isNewVersion(String oldVer, String newVer) {
        if (TextUtils.isEmpty(newVer)) {
            return false;
        }
        if (TextUtils.isEmpty(oldVer)) {
            return true;
        }
        String[] oldParts = oldVer.split("\\.");
        String[] newParts = newVer.split("\\.");
        for (int i = 0; i < Math.max(oldParts.length, newParts.length); i++) {
            // Example: old "1.2.9" and new "1.2.10" tie on 1 and 2, then 10 > 9 returns true; a
            // part that is not a number, such as "beta", counts as 0.
            long o = i < oldParts.length ? toNumber(oldParts[i]) : 0;
            long n = i < newParts.length ? toNumber(newParts[i]) : 0;
            if (n != o) {
                return n > o;
            }
        }
        return false;
    }

    private static long toNumber(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
