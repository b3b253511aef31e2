package com.uc108.mobile.api.profile.bean;

import java.io.Serializable;

/**
 * A menu entry from the hall server (Me page, settings) or a function card on the home.
 */
public class FoundModule implements Serializable {
    /**
     * Fixed, so modules serialized earlier stay readable.
     */
    private static final long serialVersionUID = 1L;

    /** Function codes this app can open from a home function card. */
    public static String[] FOUND_CODES = {"turntable", "friend"};

    /**
     * A home function card opens only when this code is in FOUND_CODES.
     */
    public String menuCode;
    public String menuName;
    public String iconUrl;
    public String h5Url;
    public String cornerIconUncomplete;
    public int businessType;
    public long redDotStamp;
    public long redDotLastClickStamp;
}
