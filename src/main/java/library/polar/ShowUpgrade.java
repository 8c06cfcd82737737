/*
 * Builds and shows a dialog offering three upgrade options (pay, survey or watch a video), filled
 * from the stored server properties. The chosen option goes to a static ProCallback. The callback
 * and the instance are static, so they are shared across activities. A click is delivered only if
 * setCallback ran first. loadRemoveAds needs app properties to be stored already, which
 * isAvailable checks.
 */
package library.polar;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import library.polar.GoPro.ProCallback;
import library.polar.GoPro.ProCallback.Select;

public class ShowUpgrade {
    public static ShowUpgrade moreApps;
    private static final String TAG = "MoreApps";
    static ProCallback callback;

    /**
     * Creates the shared instance on first call and returns it afterwards; the activity argument
     * is not used.
     */
    public static ShowUpgrade INSTANTS(Activity activity) {
        if (moreApps == null) {
            return moreApps = new ShowUpgrade();
        }
        return moreApps;
    }

    /**
     * Drops the selection silently when no callback has been set.
     */
    public static void NotifySelected(Select selected) {
        if (callback != null) {

            callback.onSelect(selected);
        }
    }

    public static void setCallback(ProCallback callback) {
        ShowUpgrade.callback = callback;
    }

    public static PropertiesObj getData() {
        return ServerConfigStorage.getInstance().loadAppProperties();

    }

    /**
     * True once ServerConfigStorage holds app properties. loadRemoveAds dereferences those
     * properties without a check, so callers should test this first.
     */
    public boolean isAvailable() {

        PropertiesObj propertiesObj = getData();
        return propertiesObj != null;

    }

    public static void loadRemoveAds(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.pro_dialog, null);

        // The dialog is created before the option listeners are attached so each handler can
        // dismiss it. The close button only dismisses and notifies no one.
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(activity)
                .setView(view)
                .setIcon(R.drawable.ic_star)
                .setNegativeButton(StringUtils.getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        TextView title = view.findViewById(R.id.text_title);
        TextView message = view.findViewById(R.id.dialog_message);
        RecyclerView list = view.findViewById(R.id.list_view);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Each getData() call reads the current stored object again; a null value here throws
        // before the dialog is shown.
        list.setAdapter(new CustomAdapter(getData().getDialogFeatures()));

        title.setText(getData().getDialogTitle());
        message.setText(getData().getDialogDescription());
        LinearLayout payVersion = view.findViewById(R.id.view_pricing);
        LinearLayout fillSurvey = view.findViewById(R.id.fill_survey);
        LinearLayout watchAds = view.findViewById(R.id.watch_ad);
        payVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dialog is dismissed, and it runs on the UI thread
                // inside the click.
                NotifySelected(Select.PAY);
                alertDialog.dismiss();
            }
        });

        fillSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotifySelected(Select.SURVEY);
                alertDialog.dismiss();
            }
        });

        watchAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotifySelected(Select.VIDEO);
                alertDialog.dismiss();
            }
        });


        alertDialog.show();

    }

}
