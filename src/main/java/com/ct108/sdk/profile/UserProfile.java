package com.ct108.sdk.profile;

/** Profile of the signed-in user. */
public class UserProfile {
    private int userId;

    /** 0 when logged out. */
    public int getUserId() {
        return userId;
    }
}
