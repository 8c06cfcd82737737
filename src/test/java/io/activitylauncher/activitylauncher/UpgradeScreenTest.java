/*
 * Checks that the remove-ads menu item opens nothing while the SDK is uninitialised and opens
 * ProActivity once it is. It then checks that the upgrade screen's video and survey buttons each
 * open a panel that can be closed.
 */
package io.activitylauncher.activitylauncher;

import static io.activitylauncher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.activitylauncher.R;
import io.activitylauncher.TestSupport;
import library.polar.ConstantDef;
import library.polar.PolarSdk;
import library.polar.ProActivity;

@RunWith(RobolectricTestRunner.class)
public class UpgradeScreenTest {

    @Test
    public void removeAdsOpensTheUpgradeScreenOnceInitialised() throws Exception {
        TestSupport.installProviders();
        // With a refused endpoint, initialisation can't succeed, so the first menu click must
        // start no activity.
        ConstantDef.PROPERTY_END_POINT = TestSupport.refusedEndpoint();
        MainActivity before = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(before).clickMenuItem(R.id.remove_ads);
        assertNull(shadowOf(before).getNextStartedActivity());

        // A second activity is built against a running config server, so this one can finish
        // initialising.
        TestSupport.startConfigServer(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(PolarSdk::isInitialised);
        shadowOf(activity).clickMenuItem(R.id.remove_ads);
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProActivity.class.getName(), upgrade.getComponent().getClassName());

        // ProActivity is built from the captured intent so that it receives whatever that intent
        // carries.
        ProActivity pro = Robolectric.buildActivity(ProActivity.class, upgrade).setup().get();
        pro.findViewById(library.polar.R.id.watch_ad).performClick();
        AdsTestBase.closePanel("Video");
        pro.findViewById(library.polar.R.id.fill_survey).performClick();
        AdsTestBase.closePanel("Survey");
    }
}
