/*
 * Loads a package's label, icon and activities once, in the constructor. Each activity comes from
 * the given cache, so one component maps to a single shared MyActivityInfo. An unknown package
 * makes the constructor throw NameNotFoundException.
 */
package io.activitylauncher.activitylauncher;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An installed package with its label, icon and activities.
 */
public class MyPackageInfo {
    private final String name;
    private final Drawable icon;
    private final MyActivityInfo[] activities;

    public MyPackageInfo(String packageName, PackageManagerCache cache, PackageManager pm) throws PackageManager.NameNotFoundException {
        PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        name = String.valueOf(info.applicationInfo.loadLabel(pm));
        icon = info.applicationInfo.loadIcon(pm);
        // activities is null for a package that declares none; the empty array then makes
        // getActivitiesCount return 0.
        ActivityInfo[] found = info.activities != null ? info.activities : new ActivityInfo[0];
        activities = new MyActivityInfo[found.length];
        for (int i = 0; i < found.length; i++) {
            // The package name plus the activity's class name form the key the cache stores it
            // under.
            activities[i] = cache.getActivityInfo(new ComponentName(packageName, found[i].name));
        }
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getActivitiesCount() {
        return activities.length;
    }

    /**
     * There is no bounds check, so an index outside 0..getActivitiesCount()-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public MyActivityInfo getActivity(int i) {
        return activities[i];
    }
}
