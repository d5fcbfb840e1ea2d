package com.dorrovik.letter.wordsearch;

public final class R {

    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
    }

    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int cell=0x7f020001;
        public static final int home_button=0x7f020002;
        public static final int next_button=0x7f020003;
        public static final int p2=0x7f020004;
        public static final int hint2=0x7f020005;
        public static final int tm=0x7f020006;
        public static final int star_full=0x7f020007;
        public static final int star_high=0x7f020008;
        public static final int star_low=0x7f020009;
        public static final int star_empty=0x7f02000a;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f030000;
    }

    public static final class string {
        public static final int app_name=0x7f040007;
        public static final int common_google_play_services_unknown_issue=0x7f040000;
        public static final int s1=0x7f040001;
        public static final int s2=0x7f040002;
        public static final int s3=0x7f040003;
        public static final int s4=0x7f040004;
        public static final int s5=0x7f040005;
        public static final int s6=0x7f040006;
        public static final int rt_title=0x7f040008;
        public static final int rt_message=0x7f040009;
        public static final int rt_message3=0x7f04000a;
        public static final int rt_fb=0x7f04000b;
        public static final int rt_rt=0x7f04000c;
        public static final int rt_cancel=0x7f04000d;
        public static final int update_available=0x7f04000e;
        public static final int cancel=0x7f04000f;
        public static final int best_time_label=0x7f040010;
        public static final int cur_time_label=0x7f040011;
        public static final int word_found_label=0x7f040012;
        public static final int time_cost=0x7f040013;
        public static final int update_url=0x7f040014;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
    }

    public static final class color {
        public static final int cur_line=0x7f060000;
        public static final int cur_fill=0x7f060001;
        public static final int cur_fill_title=0x7f060002;
        public static final int red=0x7f060003;
        public static final int win_font=0x7f060004;
        public static final int win_font_border=0x7f060005;
    }

    public static final class id {
        public static final int playingBoard=0x7f070000;
        public static final int topAdView=0x7f070001;
        public static final int pausedBoard=0x7f070002;
        public static final int flPausedAdView=0x7f070003;
        public static final int ivPausedHome=0x7f070004;
        public static final int ivPausedPlay=0x7f070005;
        public static final int wonBoard=0x7f070006;
        public static final int tvTimeCost=0x7f070007;
        public static final int ivWonStarFirst=0x7f070008;
        public static final int ivWonStarSecond=0x7f070009;
        public static final int ivWonStarThird=0x7f07000a;
        public static final int flWonAdView=0x7f07000b;
        public static final int ivWonHome=0x7f07000c;
        public static final int ivNextPlay=0x7f07000d;
    }

    public static final class layout {
        public static final int activity_board=0x7f080000;
    }

    public static final class array {
        public static final int words=0x7f090000;
    }

    public static final class style {
        public static final int Theme_IAPTheme=0x7f050000;
        public static final int UnityThemeSelector=0x7f050002;
        public static final int VrActivityTheme=0x7f050001;
    }
}
