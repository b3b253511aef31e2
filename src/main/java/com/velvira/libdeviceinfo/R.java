package com.velvira.libdeviceinfo;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int system_location = 0x7f0a01f3;
        private layout() {
        }
    }

    public static final class id {
        public static final int comment_TextView = 0x7f08010c;
        public static final int main_LinearLayout = 0x7f0803fa;
        public static final int other_RelativeLayout = 0x7f08046a;
        public static final int start_location_textview = 0x7f080616;
        public static final int tishi_LinearLayout = 0x7f08066e;
        public static final int title_TextView = 0x7f080672;
        private id() {
        }
    }

    public static final class drawable {
        public static final int start_location_textview = 0x7f0704f7;
        private drawable() {
        }
    }
}
