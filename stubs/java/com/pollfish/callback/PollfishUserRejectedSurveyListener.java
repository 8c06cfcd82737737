// Stand-in for the Pollfish SDK's PollfishUserRejectedSurveyListener (a survey service that can't be had here).
package com.pollfish.callback;

public interface PollfishUserRejectedSurveyListener {
    void onUserRejectedSurvey();
}
