/*
 * Memoises MyPackageInfo by package name and MyActivityInfo by component for a single
 * PackageManager. Entries are built on first request and nothing removes them. Changes to an
 * already cached package therefore go unseen while the instance lives.
 */
package io.activitylauncher.activitylauncher;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the packages and activities already read from the package manager.
 */
public class PackageManagerCache {
    private static PackageManagerCache instance;
    private final PackageManager pm;
    private final Map<String, MyPackageInfo> packages = new HashMap<String, MyPackageInfo>();
    private final Map<ComponentName, MyActivityInfo> activities = new HashMap<ComponentName, MyActivityInfo>();

    private PackageManagerCache(PackageManager pm) {
        this.pm = pm;
    }

    public static synchronized PackageManagerCache getPackageManagerCache(PackageManager pm) {
        // Passing a different PackageManager replaces the instance, dropping every cached entry.
        if (instance == null || instance.pm != pm) {
            instance = new PackageManagerCache(pm);
        }
        return instance;
    }

    public synchronized MyPackageInfo getPackageInfo(String packageName) throws PackageManager.NameNotFoundException {
        MyPackageInfo info = packages.get(packageName);
        if (info == null) {
            // MyPackageInfo calls getActivityInfo on this cache during its construction; that
            // works on the same thread because Java monitors are reentrant.
            info = new MyPackageInfo(packageName, this, pm);
            // Stored only after construction succeeds, so a package that threw is tried again on
            // the next request.
            packages.put(packageName, info);
        }
        return info;
    }

    public synchronized MyActivityInfo getActivityInfo(ComponentName activity) {
        MyActivityInfo info = activities.get(activity);
        if (info == null) {
            info = new MyActivityInfo(activity, pm);
            activities.put(activity, info);
        }
        return info;
    }
}
