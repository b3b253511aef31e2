package com.ct108.sdk.ct108sdk_login_phone_auth;

import java.util.Map;

/**
 * The result of a phone sign-in request; the map holds "code" and "msg".
 */
public interface CtAppInfoResultListener {

    /**
     * "code" holds a boxed Integer and "msg" the SDK's text.
     */
    void onRequestSuccess(Map<String, Object> resultMap);

    void onRequestFail(Map<String, Object> resultMap);
}
