/*
 * Wraps an ironSource interstitial load behind the Polar listener callbacks and waits for the
 * Polar SDK to be ready first. When the SDK isn't ready, init() subscribes to the EventBus, and
 * the INIT_SDK event then calls load(). load() binds the shared IronSourceAdapter and runs it to
 * initialise ironSource and request an interstitial. The adapter's results come back through an
 * anonymous PolarSdkListener into the notify methods, and from there to the listener set with
 * setPolarListener. The adapter is a process-wide singleton with a static listener, so whichever
 * wrapper last called setInterface receives every ad event.
 */
package library.polar;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PolarRewarded {

    private final static String TAG = "PolarRewarded";
    /**
     * Receives the forwarded ad events; it may stay null, and then the notify methods drop them.
     */
    private PolarSdkListener listener;
    /**
     * Set once from the constructor's context, which is cast to Activity. It is also the Activity
     * handed to the adapter singleton on the first load.
     */
    private Activity mActivity;
    IronSourceAdapter ironsourceAdapter;
    /**
     * Re-read from ServerConfigStorage on every load() call.
     */
    PropertiesObj appConfig;

    public PolarRewarded(Context context) {
        init(context);
    }

    /**
     * Throws ClassCastException when the context is not an Activity, for example an application
     * context.
     */
    private void init(Context context) {
        this.mActivity = (Activity) context;

    }

    /**
     * Only defers loading. When the SDK is not yet initialised, it registers for the INIT_SDK
     * event, and the isRegistered check stops a second register on repeated calls. When the SDK is
     * already initialised, nothing happens here and loading is left to a direct load() call.
     */
    public void init() {
        if (!PolarSdk.isInitialised()) {
            Log.d(TAG, "sdk not init yet, registering event.\"");
            if (!(EventBus.getDefault().isRegistered(this)))
                EventBus.getDefault().register(this);
        }

    }

    /**
     * The SDK init event that init() registered for: the ad is loaded once the SDK is ready.
     */
    @Subscribe
    public void onHandleEvent(EventMessage evm) {
        // Unregistering before load() means only the first INIT_SDK event triggers a load. Fail
        // events such as INIT_SDK_FAIL_NO_SERVER_RESULT are ignored and leave this object
        // registered.
        if (evm.getMessageType() == EventMessage.MessageType.INIT_SDK) {
            EventBus.getDefault().unregister(this);
            load();
        }
    }

    /**
     * Each notify method is a null-guarded relay from the adapter callbacks to the current
     * listener.
     */
    protected void notifyViewLoaded() {
        if (listener != null)
            listener.onLoaded();
    }

    protected void notifyViewClosed() {
        if (listener != null)
            listener.onClosed();
    }

    protected void notifyFailedToShow(String msg) {
        if (listener != null)
            listener.onFailedToShow(msg);
    }

    protected void notifyOnFailed(String msg) {
        if (listener != null)
            listener.onFailed(msg);
    }


    public void setPolarListener(PolarSdkListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized, so two concurrent loads cannot both create and bind the adapter. run() is
     * called as a plain method, not through Thread.start(), so ironSource init and the load
     * request run on the caller's thread while this lock is held.
     */
    public synchronized void load() {
        appConfig = ServerConfigStorage.getInstance().loadAppProperties();
        Log.d(TAG, "is unity source adapter null");

        // The adapter and its bridge listener are bound once per wrapper; later loads reuse them
        // and only re-run the load sequence.
        if (ironsourceAdapter == null) {
            ironsourceAdapter = IronSourceAdapter.getInstance(mActivity);
            ironsourceAdapter.setInterface(new PolarSdkListener() {
                @Override
                public void onLoaded() {
                    notifyViewLoaded();
                }

                @Override
                public void onFailed(String msg) {
                    notifyOnFailed(msg);
                }

                @Override
                public void onClosed() {
                    notifyViewClosed();
                }

                @Override
                public void onFailedToShow(String msg) {
                    notifyFailedToShow(msg);
                }

                // Open and reward callbacks are left empty; the adapter in this file only calls
                // onLoaded, onFailed, onClosed and onFailedToShow.
                @Override
                public void onOpen() {

                }

                @Override
                public void onRewardReady() {

                }

                @Override
                public void onRewardFailed() {

                }
            });

        }
        ironsourceAdapter.run();


    }

    /**
     * Process-wide singleton that starts ironSource once its init callback has fired and requests
     * an interstitial. It tracks load progress in status so requests don't overlap. load() drives
     * it by calling run(), which does init followed by the load request.
     */
    public static class IronSourceAdapter extends Thread {

        /**
         * Holds the class's toString, e.g. "class library.polar.PolarRewarded$IronSourceAdapter".
         */
        private static String TAG = IronSourceAdapter.class.toString();

        /**
         * Static and set from ironSource's initialization callback, so it becomes true
         * asynchronously; until then each run() calls initAd() again.
         */
        private static boolean isInitialised = false;
        private static IronSourceAdapter mInstance;
        /**
         * Static, so setInterface from any caller replaces the single receiver of every ad event.
         */
        private static PolarSdkListener polarSdkListener;
        PropertiesObj savedConfig = ServerConfigStorage.getInstance().loadAppProperties();
        private PolarInterstitial.IronSourceAdapter ironSourceAdapter;
        private Activity activity = null;
        int mReconnectionTries = 0;
        /**
         * Load state machine: NONE or FAILED allow a new request. STILL_LOADING blocks new
         * requests until the ad is ready (back to NONE) or a load or show fails (FAILED).
         */
        PolarInterstitial.STATUS status = PolarInterstitial.STATUS.NONE;
        ServerConfigStorage appConfig = ServerConfigStorage.getInstance();


        public IronSourceAdapter(Activity mactivity) {
            this.activity = mactivity;
        }

        @Override
        public void run() {
            // Initialisation completes asynchronously, so createInterstitial may run before
            // ironSource reports completion; it gates on PolarSdk.isInitialised() instead of this
            // flag.
            if (!isInitialised) {
                initAd();
            }
            createInterstitial();
        }

        public void setInterface(PolarSdkListener listener) {
            polarSdkListener = listener;

        }

        public boolean isInited() {
            return isInitialised;
        }

        /**
         * The Activity is used only on first creation; later calls return the existing instance
         * and ignore their argument.
         */
        public static IronSourceAdapter getInstance(Activity context) {
            if (mInstance == null) {
                mInstance = new IronSourceAdapter(context);
            }
            return mInstance;
        }

        public boolean mInstance() {
            return mInstance == null;
        }

        private synchronized void initAd() {
            IronSource.setUserId(IronSource.getAdvertiserId(activity));
            Log.d(TAG, appConfig.loadAppProperties().getIronSrcAppId());
            // The app key comes from the server-supplied properties, so ServerConfigStorage must
            // already hold them; validateSDK stores them before posting INIT_SDK.
            IronSource.init(activity, appConfig.loadAppProperties().getIronSrcAppId(), new InitializationListener() {
                @Override
                public void onInitializationComplete() {
                    isInitialised = true;

                }
            });
        }

        private void loadAd(RecallListener listener) {
            createInterstitial();
        }

        /**
         * Chooses among four outcomes. If the Polar SDK is not initialised, it reports
         * onFailedToShow with need_init. If an ad is already ready, it only logs and sends no
         * onLoaded. If a request is in flight, it reports "ad still loading". Otherwise it
         * installs a fresh listener and issues loadInterstitial. setInterface must have run first,
         * since polarSdkListener is called without a null check.
         */
        private synchronized void createInterstitial() {
            if (PolarSdk.isInitialised()) {
                Log.d(TAG, "Properties status : " + String.valueOf(appConfig.loadAppProperties() == null));
                if (!IronSource.isInterstitialReady()) {
                    if (status == PolarInterstitial.STATUS.NONE || status == PolarInterstitial.STATUS.FAILED) {
                        status = PolarInterstitial.STATUS.STILL_LOADING;
                        IronSource.setInterstitialListener(new InterstitialListener() {


                            @Override
                            public void onInterstitialAdReady() {
                                polarSdkListener.onLoaded();
                                Log.i(TAG, StringUtils.getString(R.string.loaded));
                                // Resetting to NONE lets a later createInterstitial start a new
                                // request once this ad has been shown.
                                status = PolarInterstitial.STATUS.NONE;
                            }

                            @Override
                            public void onInterstitialAdLoadFailed(IronSourceError error) {
                                Log.d(TAG, error.getErrorMessage());
                                Log.i(TAG, StringUtils.getString(R.string.failed));
                                status = PolarInterstitial.STATUS.FAILED;
                                mReconnectionTries++;
                                polarSdkListener.onFailed(error.getErrorMessage());

                            }

                            @Override
                            public void onInterstitialAdShowSucceeded() {

                            }

                            @Override
                            public void onInterstitialAdShowFailed(IronSourceError error) {
                                Log.d(TAG, error.getErrorMessage());
                                Log.i(TAG, StringUtils.getString(R.string.failed));
                                // A show failure is reported through onFailed, not onFailedToShow,
                                // and setting FAILED lets the next request proceed.
                                status = PolarInterstitial.STATUS.FAILED;
                                mReconnectionTries++;
                                polarSdkListener.onFailed(error.getErrorMessage());
                            }

                            @Override
                            public void onInterstitialAdClicked() {

                            }

                            @Override
                            public void onInterstitialAdOpened() {

                            }

                            @Override
                            public void onInterstitialAdClosed() {
                                // Closing leaves status unchanged; it is already NONE after a
                                // successful load, so a later load can proceed.
                                polarSdkListener.onClosed();
                            }
                        });
                        IronSource.loadInterstitial();

                    } else {
                        polarSdkListener.onFailedToShow("ad still loading");
                        Log.d(TAG, "ad still loading");
                    }
                } else {
                    Log.d(TAG, "InterstitialAd Already loaded");
                }
            } else {
                polarSdkListener.onFailedToShow(StringUtils.getString(R.string.need_init));
            }
        }

        public boolean isInterstitialLoaded() {

            return IronSource.isInterstitialReady();
        }


        public void show_interstitial_ad(Activity activity) {
            // Shows only an ad that is already ready; otherwise it reports onFailedToShow without
            // starting a load.
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            } else {
                polarSdkListener.onFailedToShow("Please load the ad first");
            }
        }

        private boolean isInitialized() {
            return isInitialised;
        }


    }


}
