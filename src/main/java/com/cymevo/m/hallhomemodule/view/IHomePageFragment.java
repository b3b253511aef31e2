package com.cymevo.m.hallhomemodule.view;

/**
 * What HomePageFragmentManager asks of the home page; every call comes on the UI thread.
 */
public interface IHomePageFragment {

    void hideFriendRedDot();

    void showFriendRedDot();

    /**
     * The text may be null or empty; the home fragment then shows its search hint.
     */
    void setSearchTvText(String text);

    void showNickNameDialog();
}
