/*
 * Selects the Unity network and runs only the shared check that an interstitial load reaches
 * onLoaded.
 */
package io.activitylauncher.activitylauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import library.polar.ConstantDef;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest extends AdsTestBase {

    @Test
    public void interstitialThroughUnity() throws Exception {
        start(ConstantDef.UNITY);
        loadInterReachesOnLoaded();
    }
}
