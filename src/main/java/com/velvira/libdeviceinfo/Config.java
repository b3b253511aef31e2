/*
 * Shared constants; DeviceCore stamps DEFAULT_OS_TYPE and DEFAULT_DISDK_VERSION onto each
 * collected DeviceInfo and into the extended JSON.
 */
package com.velvira.libdeviceinfo;

import java.util.Arrays;
import java.util.List;

public class Config {

    public final static List<String> CONST_MAC_LIST = Arrays.asList("020000000000", "02:00:00:00:00:00");

    public final static List<String> CONST_ANDRID_LIST = Arrays.asList("9774d56d682e549c");

    public final static String DEFAULT_DISDK_VERSION = "andr.2.0.0";

    public final static Integer DEFAULT_OS_TYPE = 1;
}
