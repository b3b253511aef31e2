package com.uc108.gamecenter.commonutils.utils;

/**
 * Converts dp to pixels with the display's density.
 */
public class PxUtils {
    public static int dip2px(float dp) {
        // Adding 0.5 rounds to nearest: 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * Utils.displayMetrics().density + 0.5f);
    }
}
