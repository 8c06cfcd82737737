// Stand-in for Google Mobile Ads' MobileAds (an ad service that can't be had here): initialisation
// always completes, reported on the main thread afterwards.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import standin.StandIn;

public class MobileAds {
    private static boolean initializeCalled;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        initializeCalled = true;
        StandIn.later(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /** Whether initialize was called; loads fail before it. */
    public static boolean isInitializeCalled() {
        return initializeCalled;
    }
}
