/*
 * Shared entry point for SDK server calls. init stores the app key and the developer-logging flag
 * on the single instance; the key is later read as access_token. initSdk puts the key under
 * app_key and gathers device and app parameters through setGeneralParams on a worker thread. From
 * that callback it starts a GET request to the properties endpoint with request type VALIDATE_SDK.
 * Because the token is read while parameters are collected, init must run before initSdk or
 * access_token goes out null.
 */
package library.polar;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;

import java.util.Locale;

public class PolarApi extends BaseAPIManager {


    private static PolarApi mSdkInstnace;
    private boolean mDeveloperLogging;

    /**
     * Static, so it holds the key from the most recent init call.
     */
    protected static String mAppKey = null;


    private String mPackageName;

    private static final String TAG = "PolarSdk";


    public static void init(Context context, String appKey, boolean developerLogging) {
        PolarApi polarApi = getSdkApiInstance(context);
        polarApi.setProperties(appKey, developerLogging);
    }

    public ResultData<Boolean> sendKidozEventsToServerNotAsync(String bulk) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("methodName", "SendKidozEventsToServer");

        return null;
    }


    /**
     * The first caller's context initializes the connection client; contexts passed to later calls
     * are ignored.
     */
    public static PolarApi getSdkApiInstance(Context context) {
        if (mSdkInstnace == null) {
            mSdkInstnace = new PolarApi(context);
        }
        return mSdkInstnace;
    }


    public PolarApi(Context context) {
        BaseConnectionClient.initConnectionClient(context);
    }

    private void setProperties(String appId, boolean developerLogging) {

        mAppKey = appId;
        mDeveloperLogging = developerLogging;

    }


    /**
     * If starting the connection throws, the supplied callback gets onFailed; otherwise the server
     * outcome is delivered through that callback by startServerConnection.
     */
    public void initSdk(final Context context, String key, final ApiResultCallback<PropertiesObj> resultCallback) {

        final ContentValues contentValues = new ContentValues();

        contentValues.put("app_key", key);

        setGeneralParams(context, contentValues, new GetParamsCallback() {
            @Override
            public void onResult(ContentValues params) {

                try {
                    startServerConnection(context, ConstantDef.PROPERTY_END_POINT, BaseAPIManager.CONNECTION_TYPE.GET,
                            SdkRequestType.VALIDATE_SDK, params, 1, resultCallback, mDeveloperLogging, false);
                } catch (Exception e) {
                    Log.d(TAG, "Error when trying to validateSDK: " + e.getMessage());
                    resultCallback.onFailed();

                }
            }
        });

    }


    /**
     * Fills contentValues on a new thread and hands that same object to the callback. The caller's
     * thread is checked before the thread starts, since inside it the check would always be false.
     * If the caller was on the UI thread the callback is posted to the main looper; otherwise it
     * runs on the worker thread.
     */
    public void setGeneralParams(final Context context, final ContentValues contentValues, final GetParamsCallback getParamsCallback) {
        final boolean isUiThread = Utils.isUiThread();

        new Thread() {
            @Override
            public void run() {
                contentValues.put("package_id", AppUtils.getAppPackageName());

                //devicelang
                String deviceLanguage = Locale.getDefault().getLanguage();
                contentValues.put("device_lang", deviceLanguage);

                    //device type
                    boolean isTablet = ScreenUtils.getIsTablet(context);

                    // 2 marks a tablet and 1 any other device.
                    contentValues.put("device_type", isTablet ? "2" : "1");


                //omidpn - open measurement partner name
                contentValues.put("omidpn", "kidoznet");
                //omid pn version
                contentValues.put("omidpv", "8.9.7");

                //version
                contentValues.put("version", "4");
                contentValues.put("sdk_version", "4");
                contentValues.put("actual_sdk_version", "8.9.7");


                //os type
                contentValues.put("os_type", "android");

                //os version (api type)
                contentValues.put("os_version", String.valueOf(android.os.Build.VERSION.SDK_INT));


                // Null until init has set the key.
                contentValues.put("access_token", mAppKey);




                // Derives the WebView tag from the default user agent. For an agent containing
                // "Chrome/99.1 Mobile", the text from Chrome to the next space is "Chrome/99.1",
                // and the part after the slash gives "c_99.1". A null agent, one without Chrome,
                // or a Chrome token with no slash all give "w".
                String webViewVersion = null;
                String userAgent = Utils.getDefaultUserAgent();
                if (userAgent != null) {
                    if (userAgent.contains("Chrome")) {
                        String chromeString = userAgent.substring(userAgent.indexOf("Chrome"), userAgent.length());
                        String[] chromeVersion = chromeString.split(" ");
                        if (chromeVersion != null && chromeVersion.length > 0) {
                            String[] chromeNumber = chromeVersion[0].split("/");
                            if (chromeNumber != null && chromeNumber.length > 1) {
                                webViewVersion = "c_" + chromeNumber[1];
                            }
                        }
                    } else {
                        webViewVersion = "w";
                    }
                } else {
                    webViewVersion = "w";
                }
                if (webViewVersion == null) {
                    webViewVersion = "w";
                }
                contentValues.put("webview_version", webViewVersion);


                // A failure in this block leaves the remaining screen keys unset, while those
                // already put stay.
                try {
                    Point screenSize = ScreenUtils.getScreenSize(context);

                    contentValues.put("resolution_height", screenSize.y);
                    contentValues.put("resolution_width", screenSize.x);
                    contentValues.put("screen_size", ScreenUtils.getDeviceScreenSizeInInches(context));

                    // density is the scale factor, for example 2.0, unlike the densityDpi value
                    // EventManager reports.
                    float dpi = context.getResources().getDisplayMetrics().density;
                    contentValues.put("dpi", dpi);

                    //screen category
                    contentValues.put("screen_category",
                            context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
                } catch (Exception e) {
                }


                //app version code and name

                String appVersionCode = "";
                String appVersionName = "";
                // On failure both values stay empty strings rather than being left out.
                try {
                    String packageName = context.getPackageName();
                    PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                    appVersionCode = String.valueOf(info.versionCode);

                    appVersionName = info.versionName;
                } catch (Exception ex) {
                    Log.d(TAG, "Error when trying to get app version name and code: ");
                }

                contentValues.put("app_version_code", appVersionCode);
                contentValues.put("app_version_name", appVersionName);


                //manufacturer
                try {
                    String manufacturer = android.os.Build.MANUFACTURER;
                    String model = android.os.Build.MODEL;
                    contentValues.put("manufacturer", manufacturer);
                    contentValues.put("model", model);
                } catch (Exception ex) {
                }

                //wifi check (reported as wifi when the check fails)
                boolean isWifi = true;
                try {
                    //wifi
                    ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    // A null active network throws on getType and is caught, so an offline device
                    // also reports wifi_mode 1.
                    NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
                    int type = activeNetwork.getType();
                    isWifi = type == ConnectivityManager.TYPE_WIFI;
                } catch (Exception ex) {
                    Log.d(TAG, ex.getMessage());
                }
                if (isWifi) {
                    contentValues.put("wifi_mode", "1");

                } else {
                    contentValues.put("wifi_mode", "0");
                }

                // Stays "unknown" if the telephony service cannot be read.
                String carrier = "unknown";
                try
                {
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    carrier = manager.getNetworkOperatorName();
                }
                catch (Exception e)
                {
                    Log.d(TAG, e.getMessage());
                }

                contentValues.put("carrier_name", carrier);


                //network type
                contentValues.put("network_type", "Unknown");


                if (isUiThread) {

                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (getParamsCallback != null) {
                                getParamsCallback.onResult(contentValues);
                            }
                        }
                    });


                } else {
                    if (getParamsCallback != null) {
                        getParamsCallback.onResult(contentValues);
                    }
                }
            }
        }.start();
    }

    /**
     * Receives the filled parameter set, on the main thread or on a worker thread depending on
     * where setGeneralParams was called.
     */
    public interface GetParamsCallback {
        void onResult(ContentValues contentValues);
    }

}
