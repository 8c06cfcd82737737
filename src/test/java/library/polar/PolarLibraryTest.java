/*
 * Tests three library services against real Android storage. Mixpanel tracking is read back from
 * its SQLite events table, EventManager's event bulk is read from the log, and AssetUtil style
 * parsing is checked through ServerConfigStorage. Each test that needs configuration first saves a
 * JSON object as the app properties through store(). setUp installs the providers and takes the
 * application context.
 */
package library.polar;

import static io.activitylauncher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import io.activitylauncher.TestSupport;
import library.polar.Pro.Analysis.Mixpanel;

@RunWith(RobolectricTestRunner.class)
public class PolarLibraryTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.installProviders();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The JSON is wrapped in PropertiesObj and saved as the app properties that the services read.
     */
    private static void store(String json) throws Exception {
        ServerConfigStorage.getInstance().insertAppProperties(new PropertiesObj(new JSONObject(json)));
    }

    @Test
    public void mixpanelTracksThroughTheStoredProject() throws Exception {
        // Mixpanel takes its project token from the stored "mix_panel_key", and trackedEvents
        // later filters rows by that same token.
        store("{\"mix_panel_key\":\"standin-mixpanel-token\"}");
        Mixpanel mixpanel = Mixpanel.Instant(context);
        // Instant returns before the static service is set, so the test polls for it before
        // tracking.
        waitFor(() -> Mixpanel.service != null);

        mixpanel.RegisteringLogin();
        mixpanel.sendEvent("screen", "main");

        // Events reach the database asynchronously. The poll ends only when both a
        // RegisteringLogin row and a CustomEvent row carrying "screen":"main" are present.
        waitFor(() -> trackedEvents().stream().anyMatch(row -> row.startsWith("{\"event\":\"RegisteringLogin\""))
                && trackedEvents().stream().anyMatch(row -> row.startsWith("{\"event\":\"CustomEvent\"") && row.contains("\"screen\":\"main\"")));
    }

    /**
     * Returns the data column of every events row for the token. It returns an empty list when the
     * database file doesn't exist yet or a query throws, for example before the table is created,
     * so the poll keeps waiting instead of failing.
     */
    private List<String> trackedEvents() {
        if (!context.getDatabasePath("mixpanel").exists()) {
            return List.of();
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("mixpanel").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT data FROM events WHERE token = ?", new String[]{"standin-mixpanel-token"})) {
            List<String> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
            return rows;
        } catch (RuntimeException e) {
            return List.of();
        }
    }

    @Test
    public void eventLogBuildsOneBulkAtOrUnderTheStoredLevel() throws Exception {
        EventManager events = EventManager.getInstance(context);
        // The normal-level event is logged first, yet the asserts below find the critical event as
        // the bulk's first entry.
        events.logEvent(context, "Widget", "7", EventManager.LOG_NORMAL_LEVEL, "SDK", "Ignored", "below");
        events.logEvent(context, "Widget", "7", EventManager.LOG_CRITICAL_LEVEL, "SDK", "SDK Init", "key");
        waitFor(() -> !bulks().isEmpty());
        // After the first bulk appears, 200 ms more are run so that a second bulk would show up in
        // the count of one.
        TestSupport.runFor(200);

        assertEquals(1, bulks().size());
        JSONObject bulk = new JSONObject(bulks().get(0));
        JSONObject device = bulk.getJSONObject("DeviceParams");
        assertEquals("SDK_", device.getString("UserRefferal"));
        assertEquals(String.valueOf(context.getResources().getDisplayMetrics().widthPixels), device.getString("ScreenW"));
        assertEquals(String.valueOf(context.getResources().getDisplayMetrics().heightPixels), device.getString("ScreenH"));
        JSONObject event = bulk.getJSONArray("Entries").getJSONObject(0).getJSONObject("EventParams");
        assertEquals("SDK Init", event.getString("Action"));
        assertEquals("key", event.getString("Label"));
        assertEquals("Widget", event.getString("WidgetType"));
    }

    /**
     * Bulks are visible only through EventSyncAsyncTask's log. Matching messages have the prefix
     * cut off, leaving the bulk's JSON text.
     */
    private static List<String> bulks() {
        String prefix = "Log Events Sync info : bulk value:";
        return ShadowLog.getLogsForTag("EventSyncAsyncTask").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix)).map(msg -> msg.substring(prefix.length())).collect(Collectors.toList());
    }

    @Test
    public void parseStyleStoresTheInterstitialAndBannerSections() throws Exception {
        // Each style section is a JSON string inside the properties JSON, which is why the quotes
        // are escaped twice.
        store("{\"globalStyle\":\"{\\\"globalStyleParams\\\":{}}\","
                + "\"interstitialStyle\":\"{\\\"interstitial\\\":{\\\"style_id\\\":\\\"3\\\"}}\","
                + "\"bannerStyle\":\"{\\\"banner\\\":{\\\"html_url\\\":\\\"banner.html\\\"}}\"}");
        // The one-element array lets the lambda hand back the result, and null means the callback
        // has not run yet.
        Boolean[] result = new Boolean[1];

        AssetUtil.parseStyleAsync(context, parseResult -> result[0] = parseResult);
        waitFor(() -> result[0] != null);

        assertTrue(result[0]);
        assertEquals("3", ServerConfigStorage.getInstance().loadProperties("KidozInterstitial").getString("style_id"));
        // the banner's asset is not on the device yet, so it is not taken
        assertNull(ServerConfigStorage.getInstance().loadProperties("KidozBannerPresenter"));

        // Writing banner.html into the inner storage path puts the banner's asset on the device,
        // so the second parse keeps the banner section.
        Files.write(new File(SdkDeviceUtils.getInnerStoragePathIfPosible(context), "banner.html").toPath(), "<html/>".getBytes());
        // The result is reset so that the wait below sees only the second callback.
        result[0] = null;
        AssetUtil.parseStyleAsync(context, parseResult -> result[0] = parseResult);
        waitFor(() -> result[0] != null);
        assertEquals("banner.html", ServerConfigStorage.getInstance().loadProperties("KidozBannerPresenter").getString("html_url"));
    }
}
