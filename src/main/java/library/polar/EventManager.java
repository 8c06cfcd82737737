/*
 * Collects analytics events from SDK widgets, adds base fields and a snapshot of device and app
 * details to each, and hands each one off for upload. Every public log method ends in
 * internalLogEvent. It drops events whose level is above mLogLevel, wraps each remaining event in
 * its own EventBulk, and posts it to the main looper, where an EventSyncAsyncTask is started.
 * getInstance creates the one shared instance. init reads the log level, developer ID and session
 * ID from a supplied configuration, or otherwise from SharedPreferences. Timed events wait in
 * mOpenedEventsSet between their start and end calls.
 */
package library.polar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

public class EventManager {

    private static final String TAG = "EventManager";
    /**
     * Lower numbers matter more. An event passes the filter when its level is at or below
     * mLogLevel, so with the default level 0 only level-0 events are sent, and level-1 (normal)
     * events need mLogLevel of at least 1.
     */
    public static int LOG_CRITICAL_LEVEL = 0;
    public static int LOG_NORMAL_LEVEL = 1;
    public static int SDK_STYLE_VERSION_NUM;

    public static final String EVENTS_LAST_SESSION_ID_KEY = "last_session_id";
    public static final String EVENTS_SHARED_PREFERENCES_KEY = "events_shared_preferences";
    public static final String LOG_LEVEL_KEY = "log_level";


    private static final String OS_TYPE = "Android";

    private static final int DAY_TIME_AMOUNT = 10;
    private static final int NIGHT_TIME_AMOUNT_EXTRA = 50;
    private static final int NIGHT_TIME_HOUR_VALUE_END = 8;
    private static final int NIGHT_TIME_HOUR_VALUE_START = 21;
    private static final int SCREEN_STATE_OFF_AMOUNT_EXTRA = 20;
    private static final int SCREEN_STATE_ON_AMOUNT = 10;
    private static final int THREE_G_CONNECTON_TYPE_AMOUNT = 10;
    private static final int WIFI_CONNECTON_TYPE_AMOUNT_EXTRA = 20;


    /**
     * Threshold used by internalLogEvent; it comes from the configuration or SharedPreferences and
     * defaults to LOG_CRITICAL_LEVEL.
     */
    private int mLogLevel;
    /**
     * Written into every event; it is taken from the configuration's SessionID, or set to -1 when
     * init runs without a configuration.
     */
    private long mSessionID;
    private String mDeveloperID;
    /**
     * Referral reported with the device params; a string resource named
     * PROPERTY_APPLICATION_REFFERAL, when found, replaces the value from SdkDeviceUtils.
     */
    private String mUserRefferal;


    private static EventManager mEventManager = null;
    /**
     * Static, so a single main-looper handler is shared; it is only used to post runnables, which
     * is why handleMessage does nothing.
     */
    private static Utils.StaticHandler mSyncEventHandler = null;

    /**
     * Pending timed events keyed by the caller's eventID. A second start with the same ID replaces
     * the first, and the entry is removed once its end has been logged.
     */
    private SparseArray<Event> mOpenedEventsSet = new SparseArray<Event>();


    private static final String FAILED_SERVER_SYNC = "Failed server syncing event.";


    private EventManager() {

    }

    /**
     * Creates the shared instance lazily with no configuration, so init loads its settings from
     * SharedPreferences. Once an instance exists, later calls return it unchanged whatever context
     * they pass.
     */
    public static EventManager getInstance(Context context) {
        if (mEventManager == null) {
            mEventManager = new EventManager();
            mEventManager.init(context, null);
        }
        return mEventManager;
    }


    /**
     * Only the call that creates the instance applies the configuration; if any getInstance call
     * ran first, this configuration is ignored.
     */
    public static EventManager getInstance(Context context, JSONObject configuration) {

        if (mEventManager == null) {
            mEventManager = new EventManager();
            mEventManager.init(context, configuration);
        }

        return mEventManager;
    }

