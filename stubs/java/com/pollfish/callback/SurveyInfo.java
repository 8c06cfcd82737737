// Stand-in for the Pollfish SDK's SurveyInfo (a survey service that can't be had here).
package com.pollfish.callback;

public class SurveyInfo {
}
