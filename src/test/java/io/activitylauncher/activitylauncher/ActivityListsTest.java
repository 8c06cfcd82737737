/*
 * Robolectric tests of the two package tabs, the icon picker and the recent-task provider. setUp
 * adds one user package and one system package, plus three activities of the app's own package
 * that carry drawable icons. It builds MainActivity and idles until both tab lists have adapters.
 * The helpers find a list by fragment tag, read its group labels, and tap a child through its flat
 * position.
 */
package io.activitylauncher.activitylauncher;

import static io.activitylauncher.TestSupport.component;
import static io.activitylauncher.TestSupport.installPackage;
import static io.activitylauncher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.activitylauncher.R;
import io.activitylauncher.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ActivityListsTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.installProviders();
        TestSupport.startConfigServer(null);
        // Notes sorts after "Activity Launcher", the app's own package, which also lands in the
        // user tab.
        installPackage("com.example.notes", "Notes", false, "NotesActivity", "EditActivity");
        installPackage("com.example.settings", "Settings", true, "SettingsActivity");
        // Two activities share ic_star, so the picker is expected to show two distinct icons.
        addIconActivity("StarActivity", library.polar.R.drawable.ic_star);
        addIconActivity("OtherStarActivity", library.polar.R.drawable.ic_star);
        addIconActivity("CheckActivity", library.polar.R.drawable.ic_check);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tag "1" is the user tab and "2" the system tab.
        waitFor(() -> list("1").getExpandableListAdapter() != null && list("2").getExpandableListAdapter() != null);
    }

    /** An activity of this app's own package whose icon is one of its drawables. */
    private static void addIconActivity(String name, int icon) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.packageName = context.getPackageName();
        info.name = "io.activitylauncher." + name;
        info.applicationInfo = context.getApplicationInfo();
        info.icon = icon;
        // Adds the activity to the app's own package, so no new group appears.
        shadowOf(context.getPackageManager()).addOrUpdateActivity(info);
    }

    private ExpandableListView list(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView().findViewById(R.id.expandableListView1);
    }

    private static List<String> groups(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            names.add(((MyPackageInfo) adapter.getGroup(i)).getName());
        }
        return names;
    }

    private static void tapChild(ExpandableListView list, int group, int child) {
        // The group is expanded first, because a child of a collapsed group has no flat list
        // position.
        list.expandGroup(group);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // A click at a child's flat position reaches the fragment's OnChildClickListener.
        list.performItemClick(null, position, child);
    }

    @Test
    public void eachTabListsItsPackagesAndTappingAnActivityStartsIt() {
        assertEquals(List.of("Activity Launcher", "Notes"), groups(list("1")));
        assertEquals(List.of("Settings"), groups(list("2")));
        // The first shown dialog is a provider's progress dialog, already dismissed by the time
        // both lists are loaded.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertFalse(progress.isShowing());
        // The maximum equals all installed packages, not only the user ones, matching updateMax in
        // the adapter.
        assertEquals(activity.getPackageManager().getInstalledPackages(0).size(), progress.getMax());

        ExpandableListView user = list("1");
        // Group 1 is Notes, after "Activity Launcher" at group 0.
        MyPackageInfo notes = (MyPackageInfo) user.getExpandableListAdapter().getGroup(1);
        assertEquals(2, user.getExpandableListAdapter().getChildrenCount(1));
        // Children keep installPackage order, so index 1 is EditActivity.
        assertEquals("EditActivity", notes.getActivity(1).getName());

        tapChild(user, 1, 1);
        // ShadowActivity records each started intent instead of launching it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(component("com.example.notes", "EditActivity"), started.getComponent());
        assertEquals(activity.getString(R.string.starting_activity), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedActivityKeepsOneCopyOfEachTabAndSwitchesThem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation_stats)).setSelectedItemId(R.id.system_apps);
        controller.recreate();

        FragmentManager fm = controller.get().getSupportFragmentManager();
        // Exactly one fragment per tag, so restoring added no duplicates.
        assertEquals(2, fm.getFragments().stream().filter(f -> "1".equals(f.getTag()) || "2".equals(f.getTag())).count());
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation_stats)).setSelectedItemId(R.id.user_app);
        // Runs the pending show/hide transaction before the checks.
        fm.executePendingTransactions();
        assertFalse(fm.findFragmentByTag("1").isHidden());
        assertTrue(fm.findFragmentByTag("2").isHidden());
    }

    @Test
    public void anActivityThatCannotStartShowsTheError() {
        // With checkActivities on, startActivity throws when no activity resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Deleted after loading, so the list still holds the package but its activity no longer
        // resolves.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.settings");

        // Group 0, child 0 of the system tab is Settings' SettingsActivity.
        tapChild(list("2"), 0, 0);

        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void iconPickerShowsEachDistinctIconAndToastsTheTappedOne() {
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container, new IconPickerFragment(), "icons").commitNow();
        // The fragment's root view is the GridView itself.
        GridView grid = (GridView) activity.getSupportFragmentManager().findFragmentByTag("icons").getView();
        waitFor(() -> grid.getAdapter() != null);

        // The three added activities name two drawables, ic_star twice and ic_check once.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        // The toast shows the resource name in "package:type/name" form.
        assertEquals("io.activitylauncher:drawable/ic_star", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentTasksGiveEachTaskTopActivity() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = component("com.example.notes", "EditActivity");
        // One running task whose top activity is EditActivity.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // A one-element array lets the lambda store the result, since lambdas capture only
        // effectively final locals.
        MyActivityInfo[][] result = new MyActivityInfo[1][];

        new RecentTaskListAsyncProvider(activity, true, (provider, data) -> result[0] = data).execute();
        waitFor(() -> result[0] != null);

        assertEquals(1, result[0].length);
        assertEquals(task.topActivity, result[0][0].getComponentName());
        // The label comes from the nonLocalizedLabel that installPackage set.
        assertEquals("EditActivity", result[0][0].getName());
    }
}
