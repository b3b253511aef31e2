package com.uc108.mobile.api.hall.bean;

import java.io.Serializable;

/**
 * One hot search word from the server; the newest comes first.
 */
public class HotKeyword implements Serializable {
    /**
     * Fixed at 1. Changing it makes previously serialized words unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String title;

    public HotKeyword(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
