// Stand-in for the IronSource SDK's InitializationListener (an ad service that can't be had here).
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
