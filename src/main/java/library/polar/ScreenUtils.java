/*
 * Static helpers that read display state from Android system services and resources: screen power
 * state, physical and pixel size, size class, density and orientation. A second group toggles
 * fullscreen system UI flags on a window. Several methods branch on Build.VERSION.SDK_INT, using
 * newer Display APIs where available and older calls otherwise. No state is kept between calls.
 * getIsTablet, getScaleFactor, the orientation helpers and the window helpers tolerate null
 * arguments, while the other Context-taking methods dereference it directly.
 */
package library.polar;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class ScreenUtils {
    private final static String TAG = "ScreenUtils";

    /**
     * Before API 20 this asks PowerManager whether the screen is on and inverts the answer. From
     * API 20 only a default display in STATE_OFF counts as off; any other display state returns
     * false.
     */
    public static boolean getIsScreenOff(Context context) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return !((PowerManager)context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getState() == Display.STATE_OFF;
        }
    }
    /**
     * Starts from getMetrics sizes, which exclude system decorations. It then overrides them with
     * raw sizes via reflection on API 14 to 16, or with the real size on API 17 and later. A
     * failed reflective call leaves the previous values in place.
     */
    public static double getDeviceScreenSizeInInches(Context context) {
        int width;
        int height;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        width = metrics.widthPixels;
        height = metrics.heightPixels;

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                height = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }
        }

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                width = realSize.x;
                height = realSize.y;
            } catch (Exception ignored) {
            }
        }

        // The diagonal in inches comes from pixels divided by the per-axis dpi, rounded to one
        // decimal. Example: 1080x1920 at 480 dpi gives sqrt(2.25² + 4²) ≈ 4.59, returned as
        // round(45.9) / 10 = 4.6.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(width / dm.xdpi, 2);
        double y = Math.pow(height / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        return (double) Math.round(screenInches * 10) / 10;
    }

    /**
     * Gets the full real screen size on API 19+, otherwise gets the default height and width.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            d.getRealSize(size);
        } else {
            size.x = d.getWidth();
            size.y = d.getHeight();
        }

        return size;
    }

    /**
     * Gets the full real screen width or height on API 19+, otherwise gets the default height or width.
     */
    public static int getScreenSize(Context context, boolean width) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();

        if (width) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Point size = new Point();
                d.getRealSize(size);
                return size.x;
            } else {
                return d.getWidth();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Point size = new Point();
                d.getRealSize(size);
                return size.y;
            } else {
                return d.getHeight();
            }
        }
    }

    /**
     *
     * Removes the Navigation/Status Bar
     */
    public static void hideNavigationAndStatusBar(Window window) {
        // A null window is ignored. Each setSystemUiVisibility call replaces the whole flag set,
        // so the last call on a branch decides the result; on API 16 to 18 that leaves only
        // SYSTEM_UI_FLAG_FULLSCREEN.
        if (null != window) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { //ver.16-18
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                View decorView = window.getDecorView();
                // Immersive sticky lets the bars reappear briefly on a swipe and then hide again.
                // The LAYOUT flags lay content out as if the bars were absent, so it does not
                // shift when they show.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    /**
     *
     * Removes the Navigation bar
     */
    public static void hideNavigationBar(Window window) {
        // Hiding the navigation bar takes the same immersive flags as hiding both bars.
        hideNavigationAndStatusBar(window);
    }

    /**
     *
     * Show Navigation/Status Bar
     */
    public static void showNavigationAndStatusBar(Window window) {
        // Before API 16 this clears the fullscreen window flag. From API 16,
        // SYSTEM_UI_FLAG_VISIBLE (zero) replaces any hide or immersive flags set by
        // hideNavigationAndStatusBar.
        if (null != window) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { //ver.16-18
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }


    /**
     * Check if the device is some kind of tablet
     */
    public static boolean getIsTablet(Context context) {
        // Only the normal size class returns false; small, large, xlarge, undefined and a null
        // context all return true.
        if (context != null) {
            if ((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                return false;
            }
        }
        return true;
    }

    public static int getScreenOrientation(Activity activity) {
        if (activity != null) {
            // Returns a Configuration.ORIENTATION_* value, not an ActivityInfo constant; a null
            // activity gives ORIENTATION_UNDEFINED.
            return activity.getResources().getConfiguration().orientation;
        } else {
            return Configuration.ORIENTATION_UNDEFINED;
        }
    }

    public static void setScreenOrientation(Activity activity, int screenOrientation) {
        if (activity != null) {
            // Takes ActivityInfo constants. Only portrait, landscape and sensor requests are
            // applied; any other value, or a null activity, is ignored without error.
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                activity.setRequestedOrientation(screenOrientation);
            }
        }
    }

    public static float getScaleFactor(Context context) {
        float scale = 1;
        if (context != null) {
            // A density of 3.0 gives 1.0. Large screens multiply by 1.25 and xlarge by 1.5, so a
            // density of 2.0 on xlarge gives 0.667 × 1.5 = 1.0. A null context returns 1.
            scale = (context.getResources().getDisplayMetrics().density / 3);
            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                scale *= 1.25;
            } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                //tablet
                scale *= 1.5;
            }
        }
        Log.d(TAG, ">>>>Scale factor = " + String.valueOf(scale));
        return scale;
    }

    /**
     * The text multiplier depends on size class: 2 for large, 2.5 for xlarge and 1 for everything
     * else. The context must be non-null.
     */
    public static float getTextScale(Context context) {
        float scale;
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            scale = 2;
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            scale = 2.5f;
        } else {
            scale = 1;
        }
        return scale;
    }

    /**
     * Calculates the destination size for scaling the image
     */
    public static int[] getScaledDimension(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // The smaller ratio fits both axes inside the target while keeping the aspect ratio.
        // Example: 400x200 into 300x300 gives ratio min(0.75, 1.5) = 0.75 and the result {300,
        // 150}. Index 0 is width, index 1 is height.
        float ratio = Math.min((float) dstWidth / srcWidth, (float) dstHeight / srcHeight);
        int[] dimensions = new int[2];
        dimensions[0] = Math.round(ratio * srcWidth);
        dimensions[1] = Math.round(ratio * srcHeight);
        return dimensions;
    }

    /**
     * @return 0 if there's no status bar; Status bar height otherwise
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension by name. getIdentifier returns 0 when the resource is
        // not defined, which the check turns into a height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * @return 0 if there's no navigation bar;  bar height otherwise
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // Same lookup as getStatusBarHeight, applied to the navigation bar dimension.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getScreenCategory(Context context) {
        // Returns one of the Configuration.SCREENLAYOUT_SIZE_* values, the same masked field that
        // the tablet and scale checks compare.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }


    /**
     * Get the logical density of the display, relative to the baseline (160 dpi)
     */
    public static float getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * @return the absolute dpi, like 160, 320, 420, 480 etc
     */
    public static float getDensityDpi(Context context) {
        // Multiplies density by 160, so a density of 2.625 gives 420.
        return context.getResources().getDisplayMetrics().density * DisplayMetrics.DENSITY_DEFAULT;
    }

    public static float convertDpToPixel(float dp) {
        // Uses the system Resources rather than a context, so it reflects the default display. At
        // densityDpi 480, 10 dp becomes 10 × 3 = 30 px.
        return dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertPixelsToDp(float px) {
        // Inverse of convertDpToPixel: at densityDpi 480, 30 px becomes 10 dp.
        return px / ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
