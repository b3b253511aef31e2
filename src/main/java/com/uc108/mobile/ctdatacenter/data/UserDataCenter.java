package com.uc108.mobile.ctdatacenter.data;

/**
 * The signed-in user. Empty values (and user id 0) mean nobody is signed in.
 */
public class UserDataCenter {

    private static final UserDataCenter instance = new UserDataCenter();

    /**
     * The fields start as empty strings and user id 0, which is the signed-out state.
     */
    private volatile String accessToken = "";
    private volatile String userName = "";
    private volatile int userID;
    private volatile String nickName = "";

    private UserDataCenter() {
    }

    public static UserDataCenter getInstance() {
        return instance;
    }

    /** Records the user who has just signed in. */
    public void setUser(String accessToken, String userName, int userID, String nickName) {
        // Values are stored as given. Signing out means passing empty strings and 0.
        this.accessToken = accessToken;
        this.userName = userName;
        this.userID = userID;
        this.nickName = nickName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }
}
