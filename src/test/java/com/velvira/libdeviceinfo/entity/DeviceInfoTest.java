/*
 * Checks the order in which DeviceInfo.getHardId picks an identifier: OAID, MAC, IMEI, Android id,
 * then the build signature. The result is the one-based position, an underscore, and the MD5 of
 * the model, an underscore and the id; hardId sets the model to M1 every time. For example, with
 * an empty OAID the MAC wins, giving "2_" plus the MD5 of "M1_A4:50:46:12:34:56".
 */
package com.velvira.libdeviceinfo.entity;

import static org.junit.Assert.assertEquals;

import com.velvira.libdeviceinfo.util.CommonUtil;

import org.junit.Test;

public class DeviceInfoTest {

    private static final String MAC = "A4:50:46:12:34:56";
    private static final String IMEI = "861234567890123";
    private static final String ANDROID_ID = "5f2c1a9b7d3e8f10";
    private static final String SIGN = "vendor/model:15/AP3A/1:user/release-keys";

    private static String hardId(String oaid, String mac, String imei, String androidId, String sign) {
        DeviceInfo info = new DeviceInfo();
        info.setMobile("M1");
        info.setMac(mac);
        info.setImei(imei);
        info.setAndroidId(androidId);
        info.setSign(sign);
        info.setOaid(oaid);
        return info.getHardId();
    }

    private static String expected(int index, String id) {
        return index + "_" + CommonUtil.md5("M1_" + id);
    }

    @Test
    public void hardIdTakesFirstUsableIdInOrderOaidMacImeiAndroidIdSign() {
        // A non-empty OAID wins even though every other id is usable.
        assertEquals(expected(1, "oa-1"), hardId("oa-1", MAC, IMEI, ANDROID_ID, SIGN));
        assertEquals(expected(2, MAC), hardId("", MAC, IMEI, ANDROID_ID, SIGN));
        // placeholder and all-zero MACs are skipped
        assertEquals(expected(3, IMEI), hardId("", "02:00:00:00:00:00", IMEI, ANDROID_ID, SIGN));
        assertEquals(expected(3, IMEI), hardId("", "00:00:00:00:00:00", IMEI, ANDROID_ID, SIGN));
        // all-zero and short IMEIs are skipped
        assertEquals(expected(4, ANDROID_ID), hardId("", "", "000000000000000", ANDROID_ID, SIGN));
        // A null MAC is skipped in the same way as an empty one.
        assertEquals(expected(4, ANDROID_ID), hardId("", null, "12345", ANDROID_ID, SIGN));
        // the emulator's well-known Android id is skipped
        assertEquals(expected(5, SIGN), hardId("", "", "", "9774d56d682e549c", SIGN));
        // With no usable id, the prefix is 0 and the hash is the fixed value asserted here.
        assertEquals("0_c21f969b5f03d33d43e04f8f136e7682", hardId("", "", "", "", ""));
    }
}
