/*
 * Checks library rules that need no server. It covers PropertiesObj defaults and overrides and
 * ResponseStatus parsing. It checks that a new BaseAPIManager request of the same type cancels the
 * running one, so only the last reports failure. It also checks that a picture Uri with no
 * provider or no row gives no path.
 */
package library.polar;

import static io.activitylauncher.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.activitylauncher.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PolarRulesTest {

    @Test
    public void propertiesFallBackWhereTheServerIsSilent() throws Exception {
        PropertiesObj empty = new PropertiesObj(new JSONObject());
        // Empty JSON falls back to active 1000, a max throttle time of 30 and max showing 1000,
        // with no dialog features.
        assertEquals(1000, empty.getActive());
        assertEquals(30, empty.getMaxThrottleTime());
        assertEquals(1000, empty.getMaxShowing());
        assertNull(empty.getDialogFeatures());

        PropertiesObj styled = new PropertiesObj(new JSONObject()
                .put("globalStyle", "{\"globalStyleParams\":{\"maxThrottleTime\":12}}")
                .put("dialog_features", "One-Two"));
        // globalStyleParams overrides maxThrottleTime. With a global style present, max showing
        // reads 30 rather than the 1000 of the empty object.
        assertEquals(12, styled.getMaxThrottleTime());
        assertEquals(30, styled.getMaxShowing());
        // dialog_features is split on '-', so "One-Two" becomes two entries.
        assertArrayEquals(new String[]{"One", "Two"}, styled.getDialogFeatures());
    }

    @Test
    public void responseStatusReadsSuccessAndErrorCode() {
        assertTrue(new ResponseStatus("{\"success\":true}").getIsSuccessful());
        ResponseStatus refused = new ResponseStatus("{\"success\":false,\"error_code\":\"UNKNOWN_APP_KEY\"}");
        assertFalse(refused.getIsSuccessful());
        assertEquals("UNKNOWN_APP_KEY", refused.getErrorCode());
        // Text that isn't JSON reads as unsuccessful instead of throwing.
        assertFalse(new ResponseStatus("not json").getIsSuccessful());
    }

    @Test
    public void aRequestCancelsTheRunningOneOfItsTypeAndOnlyTheLastReports() throws Exception {
        BaseAPIManager manager = new BaseAPIManager();
        // A one-element array lets the anonymous callback count failures.
        int[] failed = new int[1];
        ApiResultCallback<PropertiesObj> callback = new ApiResultCallback<PropertiesObj>() {
            public void onServerResult(ResultData<?> data) {
            }

            public void onFailed() {
                failed[0]++;
            }
        };
        // a request to a refused port runs 1.8 s with its retry; the next one starts well within that
        for (int request = 0; request < 3; request++) {
            // Three VALIDATE_SDK requests start 200 ms apart, each within the previous one's run,
            // so each cancels the one before it.
            manager.startServerConnection(RuntimeEnvironment.getApplication(), TestSupport.refusedEndpoint(),
                    BaseAPIManager.CONNECTION_TYPE.GET, SdkRequestType.VALIDATE_SDK, new ContentValues(), 1, callback, false, true);
            TestSupport.runFor(200);
        }
        waitFor(() -> failed[0] > 0);
        // Another 1500 ms pass after the first failure, so a late failure from an earlier request
        // would raise the count above 1.
        TestSupport.runFor(1500);
        assertEquals(1, failed[0]);
    }

    @Test
    public void aPictureUriWithoutACursorOrARowGivesNoPath() {
        Context context = RuntimeEnvironment.getApplication();
        // An unknown authority yields no cursor, and the media Uri yields no row; both give null.
        assertNull(SdkDeviceUtils.getPicturePathFromUri(context, Uri.parse("content://com.example.none/1")));
        assertNull(SdkDeviceUtils.getPicturePathFromUri(context, Uri.parse("content://media/external/images/media/1")));
    }
}
