// Stand-in for the Pollfish SDK's PollfishOpenedListener (a survey service that can't be had here).
package com.pollfish.callback;

public interface PollfishOpenedListener {
    void onPollfishOpened();
}
