/*
 * Stand-in for Google's ads SDK, which can't be had here (no ad server either): an empty banner
 * view that takes its unit id, size and requests and never shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Can be set any number of times here, while the real AdView throws if the size is set twice.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** No ad server answers: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
