/*
 * Builds an interstitial ad on the application context and starts its load at once, so a caller
 * may get an ad that is still loading.
 */
package com.dorrovik.letter.wordsearch.common;

import com.dorrovik.letter.wordsearch.App;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialFactory {

    /**
     * Makes the interstitial and starts its first load.
     */
    public static InterstitialAd create() {
        InterstitialAd ad = new InterstitialAd(App.getInstance());
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }
}
