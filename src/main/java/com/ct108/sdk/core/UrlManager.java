package com.ct108.sdk.core;

/**
 * Which server environment the hall talks to.
 */
public class UrlManager {

    /** 0 release, 1 debug (1505), 2 pre-release, 3 debug 1506, 4 debug 1507; others act as release. */
    public static int URL_TYPE = 0;
}
