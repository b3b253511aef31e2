package com.uc108.mobile.api.gamelibrary.bean;

/**
 * The hall's game modes; each is one bit of {@link AppBean#supportModes}.
 */
public enum GameMode {
    /**
     * Each flag must be a distinct power of two so flags combine as bits.
     */
    MODE_CLASSIC(1),
    MODE_PLAY_TOGETHER(2);

    public final int flag;

    GameMode(int flag) {
        this.flag = flag;
    }
}
