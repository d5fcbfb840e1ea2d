// Stand-in for the Chartboost SDK, the app's custom ad: the ad service is not rebuilt here.
// An ad caches at once; a shown ad stays open until the back press closes it.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    private static final Set<String> cached = new HashSet<>();
    private static boolean showing;

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        showing = false;
    }

    /** Closes a showing ad and says that it took the back press. */
    public static boolean onBackPressed() {
        boolean consumed = showing;
        showing = false;
        return consumed;
    }

    public static void cacheInterstitial(String location) {
        // Caches at once; the SDK fetches the ad over the network first.
        cached.add(location);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        if (cached.remove(location)) {
            showing = true;
        }
    }
}
