/*
 * Wraps loading and showing of a Tapjoy placement behind a lazily created shared instance.
 * Instant() creates it and loads the app properties that hold the Tapjoy key and placement name.
 * setActivity must then supply an activity before LoadTapjoy runs load() on a background thread.
 * load() creates the placement with this object as its listener and connects. A successful connect
 * requests content, and onRequestSuccess shows that content at once if it is ready. showVideo() is
 * a manual path that checks the connection and readiness first.
 */
package library.polar.Pro.tapjoy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import library.polar.PropertiesObj;
import library.polar.ServerConfigStorage;

public class TapjoyService implements TJPlacementListener {

    private static final String TAG = "TapjoyService";
    public static TapjoyService tapjoyService;
    /**
     * Static and filled only when Instant() first creates the instance; load() reads the placement
     * name and key from it.
     */
    public static PropertiesObj propertiesObj;
    public Activity context;
    /**
     * Assigned in load() before connect starts, so it is set by the time the connect callback
     * requests content. showVideo dereferences it, so load() must have run first.
     */
    TJPlacement tjPlacement;
    boolean debug = true;

    public static TapjoyService Instant() {
        if (tapjoyService == null) {
            tapjoyService = new TapjoyService();
            propertiesObj = ServerConfigStorage.getInstance().loadAppProperties();
        }
        return tapjoyService;
    }


    public void setActivity(Activity context) {
        this.context = context;
    }

    /**
     * Needs both a connected SDK and ready content; a miss in either case only logs. The logging
     * video listener is attached just before showContent.
     */
    public void showVideo() {
        if (Tapjoy.isConnected()) {
            Log.d(TAG, "showing tapjoy rewarded");
            if (tjPlacement.isContentReady()) {
                tjPlacement.setVideoListener(new TJPlacementVideoListener() {
                    @Override
                    public void onVideoStart(TJPlacement tjPlacement) {
                        LogDebug("Start");
                    }

                    @Override
                    public void onVideoError(TJPlacement tjPlacement, String s) {
                        LogDebug("Error");
                    }

                    @Override
                    public void onVideoComplete(TJPlacement tjPlacement) {
                        LogDebug("Complete");
                    }
                });
                tjPlacement.showContent();
            } else {
                LogDebug("Content is not available ");
            }
        } else {

            LogDebug("video not ready , tapjoy is not connected");
        }
    }

    public void setDebugEnabled(boolean status) {
        this.debug = status;
    }

    public boolean degBugMod() {
        return debug;
    }

    /**
     * Synchronized, so overlapping loads do not interleave. The order matters here. The activity
     * and privacy flag are set and the placement is created before connect, because the success
     * callback uses the placement field.
     */
    public synchronized void load() {
        Tapjoy.setActivity(context);
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        // Turns on the SDK's own logging for this connection.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", true);
        Tapjoy.getPrivacyPolicy().setBelowConsentAge(true);
        tjPlacement = Tapjoy.getPlacement(propertiesObj.getTapjoyPlacement(), this);
        Tapjoy.connect(context, propertiesObj.getTapjoyKey(), connectFlags, new TJConnectListener() {

            @Override
            public void onConnectSuccess() {
                // Once connected, the Tapjoy user id is set to the IronSource advertiser id for
                // the stored activity.
                Tapjoy.setUserID(IronSource.getAdvertiserId(context));
                LogDebug("Successfully Connected to Tapjoy");
                // Checks the connection state again before requesting; if it reads false, no
                // request is made and only a message is logged.
                if (Tapjoy.isConnected()) {
                    tjPlacement.requestContent();
                } else {
                    LogDebug("Tapjoy SDK must finish connecting before requesting content.");
                }
            }

            @Override
            public void onConnectFailure() {
                LogDebug("Failed to Connect to Tapjoy");
            }
        });
    }

    public static void LogDebug(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Each call registers another callback object with the Application, so repeated calls make
     * Tapjoy.onActivityStop run once per registration. The callbacks fire for every activity in
     * the app.
     */
    public static void registerActivityLifecycleCallbacks(Activity context) {


        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogDebug("Activity Start");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Tapjoy.onActivityStop(activity);
                LogDebug("Activity Stopped");
            }


            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        context.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        LogDebug("video is loaded successfully");
        // The parameter shadows the tjPlacement field; it is the placement whose request finished.
        // Ready content is shown immediately, so a successful load displays the video without a
        // showVideo call. If the content is not yet ready nothing is shown, and onContentReady
        // later only logs.
        if (tjPlacement != null) {
            // Show the content as soon as it has been received and is ready
            if (tjPlacement.isContentReady()) {
                tjPlacement.setVideoListener(new TJPlacementVideoListener() {
                    @Override
                    public void onVideoStart(TJPlacement tjPlacement) {

                    }

                    @Override
                    public void onVideoError(TJPlacement tjPlacement, String s) {

                    }

                    @Override
                    public void onVideoComplete(TJPlacement tjPlacement) {

                    }
                });

                tjPlacement.showContent();
            }
        }
    }


    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {


        LogDebug("video is failed to load");
        // Reports the error's own message after the generic failure line.
        LogDebug(tjError.message);
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        LogDebug("video is ready to show");
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        LogDebug("video opened");
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        LogDebug("video on dismissed");
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

    }

    @Override
    public void onClick(TJPlacement tjPlacement) {
        LogDebug("clicked on placement");
    }

    /**
     * Takes no activity, unlike PollFishService.Load, so setActivity must have been called
     * beforehand. load() runs on ThreadUtils' single-thread executor, and its null result reaches
     * an empty onSuccess.
     */
    public void LoadTapjoy() {
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                load();
                return null;
            }

            @Override
            public void onSuccess(Boolean result) {

            }
        });
    }
}
