/*
 * Drives the IronSource network through the shared ad test base and shows an ad, then checks that
 * closing its panel leads to the "succeeded" toast and a stored "pro" flag. Once pro, a show is
 * refused. A load that the network refuses afterwards still reaches the listener as an "onFailed:"
 * event.
 */
package io.activitylauncher.activitylauncher;

import static io.activitylauncher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import library.polar.ConstantDef;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdsTest extends AdsTestBase {

    @Test
    public void interstitialAndRewardedVideoThroughIronSource() throws Exception {
        start(ConstantDef.IRON_SRC);
        showBeforeTheNextLoadAsksForOne();
        loadInterReachesOnLoaded();

        activity.ShowAd();
        waitFor(() -> true);
        closePanel("Ad");
        waitFor(() -> "succeeded".equals(ShadowToast.getTextOfLatestToast()));
        // The reward shows up as the "pro" preference, and the ad tests below depend on it being
        // true.
        assertTrue(SPUtils.getInstance().getBoolean("pro"));

        ad.Show();
        // The refusal is read from the last recorded event, so the reason text "User is pro" must
        // match exactly.
        assertEquals("onFailedToShow:User is pro", events.get(events.size() - 1));

        // a load that the network refuses reaches the interstitial listener
        IronSource.showInterstitial();
        closePanel("Ad");
        IronSource.init(activity, "", null);
        ad.loadInter();
        // The failure arrives asynchronously, so the test polls the newest event until it has the
        // failure prefix.
        waitFor(() -> events.get(events.size() - 1).startsWith("onFailed:"));
    }
}
