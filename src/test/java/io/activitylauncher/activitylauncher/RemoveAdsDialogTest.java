/*
 * Opens the remove-ads dialog once for each of its three option buttons. Each time it checks the
 * title, the message and the feature rows, which come from the configuration the SDK loaded at
 * start-up. It then checks that clicking the option dismisses the dialog and reports the matching
 * selection to the registered callback.
 */
package io.activitylauncher.activitylauncher;

import static io.activitylauncher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.activitylauncher.TestSupport;
import library.polar.GoPro.ProCallback;
import library.polar.PolarSdk;
import library.polar.R;
import library.polar.ShowUpgrade;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsDialogTest {

    @Test
    public void dialogShowsTheConfiguredOfferAndReportsEachOption() throws Exception {
        TestSupport.installProviders();
        TestSupport.startConfigServer(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog's texts come from the stored properties, so nothing is opened until the SDK
        // reports it is initialised.
        waitFor(PolarSdk::isInitialised);
        List<ProCallback.Select> selected = new ArrayList<>();
        // Each selection is appended, so the list keeps click order and can be compared with the
        // expected sequence in one assertion.
        ShowUpgrade.setCallback(selected::add);

        int[] options = {R.id.view_pricing, R.id.fill_survey, R.id.watch_ad};
        for (int option : options) {
            // The dialog is built afresh on each pass because the click in the previous pass
            // dismissed it.
            ShowUpgrade.loadRemoveAds(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            waitFor(() -> true);
            assertEquals("Go ad free", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
            assertEquals("Remove every ad from Activity Launcher.", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
            RecyclerView features = dialog.findViewById(R.id.list_view);
            // The list holds three feature rows, and the second of them reads "No video ads".
            assertEquals(3, features.getChildCount());
            assertEquals("No video ads", ((TextView) features.getChildAt(1).findViewById(R.id.textView)).getText().toString());

            dialog.findViewById(option).performClick();
            assertFalse(dialog.isShowing());
        }
        // By position in the options array, view_pricing gives PAY, fill_survey gives SURVEY and
        // watch_ad gives VIDEO.
        assertEquals(List.of(ProCallback.Select.PAY, ProCallback.Select.SURVEY, ProCallback.Select.VIDEO), selected);
    }
}
