/*
 * Shows one tab of packages. onCreateView builds the list and starts AllTasksListAsyncProvider,
 * which builds the adapter off the main thread; onProviderFininshed then installs it. A tapped
 * child activity is started, with a toast for either outcome.
 */
package io.activitylauncher.activitylauncher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.activitylauncher.R;

/**
 * Lists the system packages and their activities; tapping an activity starts it.
 */
public class AllTasksListFragment extends Fragment implements AsyncProvider.Listener<AllTasksListAdapter>, ExpandableListView.OnChildClickListener {

    /**
     * Read in onCreateView, so a subclass must set it in its constructor, as UserAppsFragment does
     * with false.
     */
    protected boolean systemApps = true;
    private ExpandableListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_all_list, container, false);
        list = view.findViewById(R.id.expandableListView1);
        list.setOnChildClickListener(this);
        // Every new view starts a fresh load, so a recreated view lists its packages again.
        new AllTasksListAsyncProvider(getActivity(), systemApps, this).execute();
        return view;
    }

    @Override
    public void onProviderFininshed(AsyncProvider<AllTasksListAdapter> provider, AllTasksListAdapter data) {
        list.setAdapter(data);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        MyActivityInfo activity = (MyActivityInfo) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        try {
            // Any exception, such as ActivityNotFoundException or SecurityException, skips the
            // success toast and shows the error toast instead.
            startActivity(new Intent().setComponent(activity.getComponentName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            Toast.makeText(getActivity(), R.string.starting_activity, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
        }
        // Returning true marks the click as handled.
        return true;
    }
}
