// Stand-in for the Pollfish survey SDK (a survey service that can't be had here): present after
// initWith with a non-empty API key; show puts up a plain survey panel on the activity given.
package com.pollfish;

import android.app.Activity;

import com.pollfish.builder.Params;

import standin.StandIn;

public class Pollfish {
    private static volatile Activity activity;
    private static volatile boolean present;

    public static void initWith(Activity activity, Params params) {
        Pollfish.activity = activity;
        present = params.getApiKey() != null && !params.getApiKey().isEmpty();
    }

    public static boolean isPollfishPresent() {
        return present;
    }

    public static void show() {
        if (present) {
            StandIn.panel(activity, "Survey", () -> {
            });
        }
    }
}
