package com.ct108.sdk.profile;

import android.text.TextUtils;

import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

/** Credentials of the signed-in user (the hall's UserDataCenter). */
public class UserIdentity {

    /** Null when logged out. */
    public String getAccessToken() {
        String accessToken = UserDataCenter.getInstance().getAccessToken();
        // An empty token is mapped to null, so callers need only one check.
        return TextUtils.isEmpty(accessToken) ? null : accessToken;
    }
}
