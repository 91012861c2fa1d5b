package com.example.androidhive;

public final class R {
    public static final class drawable {
        public static final int arrow = 2130837505;
        public static final int gradient_bg = 2130837645;
        public static final int gradient_bg_hover = 2130837646;
        public static final int heart = 2130837647;
        public static final int icon = 2130837685;
        public static final int image_bg = 2130837694;
        public static final int list_selector = 2130837760;
        public static final int no_image = 2130837771;
        public static final int play = 2130837784;
        public static final int rihanna = 2130837791;
    }

    public static final class id {
        public static final int artist = 2131493113;
        public static final int duration = 2131493114;
        public static final int list = 2131492897;
        public static final int list_image = 2131493112;
        public static final int thumbnail = 2131493111;
        public static final int title = 2131493040;
    }

    public static final class layout {
        public static final int list_row = 2130903143;
        public static final int main = 2130903144;
    }

    public static final class string {
        public static final int app_name = 2131558401;
        public static final int hello = 2131558400;
    }
}
