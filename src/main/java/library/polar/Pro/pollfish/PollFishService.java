/*
 * Wraps the Pollfish survey SDK behind a lazily created shared instance. Instant() builds the
 * object and loads the app properties that hold the Pollfish key. Load(Activity) records an
 * activity and runs SDK setup on a background thread. After that, showSurvey() displays a survey
 * only when the SDK reports one is present. The survey callbacks and the lifecycle hook only pass
 * fixed messages to LogDebug, except the stop hook, which forwards to Tapjoy.
 */
package library.polar.Pro.pollfish;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.ThreadUtils;
import com.pollfish.Pollfish;
import com.pollfish.builder.Params;
import com.pollfish.callback.PollfishClosedListener;
import com.pollfish.callback.PollfishOpenedListener;
import com.pollfish.callback.PollfishSurveyCompletedListener;
import com.pollfish.callback.PollfishSurveyNotAvailableListener;
import com.pollfish.callback.PollfishSurveyReceivedListener;
import com.pollfish.callback.PollfishUserNotEligibleListener;
import com.pollfish.callback.PollfishUserRejectedSurveyListener;
import com.pollfish.callback.SurveyInfo;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import library.polar.PropertiesObj;
import library.polar.ServerConfigStorage;

public class PollFishService implements PollfishSurveyReceivedListener, PollfishSurveyCompletedListener, PollfishUserNotEligibleListener, PollfishSurveyNotAvailableListener, PollfishOpenedListener, PollfishClosedListener, PollfishUserRejectedSurveyListener {


    private static final String TAG = "PollFishService";
    public static PollFishService pollFishService;
    /**
     * Static and assigned only inside Instant() when the instance is first created, so it stays
     * null until then; load() reads the key from it.
     */
    public static PropertiesObj propertiesObj;
    /**
     * Activity handed to Pollfish.initWith. setActivity always replaces it, while Load sets it
     * only while it is still null.
     */
    public Activity context;
    TJPlacement tjPlacement;
    boolean debug = true;

    /**
     * Creates the instance on the first call and reads the properties from ServerConfigStorage
     * only then; later calls return the same object and reuse those properties.
     */
    public static PollFishService Instant() {
        if (pollFishService == null) {
            pollFishService = new PollFishService();
            propertiesObj = ServerConfigStorage.getInstance().loadAppProperties();
        }
        return pollFishService;
    }


    public void setActivity(Activity context) {
        this.context = context;
    }

    public void showSurvey() {
        // Asks the SDK whether a survey is present before showing, so nothing opens while setup is
        // unfinished or no survey has arrived.
        if (Pollfish.isPollfishPresent()) {
            Pollfish.show();
        } else {
            LogDebug("Pollfish not ready");
        }
    }

    public void setDebugEnabled(boolean status) {
        this.debug = status;
    }

    public boolean degBugMod() {
        return debug;
    }

    /**
     * Synchronized, so overlapping Load calls initialise one at a time. Both propertiesObj (from
     * Instant) and context must already be set. Offerwall and reward modes are on, and release
     * mode is off.
     */
    public synchronized void load() {
        Params params = new Params.Builder(propertiesObj.getPollfish_key())
                .offerwallMode(true)
                .rewardMode(true)
                .releaseMode(false)
                .build();
        Pollfish.initWith(context, params);
    }


    /**
     * Each call registers a new callback object with the activity's Application, so two calls make
     * Tapjoy.onActivityStop run twice per stop. The callbacks fire for every activity in the app,
     * not just the one passed.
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


    /**
     * Keeps the first activity it is given; a later call with a different one leaves context
     * unchanged. load() then runs on ThreadUtils' single-thread executor, so calls queue.
     */
    public void Load(Activity context) {
        if (this.context == null) {
            this.context = context;
        }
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


    @Override
    public void onPollfishSurveyReceived(SurveyInfo surveyInfo) {
        LogDebug("Survey Received");
    }

    @Override
    public void onPollfishClosed() {
        LogDebug("Pollfish Close");
    }

    @Override
    public void onPollfishOpened() {
        LogDebug("Pollfish Opened");
    }

    @Override
    public void onPollfishSurveyCompleted(SurveyInfo surveyInfo) {
        // Guards the toString call. A null surveyInfo throws here, and the caught exception's
        // message is reported instead.
        try {
            LogDebug("Survey Completed,SurveyInfo :: " + surveyInfo.toString());
        } catch (Exception e) {
            LogDebug("Survey Completed,SurveyInfo :: " + e.getMessage());
        }
    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        LogDebug("Survey Not Available");
    }

    @Override
    public void onUserNotEligible() {
        LogDebug("User Not Eligible");
    }

    @Override
    public void onUserRejectedSurvey() {
        LogDebug("User Rejected Survey");
    }


    public static void LogDebug(String msg) {
    }
}
