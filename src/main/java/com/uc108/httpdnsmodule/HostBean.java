package com.uc108.httpdnsmodule;

/**
 * One answer of AliHttpDNSUtils for a host name.
 */
public class HostBean {
    /** Result codes handed on to the engine. */
    public static final int RESULT_CACHED = 0;
    /**
     * No address is known yet; the name is being resolved in the background.
     */
    public static final int RESULT_PENDING = 1;

    /** One resolved address, or null while none is known. */
    public String host;
    /** Every resolved address, or null while none is known. */
    public String[] hostArray;
    /**
     * Either RESULT_CACHED or RESULT_PENDING.
     */
    public int resultType;
}
