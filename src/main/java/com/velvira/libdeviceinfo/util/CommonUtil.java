/*
 * Small helpers for device ids: MD5 hex digests and a test for ids made only of zeros.
 */
package com.velvira.libdeviceinfo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {

    /**
     * Lower-case hex MD5 of the bytes (32 chars).
     */
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x on a byte prints its unsigned value in two digits, so byte -1 becomes "ff"
                // and 10 becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            LoggerUtil.error(CommonUtil.class.getSimpleName(), e);
            return "";
        }
    }

    public static String md5(String value) {
        // Encodes as UTF-8 before hashing; a null value throws NullPointerException.
        return md5(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * True when the id is made of '0' only, ignoring ':' separators (so "00:00:00:00:00:00" counts).
     */
    public static boolean isZeroString(String value) {
        // Colons are stripped first, then "0+" must match the whole rest, so "0:0" gives true and
        // "00:0a" gives false.
        return value.replace(":", "").matches("0+");
    }
}
