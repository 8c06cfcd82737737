/*
 * Application subclass that adds only a shared static int field, count_ad.
 */
package io.activitylauncher;

import android.app.Application;

public class App extends Application {



    public static int count_ad;
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
