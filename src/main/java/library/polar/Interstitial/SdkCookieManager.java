/*
 * Stores string values in SharedPreferences files chosen by a storage lifetime, keyed by a hash of
 * a package name and a store id. A write goes to the one file its StorageLife selects. A read
 * searches the widget file, then the session file, then the app file, and returns the first hit.
 * Every public operation locks on the class object, and any exception is logged and swallowed, so
 * loadData returns null on failure.
 */
package library.polar.Interstitial;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkCookieManager {
    public static final String TAG = "SdkCookieManager";

    private static final String WIDGET_STORAGE = "widget";
    private static final String APP_STORAGE = "app";
    private static final String SESSION_STORAGE = "session";
    private static SdkCookieManager instance;

    /**
     * This is a lazy singleton with a double check. The unlocked read avoids locking once the
     * instance exists, and the second null test inside the lock stops two threads from each
     * creating one.
     */
    public static SdkCookieManager getInstance() {
        SdkCookieManager localInstance = instance;
        if (localInstance == null) {
            synchronized (SdkCookieManager.class) {
                if (instance == null)
                    instance = localInstance = new SdkCookieManager();
            }
        }
        return instance;
    }

    public static void saveData(Context context, String widgetId, String packageName, String playmarketId, String value, StorageLife storageLife) {
        synchronized (SdkCookieManager.class) {
            try {
                // saveData and loadData must build the key the same way, or stored values are
                // never found. A null part becomes the text "null": packageName "com.app" with a
                // null playmarketId gives "com.appnull" before hashing.
                String id = packageName + playmarketId;
                id = EncoderUtils.SHA1(id);
                SharedPreferences.Editor editor = context.getSharedPreferences(getSharedPreferenceName(widgetId, storageLife), Context.MODE_PRIVATE).edit();
                editor.putString(id, value);
                editor.apply();
            } catch (Exception e) {
                SDKLogger.printErrorLog(TAG, "Error when trying to save data to cookie \n" + e.getMessage());
            }
        }
    }

    public static String loadData(Context context, String widgetId, String packageName, String playmarketId) {
        synchronized (SdkCookieManager.class) {
            try {
                String id = packageName + playmarketId;
                id = EncoderUtils.SHA1(id);
                String json;
                // The search order sets precedence: a value saved with WIDGET life hides the same
                // key in SESSION or APP storage.
                json = context.getSharedPreferences(getSharedPreferenceName(widgetId, StorageLife.WIDGET), Context.MODE_PRIVATE).getString(id, null);
                if (json == null) {
                    json = context.getSharedPreferences(getSharedPreferenceName(widgetId, StorageLife.SESSION), Context.MODE_PRIVATE).getString(id, null);
                    if (json == null)
                        json = context.getSharedPreferences(getSharedPreferenceName(widgetId, StorageLife.APP), Context.MODE_PRIVATE).getString(id, null);
                }
                return json;
            } catch (Exception e) {
                SDKLogger.printErrorLog(TAG, "Error when trying to load data to cookie \n" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * This clears every key in the one file for this lifetime. For SESSION and APP, that file is
     * shared by all widget ids.
     */
    public static void resetStorage(Context context, String widgetId, StorageLife storageLife) {
        synchronized (SdkCookieManager.class) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(getSharedPreferenceName(widgetId, storageLife), Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.apply();
            } catch (Exception e) {
                SDKLogger.printErrorLog(TAG, "Error when trying to reset  cookie \n" + e.getMessage());
            }
        }
    }

    /**
     * Only WIDGET uses widgetId; for example, widgetId "7" gives "7widget". APP and SESSION map to
     * fixed names. A null storageLife makes the switch throw a NullPointerException, which the
     * callers' catch blocks log.
     */
    private static String getSharedPreferenceName(String widgetId, StorageLife storageLife) {
        String spName = null;
        switch (storageLife) {
            case WIDGET:
                spName = widgetId + WIDGET_STORAGE;
                break;
            case APP:
                spName = APP_STORAGE;
                break;
            case SESSION:
                spName = SESSION_STORAGE;
                break;
        }
        return spName;
    }
}
