/*
 * Static entry point that validates the app key with the Polar server and, on success, starts the
 * ad services and announces readiness over EventBus. initialize() stores the context and key, sets
 * up PolarApi and calls validateSDK. The server callback then saves the returned PropertiesObj in
 * ServerConfigStorage, creates the interstitial wrapper, loads Tapjoy and Pollfish, sets
 * isInitialized and posts INIT_SDK. Failures post INIT_SDK_FAIL_* events instead.
 * getPolarInterstitial and getPolarRewarded hand out lazy singletons, and PolarRewarded waits on
 * that event. setGeneralParams gathers device and app details into a ContentValues on a worker
 * thread.
 */
package library.polar;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.Locale;

import library.polar.GoPro.ProCallback;
import library.polar.Pro.pollfish.PollFishService;
import library.polar.Pro.tapjoy.TapjoyService;

import org.greenrobot.eventbus.EventBus;

/**
 * The Polar SDK Core Class. used for loading ads and validating sdk login with Polar servers
 */


public class PolarSdk {

    public static final String TAG = "PolarSdk";
    /**
     * Set true only by a successful validateSDK. It is reset to false when the initialising
     * Activity is destroyed, once registerActivityLifecycleCallbacks has been called.
     */
    private static boolean isInitialized = false;
    /**
     * Passed to PolarApi.init and gates the success log in validateSDK; set it before initialize()
     * for PolarApi to pick it up.
     */
    private static boolean isDeveloperLoggingON = false;
    private static PolarInterstitial polarInterstitial;
    private static PolarRewarded polarRewarded;
    /**
     * The context given to initialize(). It is compared against destroyed activities and handed to
     * getPolarInterstitial on success.
     */
    private static Context mContext;
    private static SDKGeneralEventSignObj sGeneralSDKEventObj;
    /**
     * Kept so getApiManager and getAdNetworks can re-run PolarApi.init with the same key.
     */
    private static String app_key;

    public PolarSdk() {


        Log.d(TAG, "initialize : " + isInitialized);


    }

    public static boolean isInitialised() {
        return isInitialized;
    }

    /**
     * Set the Polar SDK event listener. It is recommended to set it before initialize(..) in
     * order to catch potential failures of the SDK
     *
     * @param listener
     */
    public static void setSDKListener(final SDKEventListener listener) {
        // A new listener object is created and registered only when the current one is not
        // registered. Once one is in place, later calls keep the first SDKEventListener and drop
        // the new one.
        if (!(EventBus.getDefault().isRegistered(sGeneralSDKEventObj))){
            sGeneralSDKEventObj = new SDKGeneralEventSignObj();
            sGeneralSDKEventObj.setSDKListener(listener);
            EventBus.getDefault().register(sGeneralSDKEventObj);
        }
    }

    /**
     * Set the Polar SDK logging state. By default is OFF.
     *
     * @param isEnabled
     */
    public static void setLoggingEnabled(boolean isEnabled) {
        isDeveloperLoggingON = isEnabled;
    }

    /**
     * Initialize the Polar SDK. The context is used as the Activity for the ad services.
     * When calling this initialize(..) method, the SDK will validate your credentials and
     * initialize required services for loading ads.
     *
     * @param context
     * @param app_key_param The unique Polar App token.
     */
    public static void initialize(Context context, String app_key_param) {
        mContext = context;
        app_key = app_key_param;
        // An exception from PolarApi setup or from starting validation is only logged; no fail
        // event is posted from here, unlike validateSDK's own catch.
        try {
            PolarApi.init(context, app_key_param, isDeveloperLoggingON);
            validateSDK(context, app_key_param);
        } catch (Exception e) {
            Log.d(TAG, "Error when trying to init SDK: " + e.getMessage());
        }
    }

    private static PolarApi getApiManager(Context context) {
        // Re-runs PolarApi.init with the stored key and logging flag before fetching the API
        // instance.
        PolarApi.init(context, app_key, isDeveloperLoggingON);
        return PolarApi.getSdkApiInstance(context);
    }

    public static void Upgrade(Activity activity) {
        // Opens ProActivity only when ShowUpgrade reports availability for this activity;
        // otherwise it just logs.
        if (ShowUpgrade.INSTANTS(activity).isAvailable()) {
            Intent intent = new Intent(activity, ProActivity.class);
            activity.startActivity(intent);
        } else {
            Log.d(TAG, "data is null");
        }
    }

    public static synchronized void UpgradeTask(ProCallback.Select select) {

        // Only logs the choice; the selection has no other effect here.
        Log.d(TAG, "User selected :: " + select);

    }

    public static PolarInterstitial getPolarInterstitial(Context context) {
        Log.d(TAG, "Interstitial ad status :" + String.valueOf(polarInterstitial == null));
        // Lazy singleton: the first caller's context builds the wrapper, and later contexts are
        // ignored.
        if (polarInterstitial == null) {
            polarInterstitial = new PolarInterstitial(context);
        }
        return polarInterstitial;
    }

