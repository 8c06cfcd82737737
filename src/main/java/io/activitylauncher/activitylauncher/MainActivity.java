/*
 * Main screen with a toolbar, an ad and upgrade menu, and a bottom bar that switches between a
 * user-apps fragment and an AllTasksListFragment. onCreate must fetch polarInterstitial before
 * initPolarSDK, because onInitSuccess calls loadInter on it. It must also call findViews before
 * loadBottomView, which uses navigation. The static App.count_ad is shared with the Polar
 * callbacks. Tab selections raise it, and opening, closing or failing to show an interstitial sets
 * it back to zero.
 */
package io.activitylauncher.activitylauncher;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.activitylauncher.App;
import io.activitylauncher.R;
import io.activitylauncher.activitylauncher.Fragments.UserAppsFragment;

import library.polar.PolarInterstitial;
import library.polar.PolarSdk;
import library.polar.PolarSdkListener;
import library.polar.PolarSdkRewardedListener;
import library.polar.Pro.Analysis.Mixpanel;
import library.polar.SDKEventListener;

public class MainActivity extends AppCompatActivity implements PolarSdkListener {

    private static final String TAG = "MainActivity";
    private static final String POLAR_TEST_TOKEN =
            "YOUR_POLAR_TOKEN";

    BottomNavigationView navigation;

    Toolbar toolbar;


    UserAppsFragment userAppsFragment = new UserAppsFragment();
    AllTasksListFragment systemAppsFragment = new AllTasksListFragment();
    final FragmentManager fm = getSupportFragmentManager();
    /**
     * Tracks the fragment now visible, so each tab switch hides exactly that one before showing
     * the chosen one.
     */
    Fragment active = userAppsFragment;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.remove_ads, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes only the remove_ads item and passes every other item to the superclass.
        if (item.getItemId() == R.id.remove_ads) {
            PolarSdk.Upgrade(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar_app);
        setSupportActionBar(toolbar);

        // Assigned before initPolarSDK runs, because onInitSuccess calls loadInter on this field.
        polarInterstitial = PolarSdk.getPolarInterstitial(this);
        polarInterstitial.setPolarListener(this);
        // Results of showReward, called from ShowAd, arrive here as toasts.
        polarInterstitial.setRewardedVideoListener(new PolarSdkRewardedListener() {
            @Override
            public void onSucceeded() {
                Toast.makeText(MainActivity.this, "succeeded", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailed(String s) {
                Toast.makeText(MainActivity.this, s, Toast.LENGTH_SHORT).show();

            }
        });

        PolarSdk.registerActivityLifecycleCallbacks(this);
        initPolarSDK();
        findViews();
        loadBottomView();


    }

    PolarInterstitial polarInterstitial;

    private void initPolarSDK() {
        // When the SDK is already initialised, no listener is set, so loadInter and the Mixpanel
        // login are not run from here.
        if (PolarSdk.isInitialised()) {
            Log.d(TAG, "Polar SDK already initialized");
        } else {
            PolarSdk.setSDKListener(new SDKEventListener() {
                @Override
                public void onInitSuccess() {

                    // Preloads the interstitial so the user_app tab can show it later.
                    polarInterstitial.loadInter();

                    //Register the login in Mixpanel
                    Mixpanel.Instant(MainActivity.this).RegisteringLogin();
                }

                @Override
                public void onInitError(String reason) {

                }

                @Override
                public void onRewarded() {

                }

                @Override
                public void onFailedReward(String reason) {

                }
            });
            // Initialisation reports back through the SDKEventListener set just above.
            PolarSdk.initialize(this, POLAR_TEST_TOKEN);
        }
    }

    public void ShowAd() {
        polarInterstitial.showReward();
    }

    private void loadBottomView() {

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // A recreated activity gets both fragments back from the fragment manager, so those are
        // used, and active is the one that was showing.
        if (fm.findFragmentByTag("1") != null) {
            userAppsFragment = (UserAppsFragment) fm.findFragmentByTag("1");
            systemAppsFragment = (AllTasksListFragment) fm.findFragmentByTag("2");
            // Exactly one fragment is visible at a time, so a hidden userAppsFragment means the
            // system tab was the one showing.
            active = userAppsFragment.isHidden() ? systemAppsFragment : userAppsFragment;
            return;
        }

        // Both fragments stay added and are only hidden or shown, so each keeps its state across
        // tab switches. systemAppsFragment starts hidden, which matches active starting as
        // userAppsFragment.
        fm.beginTransaction().add(R.id.main_container, systemAppsFragment, "2").hide(systemAppsFragment).commit();
        // Added without hide, so this fragment is the one visible at first start.
        fm.beginTransaction().add(R.id.main_container, userAppsFragment, "1").commit();

    }

    private void findViews() {
        navigation = findViewById(R.id.navigation_stats);
    }

    //default bottom navigation
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Returning true marks the tapped item as selected; ids not handled here return false,
            // and the selection does not change.
            switch (item.getItemId()) {

                case R.id.system_apps: {
                    // Reselecting the same tab hides and then shows the same fragment, so it stays
                    // visible.
                    fm.beginTransaction().hide(active).show(systemAppsFragment).commit();
                    active = systemAppsFragment;
                    return true;
                }
                case R.id.user_app: {
                    // Show an interstitial every few switches to this tab
                    if (App.count_ad >= 2) {
                        polarInterstitial.Show();
                    } else {
                        App.count_ad++;

                    }

                    fm.beginTransaction().hide(active).show(userAppsFragment).commit();
                    active = userAppsFragment;
                    return true;
                }
            }
            return false;
        }
    };

    // PolarSdkListener callbacks -----------------------------------

    @Override
    public void onLoaded() {

    }

    @Override
    public void onRewardReady() {

    }

    @Override
    public void onFailed(String s) {

    }

    @Override
    public void onFailedToShow(String s) {
        // Resetting here as well stops every later user_app tap from trying an interstitial that
        // failed to show.
        App.count_ad = 0;
    }

    @Override
    public void onOpen() {
        // Restarts the count, so the next interstitial needs two more selections that do not show
        // an ad.
        App.count_ad = 0;
    }

    @Override
    public void onClosed() {
        // Resets the counter again when the interstitial closes.
        App.count_ad = 0;
    }

    @Override
    public void onRewardFailed() {

    }

}
