// Stand-in for the Pollfish SDK's PollfishSurveyCompletedListener (a survey service that can't be had here).
package com.pollfish.callback;

public interface PollfishSurveyCompletedListener {
    void onPollfishSurveyCompleted(SurveyInfo surveyInfo);
}
