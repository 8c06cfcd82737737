// Stand-in for the Pollfish SDK's PollfishSurveyReceivedListener (a survey service that can't be had here).
package com.pollfish.callback;

public interface PollfishSurveyReceivedListener {
    void onPollfishSurveyReceived(SurveyInfo surveyInfo);
}
