// Stand-in for the Google Mobile Ads SDK's InterstitialAd: the ad service is not rebuilt here.
// A load succeeds at once; a shown ad opens and closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    /** How many of the coming loads fail; only a test sets it. */
    public static int failingLoads;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (failingLoads > 0) {
            failingLoads--;
            loaded = false;
            if (listener != null) {
                listener.onAdFailedToLoad(3);
            }
            return;
        }
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            // The SDK calls onAdClosed only once the user dismisses the ad.
            listener.onAdClosed();
        }
    }
}
