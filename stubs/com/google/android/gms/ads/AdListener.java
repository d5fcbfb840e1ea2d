// Stand-in for the Google Mobile Ads SDK's AdListener: the ad service is not rebuilt here.
package com.google.android.gms.ads;

/**
 * Hears what an ad does.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
