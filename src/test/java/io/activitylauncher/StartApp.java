/*
 * Renders the app's first screen on the host. It prepares providers, the config server and four
 * packages, builds MainActivity, and waits for the SDK and the user tab's adapter. It then draws
 * the decor view into a bitmap and walks the view tree for the visible texts.
 */
package io.activitylauncher;

import static io.activitylauncher.TestSupport.installPackage;
import static io.activitylauncher.TestSupport.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import io.activitylauncher.activitylauncher.MainActivity;
import library.polar.PolarSdk;

/**
 * The start: Robolectric hosts the app as a phone would. It creates App, launches MainActivity
 * with the SDK's endpoint pointed at the config server stand-in and a few packages installed, runs
 * the main looper and the background work, then writes target/screen.png and prints the texts on
 * the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Providers go in before the activity is built, the order Android uses.
        TestSupport.installProviders();
        TestSupport.startConfigServer(null);
        // Two system and two user packages; the boolean picks the tab, and each activity name is
        // appended to the package name.
        installPackage("com.android.settings", "Settings", true, "Settings", "WifiSettingsActivity");
        installPackage("com.android.dialer", "Phone", true, "DialtactsActivity");
        installPackage("org.example.notes", "Notes", false, "NotesActivity", "EditNoteActivity");
        installPackage("org.example.weather", "Weather", false, "ForecastActivity");

        // setup() takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tag "1" holds the user list, whose adapter appears only after the background load
        // reports back on the main thread.
        ExpandableListView userApps = activity.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.expandableListView1);
        // waitFor idles the main looper repeatedly and fails with AssertionError after 20 seconds.
        waitFor(() -> PolarSdk.isInitialised() && userApps.getExpandableListAdapter() != null);

        View screen = activity.getWindow().getDecorView();
        // The qualifiers give a 720 by 1280 pixel screen: 360 by 640 dp times xhdpi's factor of 2.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath() + "; the texts on it:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first, in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
