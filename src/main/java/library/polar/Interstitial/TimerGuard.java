/*
 * Delays work until a lock period ends. lock records a deadline on the boot-relative clock, and
 * postWhenReleased schedules a Runnable on the main thread after whatever time remains.
 */
package library.polar.Interstitial;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

public class TimerGuard {

    public static final String TAG = "TimerGuard";
    private long lockTill = 0;

    public TimerGuard() {
    }

    public void lock(long duration) {
        lockTill = SystemClock.elapsedRealtime() + duration;
        Log.d(TAG, "TimerGuard: lock till: " + lockTill);
    }

    public void postWhenReleased(Runnable o) {
        long millisTill = SystemClock.elapsedRealtime();
        // For example, with lockTill at 13000 and the clock at 11500, the wait is 1500 ms. A guard
        // that was never locked, or whose lock has expired, posts with no delay.
        if (millisTill < lockTill) {
            millisTill = lockTill - millisTill;
        } else {
            millisTill = 0;
        }
        Log.d(TAG, "TimerGuard: wait for: " + millisTill);
        new Handler(Looper.getMainLooper()).postDelayed(o, millisTill);
    }
}
