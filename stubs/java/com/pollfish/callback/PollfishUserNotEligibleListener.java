// Stand-in for the Pollfish SDK's PollfishUserNotEligibleListener (a survey service that can't be had here).
package com.pollfish.callback;

public interface PollfishUserNotEligibleListener {
    void onUserNotEligible();
}
