package com.huawei.android.util;

/**
 * Test-side stand-in for Huawei's notch query on a Huawei device: whether the screen has a
 * notch is the device's, set by the test that plays one.
 */
public class HwNotchSizeUtil {
    public static boolean notch;

    public static boolean hasNotchInScreen() {
        return notch;
    }
}
