package io.activitylauncher.activitylauncher;

import static io.activitylauncher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import io.activitylauncher.App;
import io.activitylauncher.R;
import io.activitylauncher.TestSupport;
import library.polar.PolarInterstitial;
import library.polar.PolarSdk;
import library.polar.PolarSdkListener;

/** The app started against the config server with one ad network active; events are recorded. */
abstract class AdsTestBase {
    protected MainActivity activity;
    protected PolarInterstitial ad;
    protected final List<String> events = new ArrayList<>();

    /**
     * Starts MainActivity, whose init success loads the interstitial, until isLoaded reports the
     * load; then the third visit to the User apps tab shows the ad, and Close resets the count.
     */
    protected void start(int network) throws Exception {
        TestSupport.installProviders();
        TestSupport.startConfigServer(network);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ad = PolarSdk.getPolarInterstitial(activity);
        ad.setPolarListener(record(events, activity));
        waitFor(() -> {
            ad.isLoaded();
            return events.contains("onLoaded");
        });

        BottomNavigationView navigation = activity.findViewById(R.id.navigation_stats);
        for (int visit = 1; visit <= 3; visit++) {
            navigation.setSelectedItemId(R.id.system_apps);
            navigation.setSelectedItemId(R.id.user_app);
        }
        waitFor(() -> true);
        closePanel("Ad");
        assertTrue(events.contains("onClosed"));
        assertEquals(0, App.count_ad);
    }

    /** A listener that records each call, with its first argument, and hands it on to next if any. */
    protected static PolarSdkListener record(List<String> events, PolarSdkListener next) {
        return (PolarSdkListener) Proxy.newProxyInstance(PolarSdkListener.class.getClassLoader(), new Class<?>[]{PolarSdkListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return next == null ? null : method.invoke(next, args);
                });
    }

    /** Right after the ad was shown and closed, no ad is loaded: Show asks for a load. */
    protected void showBeforeTheNextLoadAsksForOne() {
        ad.Show();
        assertEquals("onFailedToShow:Please load the ad first", events.get(events.size() - 1));
    }

    protected void loadInterReachesOnLoaded() {
        events.clear();
        ad.loadInter();
        waitFor(() -> events.contains("onLoaded"));
    }

    /** Checks that the latest dialog is a stand-in panel with the word, and taps its Close button. */
    protected static void closePanel(String word) {
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        ViewGroup layout = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(word, ((TextView) layout.getChildAt(0)).getText().toString());
        ((Button) layout.getChildAt(1)).performClick();
    }
}
