// Stand-in for the Google Mobile Ads SDK's AdSize: the ad service is not rebuilt here.
package com.google.android.gms.ads;

public class AdSize {

    /** A medium rectangle, 300 x 250 dp. */
    public static final AdSize e = new AdSize(300, 250);
    /** A banner, 320 x 50 dp. */
    public static final AdSize g = new AdSize(320, 50);

    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
