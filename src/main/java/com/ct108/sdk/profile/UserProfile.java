package com.ct108.sdk.profile;

import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

/** Profile of the signed-in user (the hall's UserDataCenter). */
public class UserProfile {

    /** 0 when logged out. */
    public int getUserId() {
        // Read from UserDataCenter on every call; nothing is cached here.
        return UserDataCenter.getInstance().getUserID();
    }
}
