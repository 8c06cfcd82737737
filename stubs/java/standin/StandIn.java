// Stand-in helper shared by the ad and survey SDK stand-ins under stubs/: those services can't be
// had here. It posts their reports to the main thread and puts up their plain full-screen panels.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StandIn {

    private StandIn() {
    }

    /** Reports on the main thread afterwards, as a network answers later. */
    public static void later(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    /** A solid full-screen panel with the word and a Close button, which dismisses it and runs onClose. */
    public static void panel(Activity activity, String word, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFF37474F);
        TextView text = new TextView(activity);
        text.setText(word);
        text.setTextColor(Color.WHITE);
        text.setTextSize(48);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            onClose.run();
        });
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }
}
