/*
 * Declares the custom permission name strings as constants, grouped in a nested class, so code can
 * refer to them without repeating the literals.
 */
package com.uc108.mobile.qzss.huawei;

public final class Manifest {
    public static final class permission {
        public static final String PROCESS_PUSH_MSG = "com.uc108.mobile.qzss.huawei.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.uc108.mobile.qzss.huawei.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.uc108.mobile.qzss.huawei.permission.PUSH_WRITE_PROVIDER";
    }
}
