package com.velvira.libdatalink;

/**
 * 程序的文件资源管理
 */
public final class R {

    private R() {
    }

    public static final class id {
        public static final int comment_TextView = 2131230988;
        public static final int tishi_LinearLayout = 2131232366;
        public static final int title_TextView = 2131232370;
        public static final int start_location_textview = 2131232278;
        public static final int other_RelativeLayout = 2131231850;
        public static final int main_LinearLayout = 2131231738;

        private id() {
        }
    }

    public static final class drawable {
        public static final int start_location_textview = 2131166455;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int system_location = 2131362291;

        private layout() {
        }
    }
}
