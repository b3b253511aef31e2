package com.uc108.mobile.basecontent;

/**
 * State of the running application shared by the modules.
 */
public class GlobalApplication {
    /** True in the launch that follows a fresh install; set once at start-up. */
    public static boolean isFirstStartApp;
}
