// Stand-in for the IronSource mediation SDK (an ad service that can't be had here): a network that
// always has an ad once init was called with a non-empty app key. Reports reach the listeners on the
// main thread afterwards; a show puts up a plain full-screen panel on the activity given to init.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import standin.StandIn;

public class IronSource {
    private static final String TAG = "IronSource";
    private static Activity activity;
    private static boolean initialized;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    /**
     * The id is ignored in this stub, unlike IronSource, which stores it as the user's id.
     */
    public static void setUserId(String userId) {
    }

    public static String getAdvertiserId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any non-empty app key counts as valid here, while IronSource checks the key with its
     * servers.
     */
    public static void init(Activity activity, String appKey, final InitializationListener listener) {
        IronSource.activity = activity;
        initialized = appKey != null && !appKey.isEmpty();
        if (initialized) {
            StandIn.later(() -> listener.onInitializationComplete());
        } else {
            Log.w(TAG, "init failed: no app key");
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadInterstitial() {
        if (initialized) {
            StandIn.later(() -> {
                interstitialReady = true;
                interstitialListener.onInterstitialAdReady();
            });
        } else {
            StandIn.later(() -> interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(508, "init was not called with an app key")));
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            StandIn.later(() -> interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ad to show")));
            return;
        }
        interstitialReady = false;
        StandIn.panel(activity, "Ad", () -> interstitialListener.onInterstitialAdClosed());
        StandIn.later(() -> {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
        });
    }

    public static void loadRewardedVideo() {
        final boolean available = initialized;
        StandIn.later(() -> {
            rewardedVideoAvailable = available;
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable) {
            StandIn.later(() -> rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ad to show")));
            return;
        }
        rewardedVideoAvailable = false;
        StandIn.panel(activity, "Ad", () -> {
            rewardedVideoListener.onRewardedVideoAdEnded();
            rewardedVideoListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
            rewardedVideoListener.onRewardedVideoAdClosed();
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
        });
        StandIn.later(() -> {
            rewardedVideoListener.onRewardedVideoAdOpened();
            rewardedVideoListener.onRewardedVideoAdStarted();
        });
    }
}
