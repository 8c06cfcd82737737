/*
 * Walks PolarSdk.initialize through four endpoint cases in order, with one listener recording
 * "success" or the error text. A refused endpoint reports an error, and an http endpoint is never
 * contacted. An unknown key gets an answer but no event. The known key succeeds, stores the
 * properties and lets the ads waiting on it load, and destroying the initialising activity then
 * clears the initialised state.
 */
package library.polar;

import static io.activitylauncher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import configserver.ConfigServer;
import io.activitylauncher.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PolarSdkInitTest {
    private static final String KEY = "YOUR_POLAR_TOKEN";
    /**
     * Shared by every step and cleared between them, so each step asserts only its own events.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Only the init callbacks record anything; the reward callbacks are left empty.
     */
    private final SDKEventListener listener = new SDKEventListener() {
        @Override
        public void onInitSuccess() {
            events.add("success");
        }

        @Override
        public void onInitError(String error) {
            events.add(error);
        }

        @Override
        public void onFailedReward(String s) {
        }

        @Override
        public void onRewarded() {
        }
    };

    @Test
    public void initializeValidatesTheKeyWithTheConfigServer() throws Exception {
        TestSupport.installProviders();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();

        // nothing listening at the endpoint
        ConstantDef.PROPERTY_END_POINT = TestSupport.refusedEndpoint();
        PolarSdk.setSDKListener(listener);
        PolarSdk.initialize(activity, KEY);
        waitFor(() -> !events.isEmpty());
        // A refused connection reaches the listener as this exact error text.
        assertEquals(List.of("SDK init failed: No server result."), events);

        // an endpoint that is not https is never asked, and no event arrives
        ConfigServer server = TestSupport.startConfigServer(null);
        // This is the same running server with an http scheme. Its empty request list shows that
        // the SDK refuses before connecting.
        ConstantDef.PROPERTY_END_POINT = server.endpoint().replace("https:", "http:");
        events.clear();
        PolarSdk.setSDKListener(listener);
        PolarSdk.initialize(activity, KEY);
        TestSupport.runFor(500);
        assertTrue(events.isEmpty());
        assertTrue(server.requests.isEmpty());

        // an unknown key: the server answers, no event, still uninitialised
        ConstantDef.PROPERTY_END_POINT = server.endpoint();
        PolarSdk.initialize(activity, "unknown-key");
        waitFor(() -> server.requests.size() == 1);
        // After the single request is seen, 500 ms more are run so that any late event would be
        // caught by the emptiness check.
        TestSupport.runFor(500);
        assertTrue(events.isEmpty());
        assertFalse(PolarSdk.isInitialised());

        // the known key; the ads that asked to hear of the init load once it succeeds
        PolarInterstitial interstitial = PolarSdk.getPolarInterstitial(activity);
        PolarRewarded rewarded = PolarSdk.getPolarRewarded(activity);
        // The ads are initialised before the SDK succeeds; the wait below shows that both get an
        // adapter and that the rewarded one loads.
        interstitial.init();
        rewarded.init();
        PolarSdk.registerActivityLifecycleCallbacks(activity);
        PolarSdk.initialize(activity, KEY);
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("success"), events);
        assertTrue(PolarSdk.isInitialised());
        waitFor(() -> interstitial.ironsourceAdapter != null && rewarded.ironsourceAdapter != null
                && rewarded.ironsourceAdapter.isInterstitialLoaded());
        PropertiesObj stored = ServerConfigStorage.getInstance().loadAppProperties();
        assertEquals("Go ad free", stored.getDialogTitle());
        assertEquals(1, stored.getActive());
        // Index 1 is the known-key request and index 0 was the unknown-key one; the http step
        // added none.
        Map<String, String> query = server.requests.get(1);
        assertEquals(KEY, query.get("app_key"));
        assertEquals(KEY, query.get("access_token"));
        assertEquals("android", query.get("os_type"));
        assertEquals(activity.getPackageName(), query.get("package_id"));
        // Only the presence of resolution_width is checked.
        assertTrue(query.containsKey("resolution_width"));

        // destroying the activity that initialised clears the state
        controller.pause().stop().destroy();
        // Pausing, stopping and destroying the activity that initialised leaves the SDK
        // uninitialised.
        assertFalse(PolarSdk.isInitialised());
    }
}
