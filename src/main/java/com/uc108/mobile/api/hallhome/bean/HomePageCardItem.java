package com.uc108.mobile.api.hallhome.bean;

/**
 * One card of the home page as the server sends it, with its entries.
 */
public class HomePageCardItem {
    /** One entry of a card: a game (contentType 0/1), a function (2) or a link (3). */
    public static class App {
        public String appCode;
        public String id;
        public String packageName;
        public String iconUrl;
        /**
         * 0 and 1 are games, 2 is a function, 3 is a link. Only 2 and 3 use content.
         */
        public int contentType;
        public boolean isInstalled;
        public Content content;
    }

    /** What a function or link entry shows and opens. */
    public static class Content {
        public String name;
        public String iconUrl;
        public String value;
        public String bgUrl;
    }
}
