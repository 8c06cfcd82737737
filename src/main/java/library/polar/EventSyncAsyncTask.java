/*
 * Background task that sends the string form of the first EventBulk it receives through the shared
 * PolarApi instance. It holds the context only weakly and skips the send when that context is
 * gone, or is an Activity that is finishing or destroyed. It swallows any exception and clears the
 * reference when done.
 */
package library.polar;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;

public class EventSyncAsyncTask extends AsyncTask<EventBulk, Void, Void> {
    private static final String TAG = "EventSyncAsyncTask";

    /**
     * Weak, so a queued task does not keep an Activity alive.
     */
    WeakReference<Context> weakActivity = null;


    public EventSyncAsyncTask(Context context) {
        weakActivity = new WeakReference<Context>(context);
    }

    @Override
    protected Void doInBackground(EventBulk... eventLogArr) {

        try {
            Log.d(TAG, " ----------------------  ********************* ----------------------");
            Log.d(TAG, " -----------------    START EVENTS SYNCING THREAD ---------------------");
            Log.d(TAG, " ----------------------  ******************** ----------------------");

            Context context = null;
            if (weakActivity != null && weakActivity.get() != null &&
                    (eventLogArr != null) && (eventLogArr.length > 0)) {
                context = weakActivity.get();
                // in case of Activity maybe is dead ...
                if (context != null && context instanceof Activity) {
                    // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely
                    // on the isFinishing check alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (((Activity) context).isDestroyed()) {
                            return null;
                        }
                    }
                    if (((Activity) context).isFinishing()) {
                        return null;
                    }
                }

                // Only the first bulk is used; EventManager always passes exactly one.
                EventBulk bulkeventLog = eventLogArr[0];

                if (bulkeventLog != null) {

                    String bulk = bulkeventLog.toString();

                    Log.d(TAG, "Log Events Sync info : bulk value:" + bulk);

                    if (bulk != null) {
                        PolarApi.getSdkApiInstance(context).sendKidozEventsToServerNotAsync(bulk);

                    }
                }
            }

        } catch (Exception e) {

        }

        if (weakActivity != null) {
            weakActivity.clear();
        }

        return null;
    }

}
