/*
 * Static helpers for debug-only logging and toasts, an asynchronous advertising-ID lookup, a
 * main-thread check and a Handler bound to a given Looper. Each logging and toast method does
 * nothing unless IS_DEBUG_MODE is true, a value read from ConstantDef.DGM when the class is
 * initialized.
 */
package library.polar;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Set;

public class Utils {

    protected static boolean IS_DEBUG_MODE = ConstantDef.DGM;


    private static boolean isWebViewSupportWepPAnimations;


    /**
     * The tag is PolarApi's Class.toString(), which has the form "class " followed by the fully
     * qualified name.
     */
    public static void printErrorLog(String msg) {
        printErrorLog(PolarApi.class.toString(), msg);
    }

    public static boolean isWebViewSupportWebP() {
        return isWebViewSupportWepPAnimations;
    }

    public static void getAdId(final Context context, final ListenerAd lisener) {
        // The lookup and the listener call both run on ThreadUtils' IO pool, as the lookup may not
        // run on the main thread.
        ThreadUtils.getIoPool().execute(() -> {
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the lookup threw, adInfo is still null, and the NullPointerException from getId
            // is caught, so the listener is never called.
            try {
                String adId = adInfo.getId();
                lisener.onId(adId);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        });

    }


    public static void printErrorLog(String tag, String msg) {

        // TextUtils.isEmpty treats both null and "" as empty, so Log.e never receives a null
        // message.
        if (TextUtils.isEmpty(msg)) {
            msg = "Empty log message";
        }

        if (IS_DEBUG_MODE)
            Log.e(tag, msg);

    }


    public static boolean isUiThread() {
        // From API 23 (M) onward, Looper.isCurrentThread is available; older versions compare the
        // current thread with the main looper's thread.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Looper.getMainLooper().isCurrentThread() : Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void printToast(Context context, String msg) {
        if (IS_DEBUG_MODE)
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }


    public static void printGetRequestDebugLog(String url, ContentValues postParameters, String reqType) {
        if (IS_DEBUG_MODE) {

            // With null parameters nothing is logged, not even the URL.
            if (postParameters == null)

                return;

            Log.d("[KIDOZ SDK]", "|\n|");
            Log.d("[KIDOZ SDK]", "| \n <<<<< |KIDOZ SDK| **[REQUEST]** API : [GET] , RequestType :  [" + reqType + "] >>>>>\n");
            Log.d("[KIDOZ SDK]", "[WEBSITE_URL] :" + url + "\n");
            Log.d("[KIDOZ SDK]", "[PARAMETERS] : \n");

            Set<String> paramsSet = postParameters.keySet();

            // ContentValues.getAsString converts each stored value to its string form for
            // printing.
            if (paramsSet.size() > 0) {
                for (String key : paramsSet) {
                    Log.d("[KIDOZ SDK]", "-- " + key + " = " + postParameters.getAsString(key));
                    Log.d("[KIDOZ SDK]", "\n");
                }
            }
            Log.d("[KIDOZ SDK]", "|\n|");
        }
    }


    public static void printResponse(String response, String api, String reqType) {

        if (IS_DEBUG_MODE) {
            Log.d("[KIDOZ SDK]", "|\n|");
            Log.d("[KIDOZ SDK]", "<<<<< |KIDOZ SDK| **[RESPONSE]** API : [" + api + "] , RequestType :  [" + reqType + "] >>>>>\n");
            Log.d("[KIDOZ SDK]", "[RESPONSE STRING] : \n");
            // A null response still prints the header and the closing separator lines.
            if (response != null)
                Log.d("[KIDOZ SDK]", response);
            Log.d("[KIDOZ SDK]", "|\n|");
        }
    }

    public static String getDefaultUserAgent() {
        return "mDefaultUserAgent";
    }

    public static char[] getScreenSize(Context context, boolean b) {
        return null;
    }

    public static String getDeviceReferral(Context context) {
        return null;
    }


    /**
     * handleMessage only calls the base Handler method, which does nothing, so plain messages are
     * dropped while posted Runnables still run.
     */
    public static class StaticHandler extends Handler {
        /**
         * The caller chooses the thread that handles work by the Looper it passes.
         */
        public StaticHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


}
