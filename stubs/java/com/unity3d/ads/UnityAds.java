// Stand-in for the Unity Ads SDK (an ad service that can't be had here): initialisation completes for
// a non-empty game id, and a placement loads once initialize was called; reports reach the listeners
// on the main thread afterwards. A show puts up a plain full-screen panel.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import standin.StandIn;

public class UnityAds {
    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<String>();

    public enum UnityAdsInitializationError {INVALID_ARGUMENT}

    public enum UnityAdsLoadError {INITIALIZE_FAILED, INVALID_ARGUMENT}

    public enum UnityAdsShowError {NOT_READY}

    public enum UnityAdsShowCompletionState {COMPLETED}

    /**
     * testMode and enablePerPlacementLoad are ignored in this stub, while Unity Ads uses testMode
     * to serve test ads.
     */
    public static void initialize(Context context, String gameId, boolean testMode, boolean enablePerPlacementLoad, final IUnityAdsInitializationListener listener) {
        initialized = gameId != null && !gameId.isEmpty();
        if (initialized) {
            StandIn.later(() -> listener.onInitializationComplete());
        } else {
            StandIn.later(() -> listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "No game id"));
        }
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        if (!initialized) {
            StandIn.later(() -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized"));
        } else if (placementId == null || placementId.isEmpty()) {
            StandIn.later(() -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "No placement id"));
        } else {
            StandIn.later(() -> {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            });
        }
    }

    public static boolean isReady() {
        return !loaded.isEmpty();
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        if (!loaded.remove(placementId)) {
            StandIn.later(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not loaded"));
            return;
        }
        // Closing the panel always reports COMPLETED here, while Unity Ads can also report
        // SKIPPED.
        StandIn.panel(activity, "Ad", () -> listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED));
        StandIn.later(() -> listener.onUnityAdsShowStart(placementId));
    }
}
