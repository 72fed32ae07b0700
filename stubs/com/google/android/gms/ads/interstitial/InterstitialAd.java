/*
 * Stand-in for Google's ads SDK (see AdView): with no ad server, load never delivers an ad, so
 * the app's fields stay null and its null checks skip show.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {

    /**
     * Never calls the callback, while the SDK reports either a loaded ad or a failure.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
    }

    public abstract void show(Activity activity);
}