    /**
     * Get the main-looper Handler used to post event syncing.
     *
     * @return clientHandler
     */
    private Handler getMyHandler() {

        if (mSyncEventHandler == null) {
            mSyncEventHandler = new Utils.StaticHandler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                }
            };
        }
        return mSyncEventHandler;
    }


    /**
     * Exceptions in either block are swallowed, so a failed lookup leaves the defaults in place
     * instead of aborting initialization.
     */
    public void init(Context context, JSONObject configuration) {

        mUserRefferal = SdkDeviceUtils.getDeviceReferral(context);

        try {

            // Looks the resource up in the package named by PolarSdk.getAppId() when that is set,
            // otherwise in the host package. getIdentifier returns 0 when no such string exists,
            // which keeps the device referral.
            int resId = context.getResources().getIdentifier("PROPERTY_APPLICATION_REFFERAL", "string",

                    (PolarSdk.getAppId()!=null? PolarSdk.getAppId():context.getPackageName()));

            if(resId!=0) {
                mUserRefferal = context.getString(resId);
            }

        } catch (Exception e) {

        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(EVENTS_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        try {


            // When a configuration is given, its log level and developer ID are written to
            // SharedPreferences so later runs without one reuse them; the session ID is not
            // persisted.
            if (configuration != null) {


                mLogLevel = configuration.optInt(LOG_LEVEL_KEY, LOG_CRITICAL_LEVEL);
                mDeveloperID = configuration.optString("DeveloperID", "");
                // optInt yields an int that is widened into the long field; a missing key gives 0.
                mSessionID = configuration.optInt("SessionID", 0);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(LOG_LEVEL_KEY, mLogLevel);
                editor.putString("DeveloperID", mDeveloperID);
                editor.apply();

            } else {
                //normal run
                mLogLevel = sharedPreferences.getInt(LOG_LEVEL_KEY, LOG_CRITICAL_LEVEL);
                mDeveloperID = sharedPreferences.getString("DeveloperID", "");
                mSessionID = -1;

            }

                Log.d(TAG, "init Event manager");

        } catch (Exception e) {
            Log.d(TAG, "Error on EventManager init " + e.getMessage());
        }

    }


    /**
     * Always logs at normal level, so the event is dropped unless mLogLevel is at least 1.
     * Category is Content Click, action is clickLocation and label is displayText. Returns 0
     * whether or not the event was sent.
     */
    public int logClickEvent(Context context, String widgetType, String styleID, String clickLocation, String displayText, String itemID, int itemIndex) {

        Event kidozUserClickEvent = new Event();
        kidozUserClickEvent.addParameterToJsonObject("ItemID", itemID);
        kidozUserClickEvent.addParameterToJsonObject("ItemIndex", itemIndex);

        internalLogEvent(context, widgetType, styleID, LOG_NORMAL_LEVEL, kidozUserClickEvent, "Content Click", clickLocation, displayText);

        return 0;
    }


    /**
     * No prebuilt event is passed, so internalLogEvent creates an empty one.
     */
    public int logEvent(Context context, String widgetType, String styleID, int logLevel, String category, String action, String label) {

        internalLogEvent(context, widgetType, styleID, logLevel, null, category, action, label);

        return 0;

    }

    /**
     * Base fields and ItemID are filled now, and the Event's creation time later marks the start.
     * Nothing is sent until logEventWithDurationEnd is called with the same eventID.
     */
    public int logEventWithDurationStart(String widgetType, String styleID, int logLevel, int eventID, String category, String action, String label, String itemID) {


        try {
            Event event = new Event();
            // Start
            fillBaseEventParameters(event, category, action, label, widgetType, styleID);
            event.addParameterToJsonObject("ItemID", itemID);
            event.setLogLevel(logLevel);
            mOpenedEventsSet.put(eventID, event);


        } catch (Exception e) {
            Log.d(TAG, "Error on EventManager logEventWithDuration " + e.getMessage());
        }


        return 0;
    }

    /**
     * Looks up the started event, adds Duration in milliseconds since its creation, and sends it
     * at the level given at start. An unknown or already-ended eventID only produces the log line.
     */
    public int logEventWithDurationEnd(Context context, String widgetType, String styleID, int eventID) {

        try {
            Event event = mOpenedEventsSet.get(eventID);

            if (event != null) {
                //event started, lets log with duration
                event.addParameterToJsonObject("Duration", (int) (System.currentTimeMillis() - event.getEventCreationTime()));

                // Category, action and label are passed as null, so fillBaseEventParameters skips
                // them and the values set at start remain; SessionID and SdkVersion are simply
                // written again.
                internalLogEvent(context, widgetType, styleID, event.getLogLevel(), event, null, null, null);

                // remove from list
                mOpenedEventsSet.remove(eventID);
            }

            Log.d(TAG, "activity end event called");

        } catch (Exception e) {
            Log.d(TAG, "Error on EventManager logEventWithDuration " + e.getMessage());
        }


        return 0;
    }


    /***
     * Logs an impression of sponsored content.
     *
     * @return result (0 = success, else fail)
     */
    public int logSponsoredContentImpressionEvent(Context context, String widgetType, String styleID, String location, String displayText, String advertiserID, String itemID, int itemIndex) {

        // -1 is returned only when an exception reaches this catch; internalLogEvent swallows its
        // own upload errors and reports 0.
        try {
        Event sponsoredImpressionEvent = new Event();
        sponsoredImpressionEvent.addParameterToJsonObject("ItemID", itemID);
        sponsoredImpressionEvent.addParameterToJsonObject("AdvertiserID", advertiserID);
        sponsoredImpressionEvent.addParameterToJsonObject("ItemIndex", itemIndex);

        //log to critical level so all impressions will be counted
        internalLogEvent(context, widgetType, styleID, LOG_CRITICAL_LEVEL, sponsoredImpressionEvent, "Sponsored Content", location, displayText);
        }
        catch (Exception e)
        {
            Log.d(TAG, "Error on EventManager logImpressionEvent " + e.getMessage());
            return -1;
        }

        return 0;
    }

    /**
     * Same shape as the sponsored impression but without AdvertiserID; category is Organic Content
     * and location becomes the action.
     */
    public int logOrganicContentImpressionEvent(Context context, String widgetType, String styleID, String location, String displayText, String itemID, int itemIndex) {

        try {
            Event organicImpressionEvent = new Event();
            organicImpressionEvent.addParameterToJsonObject("ItemID", itemID);
            organicImpressionEvent.addParameterToJsonObject("ItemIndex", itemIndex);

            //log to critical level so all impressions will be counted
            internalLogEvent(context, widgetType, styleID, LOG_CRITICAL_LEVEL, organicImpressionEvent, "Organic Content", location, displayText);
        }
        catch (Exception e)
        {
            Log.d(TAG, "Error on EventManager logImpressionEvent " + e.getMessage());
            return -1;
        }

        return 0;
    }


    /**
     * Action is fixed to Click and the label is displayText; sent at critical level, like
     * impressions.
     */
    public int logSponsoredContentClickEvent(Context context, String widgetType, String styleID, String displayText, String advertiserID, String itemID, int itemIndex) {

        try {
            Event sponsoredAdClickEvent = new Event();
            sponsoredAdClickEvent.addParameterToJsonObject("ItemID", itemID);
            sponsoredAdClickEvent.addParameterToJsonObject("AdvertiserID", advertiserID);
            sponsoredAdClickEvent.addParameterToJsonObject("ItemIndex", itemIndex);

            //log to critical level so all clicks will be counted
            internalLogEvent(context, widgetType, styleID, LOG_CRITICAL_LEVEL, sponsoredAdClickEvent, "Sponsored Content", "Click", displayText);
        }
        catch (Exception e)
        {
            Log.d(TAG, "Error on EventManager logImpressionEvent " + e.getMessage());
            return -1;
        }

        return 0;
    }

    /**
     * Fields are added to a caller-supplied event, so any parameters already on it travel with the
     * conversion; a null event gets a fresh one. The seconds and requested money values go out
     * under the generic keys intField and intField2.
     */
    public int logSponsoredConversionEvent(Context context, String widgetType, String styleID, Event event, String displayText, String advertiserID, String itemID, int itemIndex, int sec, int requestedMoney) {

        try {
            if (event == null) {
                event = new Event();

            }

            event.addParameterToJsonObject("ItemID", itemID);
            event.addParameterToJsonObject("AdvertiserID", advertiserID);
            event.addParameterToJsonObject("ItemIndex", itemIndex);
            event.addParameterToJsonObject("intField", sec);
            event.addParameterToJsonObject("intField2", requestedMoney);

            //log to critical level so all conversions will be counted
            internalLogEvent(context, widgetType, styleID, LOG_CRITICAL_LEVEL, event, "Sponsored Content", "Conversion", displayText);
        }
        catch (Exception e)
        {
            Log.d(TAG, "Error on EventManager logSponsoredConversionEvent" + e.getMessage());
            return -1;
        }

        return 0;


    }

    /**
     * Action is fixed to Install Completed; otherwise the same as the sponsored click.
     */
    public int logSponsoredContentInstallEvent(Context context, String widgetType, String styleID, String displayText, String advertiserID, String itemID, int itemIndex) {

        try {
            Event sponsoredAdInstallEvent = new Event();
            sponsoredAdInstallEvent.addParameterToJsonObject("ItemID", itemID);
            sponsoredAdInstallEvent.addParameterToJsonObject("AdvertiserID", advertiserID);
            sponsoredAdInstallEvent.addParameterToJsonObject("ItemIndex", itemIndex);

            //log to critical level so all installs will be counted
            internalLogEvent(context, widgetType, styleID, LOG_CRITICAL_LEVEL, sponsoredAdInstallEvent, "Sponsored Content", "Install Completed", displayText);
        }
        catch (Exception e)
        {
            Log.d(TAG, "Error on EventManager logImpressionEvent " + e.getMessage());
            return -1;
        }

        return 0;
    }


    /**
     * Carries one integer under intField. Unlike most helpers it returns internalLogEvent's
     * result, which is always 0.
     */
    public int LogEventWithIntField(Context context, String widgetType, String styleID, int logLevel, String category, String action, String event, int intField) {

        Event intFieldEvent = new Event();
        intFieldEvent.addParameterToJsonObject("intField", intField);
        return internalLogEvent(context, widgetType, styleID, logLevel, intFieldEvent, category, action, event);
    }




    /**
     * Lets callers pass their own prebuilt Event; a null event is replaced inside
     * internalLogEvent.
     */
    public int logEvent(Context context,String widgetType,String styleID, int logLevel, Event event, String category, String action, String label) {
        return internalLogEvent(context, widgetType, styleID, logLevel, event, category, action, label);
    }

    /**
     * * General Event functions
     */
    private synchronized int internalLogEvent(Context context, String widgetType,String styleID, int logLevel, Event event, String category, String action, String label) {

        // first check log level .... filter

        if (logLevel <= mLogLevel) {


            // Reaching here means the level passed the filter. The method is synchronized, so
            // concurrent loggers do not interleave on the shared fields. A null event becomes an
            // empty one so the base fields can still be attached.
            if (event == null) {
                event = new Event();

            }



            //fill with the base event parameters
            fillBaseEventParameters(event, category, action, label, widgetType, styleID);
            JSONObject deviceParams = null;

            try {

                //create a new event bulk that would hold the event and device params
                EventBulk eventBulk = new EventBulk();
                // Device params are rebuilt for every event, so each bulk reflects the current
                // context and settings.
                deviceParams = getBulkDeviceParamsJsonObject(context);

                eventBulk.setDeviceParamsJSONObject(deviceParams);
                // A mutable list holding exactly one event: each logged event is sent as its own
                // bulk.
                eventBulk.setEventArrayList(new ArrayList<Event>(Collections.singletonList(event)));

                // Returns at once, because the upload happens later on an AsyncTask. Any exception
                // while building the bulk drops the event silently, and the method still returns
                // 0.
                syncEventToServer(context, eventBulk);

            } catch (Exception e1) {
                //nothing to do
            }

        }

        return 0;
    }


    /**
     * A null category, action, label, widget type or style ID is skipped, so it cannot overwrite a
     * value already on the event. SessionID and the SDK version string are always written. Always
     * returns 0.
     */
    private int fillBaseEventParameters(Event event, String category, String action, String label, String widgetType, String styleID) {
        if (category != null) {
            event.addParameterToJsonObject("Category", category);
        }

        if (action != null) {
            event.addParameterToJsonObject("Action", action);
        }

        if (label != null) {
            event.addParameterToJsonObject("Label", label);
        }


        event.addParameterToJsonObject("SessionID", mSessionID);

        if (widgetType != null) {
            event.addParameterToJsonObject("WidgetType", widgetType);
        }

        if (styleID != null) {
            event.addParameterToJsonObject("StyleId", styleID);
        }
        event.addParameterToJsonObject("SdkVersion", "8.9.7");



        return 0;
    }


    /**
     * Builds the device and app snapshot sent with each bulk. With a null context the object stays
     * empty. If a step throws, the keys added before it are kept and the rest are missing.
     */
    private JSONObject getBulkDeviceParamsJsonObject(Context context) {

        PackageInfo info;
        WindowManager windowManager = null;
        double screenSize = 0;
        String appVersion = "";
        int screenCategory = 0;
        int eventVersion = 0;


        JSONObject deviceParams = new JSONObject();

        if (context != null) {

            try {

                // mDeveloperID is normally set by init; this reload covers the case where it is
                // still null.
                if (mDeveloperID == null) {
                    //load from shared preferences
                    SharedPreferences sharedPreferences = context.getSharedPreferences(EVENTS_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
                    mDeveloperID = sharedPreferences.getString("DeveloperID", "");
                }

                // Device refferal
                deviceParams.put("UserRefferal", mUserRefferal);

                // pkg id
                deviceParams.put("PackageID", (PolarSdk.getAppId()!=null? PolarSdk.getAppId():context.getPackageName()));

                // app ver
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = String.valueOf(info.versionName);
                deviceParams.put("AppVersion", appVersion);

                // app id
                deviceParams.put("AppID", (PolarSdk.getAppId()!=null? PolarSdk.getAppId():String.valueOf(info.packageName)));


                // dev ID and event version (always 0 from sdk) and device details
                deviceParams.put("DeveloperID", mDeveloperID);
                deviceParams.put("EventVersion", eventVersion);
                deviceParams.put("DeviceType", String.valueOf(android.os.Build.DEVICE));
                deviceParams.put("DeviceBrand", String.valueOf(android.os.Build.MANUFACTURER));
                deviceParams.put("DeviceModel", String.valueOf(android.os.Build.MODEL));

                // screen params

                screenCategory = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                deviceParams.put("ScreenType", String.valueOf(screenCategory));

                screenSize = ScreenUtils.getDeviceScreenSizeInInches(context);
                deviceParams.put("ScreenSize", String.valueOf(screenSize));


                windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                android.view.Display display = windowManager.getDefaultDisplay();
                display.getMetrics(outMetrics);
                // densityDpi is the dots-per-inch bucket, for example 320 on an xhdpi screen, not
                // a scale factor.
                deviceParams.put("DpiFactor", String.valueOf(outMetrics.densityDpi));


                // ScreenW
                int ScreenW = SdkDeviceUtils.getScreenSize(context, true);
                deviceParams.put("ScreenW", String.valueOf(ScreenW));


                // ScreenH
                int ScreenH = SdkDeviceUtils.getScreenSize(context, false);
                deviceParams.put("ScreenH", String.valueOf(ScreenH));


                // OS Type
                deviceParams.put("OsType", OS_TYPE);

                // OS Version
                deviceParams.put("OsVersion", String.valueOf(Build.VERSION.SDK_INT));

                // Languages & Country
                deviceParams.put("DeviceLang", String.valueOf(Locale.getDefault().getLanguage()));
                deviceParams.put("Country", String.valueOf(Locale.getDefault().getCountry()));

                deviceParams.put("EventType", "Device Info");

                deviceParams.put("SdkVersion", "8.9.7");

                deviceParams.put("ExtensionType", ConstantDef.SDK_EXTENSION_TYPE);




            } catch (Exception e) {
                //nothing to do (device params do not exist on)
                Log.d(TAG, "Error when trying to create device params: " + e.getMessage());
            }
        }
        return deviceParams;
    }

    /**
     * Returns the default time zone's current UTC offset in whole hours, as a sign and two digits;
     * the offset is taken at the current instant, so daylight saving is included. Integer division
     * drops the minutes: +5:30 (19,800,000 ms) becomes 5 and then "+05", -3:30 becomes "-03", and
     * UTC gives "+00".
     */
    public static String getCurrentTimezoneOffset() {

        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        String offset = String.format(Locale.getDefault(),"%02d", Math.abs(offsetInMillis / DateUtils.HOUR_IN_MILLIS));

        offset = (offsetInMillis >= 0 ? "+" : "-") + offset;

        return offset;
    }


    /**
     * Posts to the main looper so the AsyncTask is created and started on the UI thread, whatever
     * thread logged the event. From Honeycomb on, executeOnExecutor with THREAD_POOL_EXECUTOR is
     * used instead of the default serial queue. A rejected execution or out-of-memory while
     * starting is logged, and the event is lost.
     */
    private void syncEventToServer(final Context context, final EventBulk eventBulk) {

            getMyHandler().post(new Runnable() {

                @Override
                public void run() {
                    EventSyncAsyncTask eventSyncAsyncTask = new EventSyncAsyncTask(context);
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            eventSyncAsyncTask.execute(eventBulk);
                        } else {
                            eventSyncAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventBulk);

                        }
                    } catch (RejectedExecutionException e) {
                        Log.d(TAG, FAILED_SERVER_SYNC);
                    } catch (OutOfMemoryError e) {
                        Log.d(TAG, FAILED_SERVER_SYNC);
                    } catch (Exception e) {
                        Log.d(TAG, FAILED_SERVER_SYNC + ".");
                    }

                }
            });

    }


}
