/*
 * Gates the SDK's logging and debug toasts behind the IS_DEBUG_MODE flag, which starts from
 * ConstantDef.DGM. Each log level has a one-argument overload that supplies GENERAL_TAG and a
 * two-argument form that does the work. The request and response helpers write multi-line debug
 * traces of a URL, its parameters and a response body, using one Log.d call per piece, so the
 * pieces appear as separate log lines.
 */
package library.polar.Interstitial;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Set;

import library.polar.ConstantDef;

public class SDKLogger {

    private static final String EMPTY_LOG_MSG = "Empty log message";
    public final static boolean IS_PICASSO_DEBUG_MODE = false;
    /**
     * This is protected and not final, so code in this package or in a subclass can switch logging
     * on or off at runtime. Every print method reads it again on each call.
     */
    protected static boolean IS_DEBUG_MODE = ConstantDef.DGM;
    public static final String GENERAL_TAG = "[KIDOZ SDK]";

    public static void printInfoLog(String message) {
        printInfoLog(GENERAL_TAG, message);
    }

    public static void printInfoLog(String tag, String message) {
        // TextUtils.isEmpty is true for both null and "", so the Android log call never receives a
        // null message and an empty message still leaves a visible line.
        if (TextUtils.isEmpty(message))
            message = EMPTY_LOG_MSG;
        if (IS_DEBUG_MODE)
            Log.i(tag, message);
    }

    public static void printDebugLog(String message) {
        printDebugLog(GENERAL_TAG, message);
    }

    public static void printDebugLog(String tag, String message) {
        if (TextUtils.isEmpty(message))
            message = EMPTY_LOG_MSG;
        if (IS_DEBUG_MODE)
            Log.d(tag, message);
    }

    public static void printWarningLog(String message) {
        printWarningLog(GENERAL_TAG, message);
    }

    public static void printWarningLog(String tag, String message) {
        if (TextUtils.isEmpty(message))
            message = EMPTY_LOG_MSG;
        if (IS_DEBUG_MODE)
            Log.w(tag, message);
    }

    public static void printErrorLog(String message) {
        printErrorLog(GENERAL_TAG, message);
    }

    public static void printErrorLog(String tag, String message) {
        if (TextUtils.isEmpty(message))
            message = EMPTY_LOG_MSG;
        if (IS_DEBUG_MODE)
            Log.e(tag, message);
    }

    /**
     * No placeholder is substituted here. The message goes to the toast as given, and only in
     * debug mode.
     */
    public static void printDebugToast(Context context, String message) {
        if (IS_DEBUG_MODE) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void printGetRequestDebugLog(String websiteUrl, ContentValues params, String reqType) {
        if (IS_DEBUG_MODE) {

            // A null parameter set suppresses the whole trace, including the URL and request type
            // lines.
            if (params == null)
                return;

            Log.d(GENERAL_TAG, "|\n|");
            Log.d(GENERAL_TAG, "| \n <<<<< |KIDOZ SDK| **[REQUEST]** API : [GET] , RequestType :  [" +
                    reqType + "] >>>>>\n");
            Log.d(GENERAL_TAG, "[WEBSITE_URL] :" + websiteUrl + "\n");
            Log.d(GENERAL_TAG, "[PARAMETERS] : \n");
            Set<String> keys = params.keySet();
            // Each entry is followed by its own newline line. The POST variant below prints the
            // newline before each entry instead.
            if (keys.size() > 0) {
                for (String key : keys) {
                    Log.d(GENERAL_TAG, "-- " + key + " = " + params.getAsString(key));
                    Log.d(GENERAL_TAG, "\n");
                }
            }
            Log.d(GENERAL_TAG, "|\n|");
        }
    }

    public static void printPostRequestDebugLog(String websiteUrl, ContentValues params, String reqType) {
        if (IS_DEBUG_MODE) {

            if (params == null)
                return;

            Log.d(GENERAL_TAG, "|\n|");
            Log.d(GENERAL_TAG, "\n<<<<< |KIDOZ SDK| **[REQUEST]** API : [POST] , RequestType :  [" +
                    reqType + "] >>>>>\n\n");
            Log.d(GENERAL_TAG, "[WEBSITE_URL] :" + websiteUrl + "\n");
            Log.d(GENERAL_TAG, "[PARAMETERS] : \n");
            Set<String> keys = params.keySet();
            if (keys.size() > 0) {
                for (String key : keys) {
                    Log.d(GENERAL_TAG, "\n");
                    Log.d(GENERAL_TAG, "-- " + key + " = " + params.getAsString(key));
                }
            }
            Log.d(GENERAL_TAG, "|\n|");
        }
    }

    public static void printResponse(String response, String reqName, String reqType) {
        if (IS_DEBUG_MODE) {
            Log.d(GENERAL_TAG, "|\n|");
            Log.d(GENERAL_TAG, "<<<<< |KIDOZ SDK| **[RESPONSE]** API : ["
                    + reqName + "] , RequestType :  [" + reqType + "] >>>>>\n");
            Log.d(GENERAL_TAG, "[RESPONSE STRING] : \n");
            // A null response leaves nothing between the header and the closing separator.
            if (response != null)
                Log.d(GENERAL_TAG, "" + response);
            Log.d(GENERAL_TAG, "|\n|");
        }
    }

    /**
     * This behaves the same as printDebugToast: a short toast, shown only in debug mode.
     */
    public static void printToast(Context context, String message) {
        if (IS_DEBUG_MODE) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
