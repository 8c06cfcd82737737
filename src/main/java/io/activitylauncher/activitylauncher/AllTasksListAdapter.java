/*
 * Feeds an ExpandableListView with installed packages as groups and their activities as children.
 * The constructor does all the loading. It lists the installed packages and keeps those whose
 * FLAG_SYSTEM bit matches the system argument. It takes each kept package from
 * PackageManagerCache, reports progress through the updater, and sorts the packages by label.
 * After that, every other method only reads the packages list by position.
 */
package io.activitylauncher.activitylauncher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.activitylauncher.R;

/**
 * The installed packages as groups and their activities as children. With system set it lists
 * the packages flagged FLAG_SYSTEM, otherwise all others.
 */
public class AllTasksListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * Filled only in the constructor and sorted by label; each group position indexes into it.
     */
    private List<MyPackageInfo> packages = new ArrayList<MyPackageInfo>();

    public AllTasksListAdapter(Context context, boolean system, AsyncProvider<AllTasksListAdapter>.Updater updater) {
        inflater = LayoutInflater.from(context);
        PackageManager pm = context.getPackageManager();
        // Flags 0 are enough here, because MyPackageInfo reads each package again with
        // GET_ACTIVITIES.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        PackageManagerCache cache = PackageManagerCache.getPackageManagerCache(pm);
        // The maximum counts every installed package, not only the kept ones, so the bar still
        // ends full when most are skipped; with 4 installed and 2 kept it goes 0, 1, 2, 3, 4 of 4.
        updater.updateMax(packageInfos.size());
        updater.update(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            // Reported before the filter so skipped packages still advance the bar.
            updater.update(i + 1);
            PackageInfo info = packageInfos.get(i);
            // A package is skipped when its system bit differs from the wanted kind; for a system
            // package with system false, true != false holds, so it is skipped.
            if (((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) != system) {
                continue;
            }
            try {
                // A package the cache cannot read throws NameNotFoundException and is left out of
                // the list with no message.
                packages.add(cache.getPackageInfo(info.packageName));
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        Collections.sort(packages, new Comparator<MyPackageInfo>() {
            @Override
            public int compare(MyPackageInfo a, MyPackageInfo b) {
                // Labels that differ only in case compare equal, and Collections.sort is stable,
                // so such packages keep their install-list order.
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
    }

    @Override
    public int getGroupCount() {
        return packages.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return packages.get(groupPosition).getActivitiesCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return packages.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return packages.get(groupPosition).getActivity(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so the same child id repeats in every group; hasStableIds
        // accordingly returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row keeps its old text and icon, so both are set again on every call.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.all_activities_group_item, parent, false);
        MyPackageInfo info = packages.get(groupPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(info.getName());
        ((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(info.getIcon());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.all_activities_child_item, parent, false);
        // text1 shows the label and text2 the full class name, so activities with equal labels can
        // still be told apart.
        MyActivityInfo info = packages.get(groupPosition).getActivity(childPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(info.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(info.getComponentName().getClassName());
        ((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(info.getIcon());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
