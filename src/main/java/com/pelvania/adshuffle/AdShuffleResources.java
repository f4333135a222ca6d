/*
 * Fixed integer resource ids for the ad shuffle views, split into view ids in Ids and image ids in
 * Drawables, so code can refer to these named constants instead of the raw values.
 */
package com.pelvania.adshuffle;

/**
 * Resource ids used by the ad shuffle views.
 */
public final class AdShuffleResources {
    /**
     * View ids: the first two are the ad container and the ad view, and the rest are grouped by
     * name prefix.
     */
    public static final class Ids {
        public final static int shuffle_ad_container = 0x7f0e0105;
        public final static int shuffle_ad = 0x7f0e0106;

        public final static int bombheart = 0x7f0e00fc;
        public final static int bombheart_top = 0x7f0e00fd;
        public final static int bombheart_wring = 0x7f0e00fe;
        public final static int bombheart_gesture = 0x7f0e00ff;
        public final static int bombheart_littlegirl = 0x7f0e0100;
        public final static int bombheart_slide = 0x7f0e0101;
        public final static int bombheart_help = 0x7f0e0102;
        public final static int bombheart_cut = 0x7f0e0103;
        public final static int bombheart_heart = 0x7f0e0104;

        public final static int gift_frame = 0x7f0e014a;
        public final static int sunshine = 0x7f0e014b;
        public final static int gift = 0x7f0e014c;
        public final static int gold_frame = 0x7f0e014d;
        public final static int gold = 0x7f0e014e;
        public final static int rocket_frame = 0x7f0e0177;
        public final static int rocket = 0x7f0e0178;
        public final static int water_loading = 0x7f0e017a;

    }

    /**
     * Image ids. The names bombheart, gift, gold and rocket also appear in Ids but hold different
     * values here, so Ids.gift and Drawables.gift cannot be swapped for each other.
     */
    public static final class Drawables {
        public static final int bombheart = 0x7f040028;
        public static final int gift = 0x7f040048;
        public static final int gold = 0x7f040049;
        public static final int rocket = 0x7f040064;
        public static final int waterballoon = 0x7f04006c;
    }
}
