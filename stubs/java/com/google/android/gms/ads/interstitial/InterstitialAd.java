// Stand-in for Google Mobile Ads' InterstitialAd (an ad service that can't be had here): a network
// that always has an ad for a non-empty unit id once MobileAds.initialize was called. Each ad shows
// once, as a plain full-screen panel.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import standin.StandIn;

public class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        if (MobileAds.isInitializeCalled() && adUnitId != null && !adUnitId.isEmpty()) {
            StandIn.later(() -> loadCallback.onAdLoaded(new InterstitialAd()));
        } else {
            StandIn.later(() -> loadCallback.onAdFailedToLoad(new LoadAdError(1, "No ad unit id, or MobileAds is not initialized")));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (shown) {
            StandIn.later(() -> callback.onAdFailedToShowFullScreenContent(new AdError(2, "The ad has already been shown")));
            return;
        }
        shown = true;
        StandIn.panel(activity, "Ad", () -> callback.onAdDismissedFullScreenContent());
        StandIn.later(() -> callback.onAdShowedFullScreenContent());
    }
}
