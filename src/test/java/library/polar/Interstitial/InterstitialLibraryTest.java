/*
 * Exercises interstitial library pieces without a network. Two KidozInterstitial placements are
 * fed SDK events through EventBus, and each listener records its callbacks by name so their order
 * can be asserted. A content table is decoded into items and survives a Java serialisation round
 * trip. SdkCookieManager entries stored with widget and app lifetimes are looked up and reset.
 */
package library.polar.Interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import library.polar.EventMessage;
import library.polar.PropertiesObj;
import library.polar.ServerConfigStorage;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLibraryTest {

    /**
     * Each callback becomes a short name in the given list, so a whole callback sequence is
     * checked with one assertEquals.
     */
    private static BaseInterstitial.IOnInterstitialEventListener recorder(List<String> events) {
        return new BaseInterstitial.IOnInterstitialEventListener() {
            public void onClosed() {
                events.add("closed");
            }

            public void onLoadFailed() {
                events.add("loadFailed");
            }

            public void onReady() {
                events.add("ready");
            }

            public void onOpened() {
                events.add("opened");
            }

            public void onNoOffers() {
                events.add("noOffers");
            }
        };
    }

    @Test
    public void eachPlacementHearsItsOwnEventsAndFailedLoadsBackOff() throws Exception {
        // Empty app properties are stored so that the placements find a config but no
        // KidozInterstitial section in it.
        ServerConfigStorage.getInstance().insertAppProperties(new PropertiesObj(new JSONObject()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KidozInterstitial first = new KidozInterstitial(activity, KidozInterstitial.AD_TYPE.INTERSTITIAL);
        KidozInterstitial second = new KidozInterstitial(activity, KidozInterstitial.AD_TYPE.INTERSTITIAL);
        List<String> firstEvents = new ArrayList<>();
        List<String> secondEvents = new ArrayList<>();
        first.setOnInterstitialEventListener(recorder(firstEvents));
        second.setOnInterstitialEventListener(recorder(secondEvents));

        // the SDK's init event: no KidozInterstitial properties are stored, so each load fails
        EventBus.getDefault().post(new EventMessage(EventMessage.MessageType.INIT_SDK));
        assertEquals(List.of("loadFailed"), firstEvents);
        assertEquals(List.of("loadFailed"), secondEvents);

        EventMessage ready = new EventMessage(EventMessage.MessageType.READY);
        // READY carries a placement's unique id as its extra parameter, and only the placement
        // with that id reports ready; the second list staying at one entry shows this.
        ready.setAdditionalParam(first.mInterstitialView.getPlacementHelper().getUniqueId());
        EventBus.getDefault().post(ready);
        assertEquals(List.of("loadFailed", "ready"), firstEvents);
        assertEquals(List.of("loadFailed"), secondEvents);

        // within the back-off window a load is refused and reports the failure again, later
        first.loadAd();
        assertEquals(2, firstEvents.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("loadFailed", "ready", "loadFailed"), firstEvents);
        // The earlier ready does not leave the placement loaded after this refused load.
        assertFalse(first.isLoaded());
        assertEquals(List.of("loadFailed"), secondEvents);
    }

    @Test
    public void contentTableBecomesItems() throws Exception {
        ContentData data = new ContentData();
        // content_items is a table whose first row names the columns; each later row gives one
        // value per column. In the asserts, type 2 becomes WEB_GAME_URL, 3 becomes WEBSITE_URL and
        // the unknown 99 becomes NONE.
        data.decodeResponse("{\"success\":true,\"data\":{\"headerText\":\"Games\",\"content_items\":["
                + "[\"id\",\"title\",\"type\",\"promoted\"],"
                + "[\"1\",\"Puzzle\",2,1],[\"2\",\"News\",3,0],[\"3\",\"Odd\",99,0]]}}");

        assertEquals("Games", data.getHeaderTextStr());
        List<ContentItem> items = data.getContentDataItems();
        assertEquals(3, items.size());
        assertEquals("Puzzle", items.get(0).getName());
        assertEquals(ContentType.WEB_GAME_URL, items.get(0).getContentType());
        assertTrue(items.get(0).isPromoted());
        // The promoted game item gets the colour "#b0d63a" as its palette background.
        assertEquals(Color.parseColor("#b0d63a"), items.get(0).getPaliteBgColor());
        assertEquals(ContentType.WEBSITE_URL, items.get(1).getContentType());
        assertEquals(ContentType.NONE, items.get(2).getContentType());
        // The unknown-type row is kept as an item rather than dropped, and its real view index is
        // 2.
        assertEquals(2, items.get(2).getRealViewIndex());

        // writeObject throws NotSerializableException unless ContentData and the items it holds
        // are Serializable, so the round trip proves both are.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(data);
        ContentData copy = (ContentData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Puzzle", copy.getContentDataItems().get(0).getName());
    }

    @Test
    public void cookiesAreLookedUpWidgetFirstAndResetByLife() {
        Context context = RuntimeEnvironment.getApplication();
        // The same id, package and key are saved once with APP life and once with WIDGET life; a
        // lookup returns the widget value first.
        SdkCookieManager.saveData(context, "42", "com.example", "play", "app value", StorageLife.APP);
        SdkCookieManager.saveData(context, "42", "com.example", "play", "widget value", StorageLife.WIDGET);
        assertEquals("widget value", SdkCookieManager.loadData(context, "42", "com.example", "play"));
        // An unknown key name finds nothing in either lifetime and gives null.
        assertNull(SdkCookieManager.loadData(context, "42", "com.example", "other"));

        // Clearing the widget lifetime for id 42 removes only that entry, so the lookup falls back
        // to the app value.
        SdkCookieManager.resetStorage(context, "42", StorageLife.WIDGET);
        assertEquals("app value", SdkCookieManager.loadData(context, "42", "com.example", "play"));
        // Resetting APP life with id "7" still clears the value saved under "42", so an app reset
        // is not limited to the given id.
        SdkCookieManager.resetStorage(context, "7", StorageLife.APP);
        assertNull(SdkCookieManager.loadData(context, "42", "com.example", "play"));
    }
}
