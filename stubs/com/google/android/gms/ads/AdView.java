// Stand-in for the Google Mobile Ads SDK's banner AdView: the ad service is not rebuilt here.
// It takes its ad size on screen as a plain grey box and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF37474F);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        // The stand-in serves no ads, so it has no use for the unit.
    }

    /**
     * Fetches nothing; the SDK's loadAd requests a banner over the network.
     */
    public void loadAd(AdRequest request) {
        invalidate();
    }

    /** The stand-in has nothing running to resume. */
    public void resume() {
    }

    /** The stand-in has nothing running to pause. */
    public void pause() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : (int) (adSize.width * density);
        int height = adSize == null ? 0 : (int) (adSize.height * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
