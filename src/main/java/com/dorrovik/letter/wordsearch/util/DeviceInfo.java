package com.dorrovik.letter.wordsearch.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DeviceInfo {

    /**
     * A short screen for its width: the long side under 1.5 times the short side (4:3 or 16:10).
     */
    public static boolean isCompact() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // 1600x1200 gives 1600 < 1800, so compact; 1920x1080 gives 1920 >= 1620, so not.
        return longSide < shortSide * 1.5f;
    }

    /**
     * A short side under 600 dp, as on a 7-inch tablet.
     */
    public static boolean isNarrow() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Pixels over density give dp: 1200 px at density 2 is 600 dp, so not narrow.
        return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density < 600;
    }
}
