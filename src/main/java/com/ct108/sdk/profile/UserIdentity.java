package com.ct108.sdk.profile;

/** Credentials of the signed-in user. */
public class UserIdentity {
    private String accessToken;

    /** Null when logged out. */
    public String getAccessToken() {
        return accessToken;
    }
}
