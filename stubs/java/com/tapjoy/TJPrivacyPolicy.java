// Stand-in for the Tapjoy SDK's TJPrivacyPolicy (an ad service that can't be had here).
package com.tapjoy;

public class TJPrivacyPolicy {

    public void setBelowConsentAge(boolean belowConsentAge) {
    }
}