    public static PolarRewarded getPolarRewarded(Context context) {
        Log.d(TAG, "Rewarded ad status :" + String.valueOf(polarRewarded == null));
        // Same lazy pattern; PolarRewarded requires this first context to be an Activity.
        if (polarRewarded == null) {
            polarRewarded = new PolarRewarded(context);
        }
        return polarRewarded;
    }

    private static AdNetworks getAdNetworks(Context context) {
        PolarApi.init(context, app_key, isDeveloperLoggingON);
        return AdNetworks.getAdNetworkInstance(context);
    }

    /**
     * validate the Polar SDK token with the server and store the returned app properties.
     */
    private static void validateSDK(final Context context, final String app_key) {

        Log.d(TAG, "validateSDK");

        if (context != null) {
            try {
                getApiManager(context).initSdk(context, app_key, new ApiResultCallback<PropertiesObj>() {
                    @Override
                    public void onServerResult(final ResultData<?> result) {


                        // Proceeds only when a result arrives with a successful response status.
                        // An unsuccessful result, or one whose data is not a PropertiesObj, leaves
                        // the SDK uninitialised and posts no event, so EventBus subscribers keep
                        // waiting.
                        if (!(result == null || result.getResponseStatus() == null ||
                                !result.getResponseStatus().getIsSuccessful())) {


                            //initialize the sdk
                            if (result.getData() != null && result.getData() instanceof PropertiesObj) {
                                PropertiesObj response = (PropertiesObj) result.getData();

                                // Stored first because the ad adapters read their settings from
                                // ServerConfigStorage; the ironSource adapter takes its app id
                                // from there.
                                ServerConfigStorage.getInstance().insertAppProperties(response);
                                getPolarInterstitial(mContext);

                                // The context is cast to Activity here, so validating with a
                                // non-Activity context throws ClassCastException at this point.
                                TapjoyService.Instant().setActivity((Activity) context);
                                TapjoyService.Instant().LoadTapjoy();

                                PollFishService.Instant().Load((Activity) context);

                                Log.d(TAG, String.valueOf(ServerConfigStorage.getInstance().loadAppProperties().getData()));

                                if (isDeveloperLoggingON)
                                    Log.d(TAG, "Polar SDK has been successfully Initialized !");

                                // Set before posting INIT_SDK so subscribers reacting to the event
                                // see the SDK as ready. For example, PolarRewarded.load() leads to
                                // createInterstitial, which checks isInitialised().
                                isInitialized = true;

                                EventManager.getInstance(context).logEvent(context, null, null, EventManager.LOG_CRITICAL_LEVEL, "SDK", "SDK Init", app_key);
                                //SDK init event
                                EventMessage eventMessage = new EventMessage(EventMessage.MessageType.INIT_SDK);
                                EventBus.getDefault().post(eventMessage);

                            }
                        }


                    }

                    @Override
                    public void onFailed() {
                        //SDK fail event
                        EventMessage eventMessage = new EventMessage(EventMessage.MessageType.INIT_SDK_FAIL_NO_SERVER_RESULT);
                        // The server call produced no result, so subscribers get
                        // INIT_SDK_FAIL_NO_SERVER_RESULT.
                        EventBus.getDefault().post(eventMessage);
                    }
                });

            } catch (Exception e) {
                Log.d(TAG, "Error when trying to validateSDK: " + e.getMessage());
                //SDK fail event
                EventMessage eventMessage = new EventMessage(EventMessage.MessageType.INIT_SDK_FAIL_VALIDATION_EXCEPTION);
                EventBus.getDefault().post(eventMessage);
            }

        }
    }

