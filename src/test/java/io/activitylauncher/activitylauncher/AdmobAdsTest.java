/*
 * Runs AdsTestBase's shared interstitial flow with the ADMOB network active. It then checks that
 * the rewarded ad loads, and that two advertising-id requests return the same non-null id.
 */
package io.activitylauncher.activitylauncher;

import static io.activitylauncher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import library.polar.ConstantDef;
import library.polar.PolarRewarded;
import library.polar.PolarSdk;
import library.polar.Utils;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest extends AdsTestBase {

    @Test
    public void interstitialThroughAdmobRewardedLoadAndAdvertisingId() throws Exception {
        start(ConstantDef.ADMOB);
        // Run right after start has shown and closed the ad, when no ad is loaded.
        showBeforeTheNextLoadAsksForOne();
        loadInterReachesOnLoaded();

        List<String> rewarded = new ArrayList<>();
        PolarRewarded polarRewarded = PolarSdk.getPolarRewarded(activity);
        // With null as next, the listener only records events.
        polarRewarded.setPolarListener(record(rewarded, null));
        polarRewarded.load();
        waitFor(() -> rewarded.contains("onLoaded"));

        List<String> ids = new ArrayList<>();
        // Both requests are made before waiting; the test requires both callbacks to arrive and to
        // carry equal ids.
        Utils.getAdId(activity, ids::add);
        Utils.getAdId(activity, ids::add);
        waitFor(() -> ids.size() == 2);
        assertNotNull(ids.get(0));
        assertEquals(ids.get(0), ids.get(1));
    }
}
