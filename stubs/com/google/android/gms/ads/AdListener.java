// Stand-in for the Google Mobile Ads SDK's AdListener: the ad service is not rebuilt here.
package com.google.android.gms.ads;

/**
 * Hears what an ad does: a() it loaded, b() it closed, c() it opened.
 */
public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