    public static void registerActivityLifecycleCallbacks(final Activity context) {

        // Registers on the whole Application, and only onActivityDestroyed acts. Each call adds
        // another callback.
        context.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Matches by hashCode against the context stored by initialize(). On a match,
                // isInitialized drops to false, so later loads report need_init until initialize()
                // succeeds again.
                if (mContext != null && activity != null
                        && mContext.hashCode() == activity.hashCode()) {
                    isInitialized = false;
                }
            }
        });

    }

    private static void validateParameters(Context context, String token) {
        Log.d(TAG, "validate Parameters");
        if (context == null) {
            throw new RuntimeException("Context can't be null!");
        } else if (token == null) {
            throw new RuntimeException("Token can't be null!");
        }
    }

    public static String getAppId() {
        // Returns the host app's package name via AppUtils.
        return AppUtils.getAppPackageName();
    }

    public static interface GetParamsCallback {
        void onResult(ContentValues contentValues);
    }

    /**
     * Fills contentValues in place on a new thread and returns immediately. If this was called
     * from the UI thread, the result goes to getParamsCallback on the main thread; otherwise it is
     * delivered on the worker thread. A null callback is skipped. The same ContentValues object is
     * written and then handed back, so the caller should not touch it until the callback fires.
     */
    public void setGeneralParams(final Context context, final ContentValues contentValues, final GetParamsCallback getParamsCallback) {
        // Captured before the thread starts, because inside run() the check would always see the
        // worker thread.
        final boolean isUiThread = Utils.isUiThread();
        Thread paramsThread = new Thread() {
            public void run() {
                String appVersionCode = "";
                String appVersionName = "";

                contentValues.put("package_id", AppUtils.getAppPackageName());
                contentValues.put("device_lang", Locale.getDefault().getLanguage());
                // "2" for tablets, "1" for anything else.
                contentValues.put("device_type", ScreenUtils.getIsTablet(context) ? "2" : "1");
                contentValues.put("sdk_version", AppUtils.getAppVersionCode());
                contentValues.put("os_type", "android"); //device os type
                contentValues.put("os_version", String.valueOf(Build.VERSION.SDK_INT)); //device os version
                contentValues.put("extension_type", ConstantDef.SDK_EXTENSION_TYPE);

                String ua = Utils.getDefaultUserAgent();
                // Example: for a user agent containing "Chrome/91.0.4472.120 Mobile Safari", the
                // string is cut from "Chrome", split on spaces to "Chrome/91.0.4472.120", then
                // split on '/' to give "c_91.0.4472.120". Without Chrome, or without a '/' part,
                // the value stays "w".
                boolean isChrome = ua != null && ua.contains("Chrome");

                String version = "w";
                if (isChrome) {
                    String chromeString = ua.substring(ua.indexOf("Chrome"), ua.length());
                    String[] chromeVersion = chromeString.split(" ");
                    if (chromeVersion != null && chromeVersion.length > 0) {
                        String[] chromeNumber = chromeVersion[0].split("/");
                        if (chromeNumber != null && chromeNumber.length > 1) {
                            version = "c_" + chromeNumber[1];
                        }
                    }
                }

                contentValues.put("webview_version", version);//w means webview c_ means chrome

                // Any failure here is swallowed. Keys written before the failing step remain, and
                // later screen keys are simply absent.
                try {
                    Point size = ScreenUtils.getScreenSize(context);
                    contentValues.put("resolution_height", size.y);
                    contentValues.put("resolution_width", size.x);
                    double screenSizeInches = ScreenUtils.getDeviceScreenSizeInInches(context);
                    contentValues.put("screen_size", screenSizeInches); //device screen size
                    float density = context.getResources().getDisplayMetrics().density;
                    contentValues.put("dpi", density);

                    Configuration configuration = context.getResources().getConfiguration();
                    // Masking keeps only the size-class bits of screenLayout, e.g.
                    // SCREENLAYOUT_SIZE_NORMAL (2) or SCREENLAYOUT_SIZE_LARGE (3).
                    int screenCategory = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
                    contentValues.put("screen_category", screenCategory);
                } catch (Exception ex) {

                }

                try {
                    PackageManager manager = context.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(
                            context.getPackageName(), 0);
                    // On failure both version values stay empty strings, but the keys are still
                    // written below.
                    appVersionCode = String.valueOf(info.versionCode);
                    appVersionName = info.versionName;
                } catch (Exception ex) {
                    LogEvent("Error when trying to get app version name and code: " + ex.getMessage());
                }

                contentValues.put("app_version_code", appVersionCode);//app version
                contentValues.put("app_version_name", appVersionName);//app version

                try {
                    //add device manufacturer
                    contentValues.put("manufacturer", Build.MANUFACTURER);

                    //add device model
                    contentValues.put("model", Build.MODEL);
                } catch (Exception ex) {

                }

                // stays on when the connection type can't be read
                boolean isWifiOn = true;
                try {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // With no active network, getActiveNetworkInfo returns null and the call
                    // throws. The exception is caught, so an offline device reports wifi_mode "1".
                    isWifiOn = cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
                } catch (Exception ex) {
                    LogEvent(ex.getMessage());
                }


                if (isWifiOn) {
                    //add wifi flag
                    contentValues.put("wifi_mode", "1");
                } else {
                    //add wifi flag
                    contentValues.put("wifi_mode", "0");
                }

                String networkName;
                try {
                    // Falls back to "unknown" only when the lookup throws; an empty operator name
                    // is written as is.
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    networkName = manager.getNetworkOperatorName();
                } catch (Exception ex) {
                    LogEvent(ex.getMessage());
                    networkName = "unknown";
                }

                contentValues.put("carrier_name", networkName);

                String networkType = NetworkUtils.getNetworkType().toString();

                contentValues.put("network_type", networkType);

                // Uses the flag captured before the thread started to pick the delivery thread.
                if (isUiThread) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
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
        };

        paramsThread.start();
    }

    public void LogEvent(String msg) {
        // Debug logging under the shared TAG, used by the worker thread for caught exceptions.
        Log.d(TAG, msg);
    }
}
