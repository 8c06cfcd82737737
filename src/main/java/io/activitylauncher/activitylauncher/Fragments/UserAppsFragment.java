package io.activitylauncher.activitylauncher.Fragments;

import io.activitylauncher.activitylauncher.AllTasksListFragment;

/**
 * The User apps tab: the packages that are not flagged FLAG_SYSTEM.
 */
public class UserAppsFragment extends AllTasksListFragment {

    public UserAppsFragment() {
        systemApps = false;
    }
}
