/*
 * Answers whether the activity's screen counts as large, using ScreenUtils' tablet test.
 */
package com.dorrovik.letter.wordsearch.util;

import android.app.Activity;

public class AppStarter {

    public static boolean isLargeScreen(Activity activity) {
        return ScreenUtils.isTablet(activity);
    }
}
