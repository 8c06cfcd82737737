// Stand-in for Google Mobile Ads' InitializationStatus (an ad service that can't be had here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
