// Stand-in for the Tapjoy SDK's TJConnectListener (an ad service that can't be had here).
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
