// Stand-in for the Pollfish SDK's PollfishClosedListener (a survey service that can't be had here).
package com.pollfish.callback;

public interface PollfishClosedListener {
    void onPollfishClosed();
}
