package library.polar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolarRulesTest {

    @Test
    public void propertiesFallBackWhereTheServerIsSilent() throws Exception {
        PropertiesObj empty = new PropertiesObj(new JSONObject());
        assertEquals(1000, empty.getActive());
        assertEquals(30, empty.getMaxThrottleTime());
        assertEquals(1000, empty.getMaxShowing());
        assertNull(empty.getDialogFeatures());

        PropertiesObj styled = new PropertiesObj(new JSONObject()
                .put("globalStyle", "{\"globalStyleParams\":{\"maxThrottleTime\":12}}")
                .put("dialog_features", "One-Two"));
        assertEquals(12, styled.getMaxThrottleTime());
        assertEquals(30, styled.getMaxShowing());
        assertArrayEquals(new String[]{"One", "Two"}, styled.getDialogFeatures());
    }

    @Test
    public void responseStatusReadsSuccessAndErrorCode() {
        assertTrue(new ResponseStatus("{\"success\":true}").getIsSuccessful());
        ResponseStatus refused = new ResponseStatus("{\"success\":false,\"error_code\":\"UNKNOWN_APP_KEY\"}");
        assertFalse(refused.getIsSuccessful());
        assertEquals("UNKNOWN_APP_KEY", refused.getErrorCode());
        assertFalse(new ResponseStatus("not json").getIsSuccessful());
    }
}
