/*
 * Stand-in for Google's ads SDK (see AdView): told when an interstitial has loaded, which the
 * stand-in never does.
 */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
    }
}
