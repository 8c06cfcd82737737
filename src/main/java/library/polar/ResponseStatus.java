/*
 * Parses a JSON response body into a success flag and an error code. A missing or JSON-null field
 * keeps its default (false or null), and a null string skips parsing entirely. Malformed JSON or a
 * field that fails to read is logged at debug level and leaves whatever was read before it.
 * Setters let callers build or adjust a status directly.
 */
package library.polar;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class ResponseStatus implements Serializable{
    private static final long serialVersionUID = 1L;
    private static final String TAG = "ResponseStatus";
    
    private boolean mIsSuccessful;
    private String mErrorCode;

    public ResponseStatus() {

    }

    public ResponseStatus (String json) {
        if (json != null) {
            try {
                JSONObject jo = new JSONObject(json);
                if (jo.has("success") && !jo.isNull("success")) {
                    mIsSuccessful = jo.getBoolean("success");
                }
                if (jo.has("error_code") && !jo.isNull("error_code")) {
                    mErrorCode = jo.getString("error_code");
                }
            } catch (Exception e) {
                Log.d(TAG, "Error creating response status: " + e.getMessage());
            }
        }
    }

    public boolean getIsSuccessful() {
        return mIsSuccessful;
    }
    public void setIsSuccessful(boolean value) {
        mIsSuccessful = value;
    }
    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String value) {
        mErrorCode =value;
    }
}
