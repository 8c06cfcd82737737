/*
 * Collects the icon resource name of each activity in each installed package into a sorted array
 * with no duplicates, reporting progress through an AsyncProvider updater, and shows each entry as
 * a 50×50 ImageView. getIcon turns a name back into a Drawable by splitting it into package, type
 * and entry. It returns the system default activity icon on any failure.
 */
package io.activitylauncher.activitylauncher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class IconListAdapter extends BaseAdapter {
    private Context context;
    private String[] icons;
    private PackageManager pm;


    public IconListAdapter(Context context, AsyncProvider<IconListAdapter>.Updater updater) {
        // The TreeSet keeps names sorted and keeps one copy of an icon that several activities
        // share.
        Set<String> iconNames = new TreeSet<String>();
        this.context = context;
        pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        // The maximum is the package count, so progress starts at 0 and reaches that count after
        // the last package.
        updater.updateMax(packageInfos.size());
        updater.update(0);
        int i = 0;
        PackageManagerCache miniPackageManager = PackageManagerCache.getPackageManagerCache(pm);
        while (i < packageInfos.size()) {
            updater.update(i + 1);
            // A package that vanishes between listing and lookup throws NameNotFoundException and
            // is skipped without adding names.
            try {
                MyPackageInfo myPackageInfo = miniPackageManager.getPackageInfo(packageInfos.get(i).packageName);
                for (int j = 0; j < myPackageInfo.getActivitiesCount(); j++) {
                    String iconName = myPackageInfo.getActivity(j).getIconResouceName();
                    if (iconName != null) {
                        iconNames.add(iconName);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            i++;
        }
        this.icons = new String[iconNames.size()];
        this.icons = iconNames.toArray(this.icons);
    }

    public int getCount() {
        return this.icons.length;
    }

    public Object getItem(int position) {
        return this.icons[position];
    }

    public long getItemId(int position) {
        // Every row reports id 0, so items are told apart only by position.
        return 0;
    }

    // iconName has the form "package:type/name"
    public static Drawable getIcon(String iconName, PackageManager pm) {
        try {
            // For example, "pkg:drawable/icon" gives package "pkg", type "drawable" and name "icon".
            Resources res = pm.getResourcesForApplication(iconName.substring(0, iconName.indexOf(':')));
            return res.getDrawable(res.getIdentifier(iconName.substring(iconName.indexOf('/') + 1, iconName.length()), iconName.substring(iconName.indexOf(':') + 1, iconName.indexOf('/')), iconName.substring(0, iconName.indexOf(':'))));
        } catch (Exception e) {
            // Any failure lands here: a name lacking ':' or '/' makes substring throw, and an
            // unknown package or identifier 0 makes a lookup throw.
            return pm.getDefaultActivityIcon();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call and convertView is ignored; the 50×50 size is in
        // pixels.
        ImageView img = new ImageView(this.context);
        img.setLayoutParams(new AbsListView.LayoutParams(50, 50));
        img.setImageDrawable(getIcon(this.icons[position], this.pm));
        return img;
    }
}
