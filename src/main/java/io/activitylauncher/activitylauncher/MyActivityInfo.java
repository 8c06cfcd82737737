/*
 * Reads one activity's label and icon once, at construction. It falls back to the short class name
 * and the package manager's default activity icon when the lookup fails.
 */
package io.activitylauncher.activitylauncher;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One activity: its component, label, icon and the icon's resource name.
 */
public class MyActivityInfo {
    private final ComponentName component;
    private String name;
    private Drawable icon;
    private String iconResourceName;

    public MyActivityInfo(ComponentName component, PackageManager pm) {
        this.component = component;
        // Set before the lookup so it survives if getActivityInfo throws.
        name = component.getShortClassName();
        try {
            ActivityInfo info = pm.getActivityInfo(component, 0);
            name = String.valueOf(info.loadLabel(pm));
            icon = info.loadIcon(pm);
            // A value of 0 means no icon resource, and iconResourceName then stays null.
            if (info.getIconResource() != 0) {
                // "package:type/name", as IconListAdapter.getIcon parses it
                iconResourceName = pm.getResourcesForApplication(info.applicationInfo).getResourceName(info.getIconResource());
            }
        } catch (Exception e) {
            // If loadIcon succeeded and only the resource-name lookup threw, the icon already
            // loaded is kept.
            if (icon == null) {
                icon = pm.getDefaultActivityIcon();
            }
        }
    }

    public ComponentName getComponentName() {
        return component;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getIconResouceName() {
        return iconResourceName;
    }
}
