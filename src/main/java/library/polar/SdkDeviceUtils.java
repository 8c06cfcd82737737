/*
 * Static helpers that read device and display state from Android system services: the default home
 * app, the real screen size, the natural orientation, a density scale factor, a network
 * interface's hardware address and a media file path from a content URI. They also set the process
 * locale and create a private temp directory. The methods are independent and share no mutable
 * state, since the only fields are constants. The screen-size methods use getRealSize from KitKat
 * onward and fall back to the older Display accessors below it.
 */
package library.polar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SdkDeviceUtils {

    private static final String STOP_STATE_FLAG_SHARED_PREFERENCES = "STOP_STATE_FLAG_SHARED_PREFERENCES";
    private static final String TAG = SdkDeviceUtils.class.getSimpleName();

    /**
     * Returns the fixed prefix "SDK_" after logging it; the context is not read.
     */
    public static String getDeviceReferral(Context context) {
        Log.d(TAG, "Device Referral>> " + "SDK_");
        return "SDK_";
    }

    /**
     * Asks the package manager which activity answers a MAIN/HOME intent under MATCH_DEFAULT_ONLY.
     * Returns null when nothing resolves or when the resolved package is "android"; otherwise
     * returns the launcher's package name.
     */
    public static String getCurrentDefaultLauncherPackageName(Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        String currentHomePackage = null;
        final PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            String pkg = resolveInfo.activityInfo.packageName;
            // "android" means no default launcher is set (resolver activity)
            if (!pkg.equals("android")) {
                currentHomePackage = pkg;
            }
        }
        return currentHomePackage;
    }

    /**
     * Null context or null code does nothing. The code is split on underscores: "en_US" gives
     * Locale("en", "US"), "fr" gives Locale("fr"), and any parts after the second are ignored, so
     * "zh_CN_x" still gives zh and CN. A code made only of underscores splits to zero parts and
     * returns without changing anything.
     */
    public static void setDeviceLanguage(Context ctx, String localeIso) {
        if (ctx != null && localeIso != null) {
            Locale locale = null;
            String[] localeArrays = localeIso.split("_");
            if (localeArrays != null && localeArrays.length > 1) {
                locale = new Locale(localeArrays[0], localeArrays[1]);
            } else if (localeArrays != null && localeArrays.length > 0) {
                locale = new Locale(localeArrays[0]);
            } else {
                return;
            }
            // The JVM default and the resource configuration are both updated, so
            // Locale.getDefault() and later resource lookups on this context agree on the new
            // locale.
            Locale.setDefault(locale);
            Configuration config = ctx.getResources().getConfiguration();
            config.locale = locale;
            if (ctx != null) {
                ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
            }
        }
    }

    /**
     * Returns the pixel width when getWidth is true and the height otherwise. From KitKat onward
     * it uses getRealSize, the full display size; older versions use the deprecated
     * getWidth/getHeight values.
     */
    public static int getScreenSize(Context ctx, boolean getWidth) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int size = 0;
        if (getWidth) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Point point = new Point();
                display.getRealSize(point);
                size = point.x;
            } else {
                size = display.getWidth();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Point point = new Point();
                display.getRealSize(point);
                size = point.y;
            } else {
                size = display.getHeight();
            }
        }
        return size;
    }

    /**
     * Same measurement as the int overload, but returns width and height together in one Point,
     * taking a single getRealSize call on KitKat and later.
     */
    public static Point getScreenSize(Context ctx) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);
        } else {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Formats each byte as two uppercase hex digits joined by colons, so bytes 0x02, 0x1A, -1 give
     * "02:1A:FF"; negative bytes print as their unsigned value. A null name matches every
     * interface, and because the loop keeps going, the last matching interface with a hardware
     * address wins.
     */
    public static String getMACAddress(String netInterface) {
        String macAddress = null;
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (netInterface != null && !nif.getName().equalsIgnoreCase(netInterface)) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes != null) {
                    StringBuilder address = new StringBuilder();
                    for (byte b : macBytes) {
                        address.append(String.format("%02X:", b));
                    }
                    // Drops the trailing colon left by the format. An empty address array leaves
                    // the builder empty and yields "".
                    if (address.length() > 0) {
                        address.deleteCharAt(address.length() - 1);
                    }
                    macAddress = address.toString();
                }
            }
        } catch (Exception ex) {
        }
        return macAddress;
    }

    /**
     * Infers the device's natural orientation from the current rotation and configuration.
     * Example: a phone held sideways reports rotation 90 and landscape, which matches neither
     * condition and gives portrait. A tablet upright at rotation 0 that reports landscape gives
     * landscape.
     */
    public static int getDeviceDefaultOrientation(Context context) {
        WindowManager windowManager =  (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Configuration config = context.getResources().getConfiguration();
        int rotation = windowManager.getDefaultDisplay().getRotation();
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        return Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Reads the DATA column of the first row returned for a media URI. A null URI returns null
     * without running a query, and a query with no cursor or no row returns null.
     */
    public static String getPicturePathFromUri(Context ctx, Uri path) {
        String picturePath = null;
        if (path != null) {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = ctx.getContentResolver().query(path, filePathColumn, null, null, null);
            if (cursor != null) {
                try {
                    // A missing DATA column throws here; the finally block still closes the cursor
                    // before the exception propagates.
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst())
                        picturePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
            }
        }
        return picturePath;
    }

    /**
     * Maps the density bucket to a scale factor relative to 160 dpi: low 0.75, medium 1, high 1.5,
     * xhigh 2, xxhigh 3, xxxhigh 4. Example: densityDpi 480 is DENSITY_XXHIGH and gives 3. Any
     * density outside these buckets, such as 420, falls to the default of 1.
     */
    public static double getDeviceDPIFactor(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        double dpiFactor = 1;
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                dpiFactor = 0.75;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                break;
            case DisplayMetrics.DENSITY_HIGH:
                dpiFactor = 1.5;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                dpiFactor = 2;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                dpiFactor = 3;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                dpiFactor = 4;
                break;
            default:
                break;
        }
        return dpiFactor;
    }


    /**
     * Returns a "KsdkTemp" directory under the app's private files directory and creates it on
     * first use. The result of mkdirs is not checked, so the returned File may not exist. The
     * method returns null only when an exception occurs before the File is built.
     */
    public static File getInnerStoragePathIfPosible(Context context) {

        File fileDir = null;
        try {
            File filesDir = context.getFilesDir();
            fileDir = new File(filesDir.getAbsolutePath() + File.separator + "KsdkTemp");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        } catch (Exception e) {
            Log.d("morgan", "assetFile | getInnerStoragePathIfPosible execption | " + e.getLocalizedMessage());
            Log.d(TAG, "Problem initiating storage location: \n\n" + e.getMessage());
        }
        return fileDir;

    }
}
