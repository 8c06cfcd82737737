// Stand-in for the Pollfish SDK's PollfishSurveyNotAvailableListener (a survey service that can't be had here).
package com.pollfish.callback;

public interface PollfishSurveyNotAvailableListener {
    void onPollfishSurveyNotAvailable();
}
