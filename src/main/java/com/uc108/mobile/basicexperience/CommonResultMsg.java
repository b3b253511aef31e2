package com.uc108.mobile.basicexperience;

/**
 * A result message prepared by the caller, sent in place of {@link CommonData#resultMsg}.
 */
public class CommonResultMsg {
    private String resultMsg;

    /**
     * Stored as given; getResultMsg returns it unchanged, null included.
     */
    public CommonResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
