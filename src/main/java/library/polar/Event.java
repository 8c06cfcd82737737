/*
 * Accumulates one log event's parameters in a JSONObject. The constructor stamps it with the
 * creation time both as epoch milliseconds and as local "yy-MM-dd HH:mm:ss" text. The overloads
 * add single string, int or long values, or merge every key of a JSON string, replacing existing
 * keys. A row ID and a log level are kept beside the JSON, and EventBulk embeds getJSONObject() in
 * its Entries array.
 */
package library.polar;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class Event {

	private final String TAG = Event.class.getName();
	
	private JSONObject mJsonObject = new JSONObject();
	
	private String mRowID;
	
	private int mLogLevel;
	
	private long mCreationTime;
	
	public Event()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getDefault()); // Set time zone for the time stamp!

		mCreationTime	= System.currentTimeMillis();
		// LogTimeUTC is stored as a decimal string, not as a JSON number.
		String utcTime 	= String.valueOf(mCreationTime);
		// A second currentTimeMillis call, so LogTimeLocal can differ slightly from LogTimeUTC and
		// mCreationTime.
		String dateTime = dateFormat.format(new Date(System.currentTimeMillis()));

		try {
            mJsonObject.put("LogTimeUTC", utcTime);
            mJsonObject.put("LogTimeLocal", dateTime);
        } catch (Exception e) {
        	Log.d(TAG, "Error when trying to add parameters to JsonObject: " + e.getMessage());
		}
	}

	public void addParameterToJsonObject(String paramName, String paramValue) {
		// Null names or values are skipped silently; the int and long overloads have no such
		// check.
		if(paramName != null && paramValue != null) {
			try {
				mJsonObject.put(paramName, paramValue);
			} catch (Exception e) {
				Log.d(TAG, "Error when trying to add parameter to JsonObject: " + e.getMessage());
			}	
		}
	}

	public void addParameterToJsonObject(String paramName, int paramValue) {	
		try {
			mJsonObject.put(paramName, paramValue);
		} catch (Exception e) {
			Log.d(TAG, "Error when trying to add parameter to JsonObject: " + e.getMessage());
		}
	}
	
	public void addParameterToJsonObject(String paramName, long paramValue) {	
		try {
			mJsonObject.put(paramName, paramValue);
		} catch (Exception e) {
			Log.d(TAG, "Error when trying to add parameter to JsonObject: " + e.getMessage());
		}
	}
	
	public void addParameterToJsonObject(String jsonString) {
		if(jsonString != null) {
			try {
				JSONObject tempJsonObject;
				// Null only after setJsonObject(null); the parsed string then becomes the whole
				// object.
				if(mJsonObject == null) {
					mJsonObject = new JSONObject(jsonString);
				} else {
					tempJsonObject = new JSONObject(jsonString);
					Iterator<String> keys = tempJsonObject.keys();
	
					// Incoming keys overwrite existing ones: merging {"a":2} into {"a":1,"b":3}
					// gives {"a":2,"b":3}. Invalid JSON is logged and leaves the event unchanged.
					while(keys.hasNext()) {
						String key = keys.next();
						
						try {
							Object keyValue = tempJsonObject.get(key);
							mJsonObject.put(key, keyValue);
						} catch (Exception e) {
							Log.d(TAG, "Error when trying to add iterate JsonObject: " + e.getMessage());
						}
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "Error when trying to add jsonAsString to JsonObject: " + e.getMessage());
			}
		}
	}


	/**
	 * Replaces the whole object, including the timestamp keys set by the constructor.
	 */
	public void setJsonObject(JSONObject jsonObject) {
		mJsonObject = jsonObject;
	}

	public JSONObject getJSONObject()
	{
		return mJsonObject;
	}
	
	public void setRowID(String rowID)
	{
		mRowID = rowID;
	}
	
	public String getRowID()
	{
		return mRowID;
	}

	public void setLogLevel(int logLevel)
	{
		mLogLevel = logLevel;
	}
	
	public int getLogLevel()
	{
		return mLogLevel;
	}
	
	public long getEventCreationTime() {
		return mCreationTime;
	}


}
