// Stand-in for Huawei's HMS Ads Kit (not served): an ad request.
package com.huawei.hms.ads;

/**
 * One ad request; the stand-in requests carry no targeting.
 */
public class AdParam {

    /** Load failure codes. */
    public static final class ErrorCode {
        /** The request lacks an ad slot id. */
        public static final int INVALID_REQUEST = 1;
    }

    private AdParam() {
    }

    public static final class Builder {

        public AdParam build() {
            return new AdParam();
        }
    }
}
