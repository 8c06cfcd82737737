// Stand-in for the Tapjoy SDK (an ad service that can't be had here): connect succeeds for a
// non-empty SDK key and tells its listener on the main thread afterwards.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

import standin.StandIn;

public class Tapjoy {
    private static volatile Activity activity;
    private static volatile boolean connected;
    private static final TJPrivacyPolicy privacyPolicy = new TJPrivacyPolicy();

    public static void setActivity(Activity activity) {
        Tapjoy.activity = activity;
    }

    static Activity getActivity() {
        return activity;
    }

    public static TJPrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, final TJConnectListener listener) {
        final boolean success = sdkKey != null && !sdkKey.isEmpty();
        StandIn.later(() -> {
            connected = success;
            if (success) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserID(String userId) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
