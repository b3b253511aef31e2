package com.uc108.mobile.gamelibrary.bean;

/**
 * A game tag (category) of the hall, as the server lists it.
 */
public class TcyTag {
    /**
     * Gson fills these from the server's "GameCenterTags" list. There are no setters.
     */
    private int id;
    private String tagName;

    public int getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }
}
