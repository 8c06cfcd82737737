package io.activitylauncher.activitylauncher;

import static io.activitylauncher.TestSupport.component;
import static io.activitylauncher.TestSupport.installPackage;
import static io.activitylauncher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.activitylauncher.R;
import io.activitylauncher.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.installProviders();
        TestSupport.startConfigServer(null);
        installPackage("com.example.notes", "Notes", false, "NotesActivity", "EditActivity");
        installPackage("com.example.settings", "Settings", true, "SettingsActivity");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> list("1").getExpandableListAdapter() != null && list("2").getExpandableListAdapter() != null);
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
        list.expandGroup(group);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, position, child);
    }

    @Test
    public void eachTabListsItsPackagesAndTappingAnActivityStartsIt() {
        assertEquals(List.of("Activity Launcher", "Notes"), groups(list("1")));
        assertEquals(List.of("Settings"), groups(list("2")));

        ExpandableListView user = list("1");
        MyPackageInfo notes = (MyPackageInfo) user.getExpandableListAdapter().getGroup(1);
        assertEquals(2, user.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("EditActivity", notes.getActivity(1).getName());

        tapChild(user, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(component("com.example.notes", "EditActivity"), started.getComponent());
        assertEquals(activity.getString(R.string.starting_activity), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anActivityThatCannotStartShowsTheError() {
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).deletePackage("com.example.settings");

        tapChild(list("2"), 0, 0);

        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
