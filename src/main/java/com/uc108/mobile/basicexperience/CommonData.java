package com.uc108.mobile.basicexperience;

import java.util.Map;

/**
 * What a caller knows about one data-lake point: result, request, package and extras.
 */
public class CommonData {
    /** 0 or 200 means success. */
    public int resultCode;
    public String resultMsg;
    public String requestUrl;
    /** Pairs timed events per package; null and "" are the same key. */
    public String packageName;
    /** Average download speed in MB/s; 0 means none. */
    public float speed;
    /** Extra fields sent as JSON in place of the message; "gameAbbr" and "gameVer" are also read. */
    public Map<String, String> extraMap;
    /** When set, its message replaces resultMsg. */
    public CommonResultMsg commonResultMsg;

    /**
     * Every field starts at its default, and resultCode 0 counts as success.
     */
    public CommonData() {
    }
}
