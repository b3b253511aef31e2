/*
 * Identifies the running ROM as a name and version pair.
 */
package com.velvira.libdeviceinfo.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the vendor ROM from the system property each vendor sets (Flyme from the build display
 * id), falling back to the manufacturer and the build display id.
 */
public class RomUtil {

    /**
     * Checked in this order, and the first property with a non-empty value wins. Each row holds
     * the ROM name to report and the property key to read.
     */
    private static final String[][] ROM_PROPS = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"ColorOS", "ro.build.version.opporom"},
            {"Funtouch", "ro.vivo.os.version"},
    };

    public static RomInfo getRomInfo() {
        for (String[] rom : ROM_PROPS) {
            String version = getSystemProperty(rom[1]);
            // An unset property and a failed reflective read both come back empty, so either case
            // moves on to the next row.
            if (!TextUtils.isEmpty(version)) {
                return new RomInfo(rom[0], version);
            }
        }
        // Reached only when none of the vendor properties is set.
        if (Build.DISPLAY.contains("Flyme")) {
            return new RomInfo("Flyme", Build.DISPLAY);
        }
        // Last resort: the manufacturer as name and the display id as version.
        return new RomInfo(Build.MANUFACTURER, Build.DISPLAY);
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection; get(key)
            // returns the value as a string.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Immutable result; its constructor is package-private, so only code in this package can build
     * one.
     */
    public static class RomInfo {
        private final String name;
        private final String version;

        RomInfo(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }
}
