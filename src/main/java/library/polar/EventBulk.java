/*
 * Packs device parameters and a list of Events into one JSON upload body and parses the server's
 * reply status. toString() yields {"DeviceParams": ..., "Entries": [{"EventParams": ...}, ...]},
 * or null when the device parameters are missing or the event list is null or empty.
 * parseResultSuccsessStatus reads the first element of a JSON array reply. It reports true only
 * when that element's code equals "1000".
 */
package library.polar;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventBulk {

    public static final int                     SUCCESS = 1000; // code reported for a successful response
    private static final String                 TAG = "EventBulk";

    private static final String                 KEY_DEVICE_PARAMS = "DeviceParams";
    private static final String                 KEY_ENTRIES = "Entries";
    private static final String                 KEY_EVENT_PARAMS = "EventParams";

    private JSONObject                          mDeviceParamsJSONObject;
    private ArrayList<Event>                    mEventArrayList;


    public void setDeviceParamsJSONObject(JSONObject deviceParams) {
        mDeviceParamsJSONObject = deviceParams;
    }

    public void setEventArrayList(ArrayList<Event> events) {
        mEventArrayList = events;
    }

    /**
     * Synchronized on this bulk, so concurrent toString calls serialize one at a time; each event
     * is wrapped in its own object under EventParams.
     */
    private synchronized String convertToJson() {
        String eventBulkAsString = null;
        if (mDeviceParamsJSONObject != null && (mEventArrayList != null && mEventArrayList.size() > 0)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_DEVICE_PARAMS, mDeviceParamsJSONObject);
                JSONArray jsonAryEvents = new JSONArray();
                JSONObject jsonObjEvent;
                Iterator<Event> itEvent = mEventArrayList.iterator();
                Event event;
                while (itEvent.hasNext()) {
                    event = itEvent.next();
                    jsonObjEvent = new JSONObject();
                    jsonObjEvent.put(KEY_EVENT_PARAMS, event.getJSONObject());
                    jsonAryEvents.put(jsonObjEvent);
                }
                jsonObject.put(KEY_ENTRIES, jsonAryEvents);
                eventBulkAsString = jsonObject.toString();
            } catch (Exception e) {
               Log.d(TAG, "Error when trying to create JSONObject from Bulk : " + e.getMessage());
            }
        }
        return eventBulkAsString;
    }

    @Override
    public String toString() {
        // Returns null instead of a string when there is nothing to send, so callers must check.
        return convertToJson();
    }

    public static ResultData<Boolean> parseResultSuccsessStatus(String response) {
        ResultData<Boolean> result = new ResultData<Boolean>();
        // A null response gives a result with neither status nor data set.
        if (response != null) {
            result.setResponseStatus(parseResponseStatus(response));
            // Success rests on the code alone, not on the success flag: messageCode "1000" gives
            // true even if success is false.
            if (result.getResponseStatus().getErrorCode() != null && result.getResponseStatus().getErrorCode().equals(String.valueOf(SUCCESS))){
                result.setData(true);
            } else {
                result.setData(false);
            }
        }

        return result;
    }

    protected static ResponseStatus parseResponseStatus(String response) {

        ResponseStatus reponseStatus = new ResponseStatus();

        if (response != null) {
            try {
                // The reply must be a JSON array; only its first object is read, and an empty
                // array leaves the status at its defaults.
                JSONArray jsonArray = new JSONArray(response);
                JSONObject jsonObject;
                if (jsonArray.length() > 0){
                    jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject != null) {
                        if (!jsonObject.isNull("success")) {
                            reponseStatus.setIsSuccessful(jsonObject.getBoolean("success"));
                        }

                        // messageCode takes precedence; errorMessage serves as the code only when
                        // messageCode is missing or null. getString turns a numeric 1000 into
                        // "1000", so either form matches SUCCESS.
                        if (!jsonObject.has("messageCode") || jsonObject.isNull("messageCode")) {
                            if (jsonObject.has("errorMessage") && !jsonObject.isNull("errorMessage")) {
                                reponseStatus.setErrorCode(jsonObject.getString("errorMessage"));
                            }
                        } else {
                            reponseStatus.setErrorCode(jsonObject.getString("messageCode"));
                        }
                    }
                }

            } catch (JSONException e) {
                Log.d(TAG, "Error parsing response status: " + e.getMessage());
                // A malformed reply returns a fresh status, discarding fields already set, such as
                // a success flag read before messageCode failed.
                return new ResponseStatus();
            }
        }
        return reponseStatus;
    }

}
