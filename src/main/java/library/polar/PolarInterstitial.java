/*
 * Routes interstitial and rewarded ads to one of three ad networks (AdMob, IronSource, Unity Ads),
 * chosen by the active-network code in the stored app properties. Each network's events are
 * relayed to one PolarSdkListener and one PolarSdkRewardedListener. A caller constructs
 * PolarInterstitial with an Activity and calls init(), so the INIT_SDK event on EventBus triggers
 * loadInter; it then uses Show, isLoaded, startActivityShowAd or showReward, which branch on the
 * network code that loadInter last stored. Each nested adapter is a lazily created singleton that
 * keeps the first Activity it was given and a static listener, initialises its SDK in run(), and
 * gates new load requests with a STATUS value. The show methods refuse with "User is pro" once the
 * shared preference flag "pro" is true, and the IronSource rewarded callback sets that flag.
 */
package library.polar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds the Activity used to show ads and the network code chosen at load time. The three adapter
 * fields stay null until loadInter creates the one for the active network, so the show methods
 * need loadInter to have run for the current code.
 */
public class PolarInterstitial {
    private static final String TAG = "PolarInterstitial";
    private Activity mActivity;
    UnityAdapter unityAdapter;
    IronSourceAdapter ironsourceAdapter;
    AdmobAdapter admobAdapter;
    PropertiesObj appConfig;
    /**
     * Starts at 1000 and is replaced by the config's active value on each loadInter that finds
     * properties. Show, isLoaded and startActivityShowAd compare it with the ConstantDef codes;
     * when none matches, Show and isLoaded do nothing and startActivityShowAd only launches the
     * intent.
     */
    int ACTIVE_NETWORK = 1000;
    /**
     * Receives interstitial events forwarded from whichever adapter is active. It may be null, in
     * which case every notify method drops the event.
     */
    private PolarSdkListener listener;
    private PolarSdkRewardedListener rewardedVideoListener;
    /**
     * The context must be an Activity, since init(Context) casts it. The constructor does not
     * register for the SDK event, so init() must still be called.
     */
    public PolarInterstitial(Context context){
        init(context);
    }
    /**
     * Registers with EventBus only while PolarSdk is not yet initialised, and the isRegistered
     * check prevents a double registration. When the SDK is already initialised nothing happens
     * here, and loadInter must be called directly.
     */
    public void init(){
        if(!PolarSdk.isInitialised()) {
            Log.d(TAG, "sdk not init yet, registering event.\"");
            if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
        }
    }

    /**
     * The SDK init event that init() registered for: the ad is loaded once the SDK is ready.
     */
    @Subscribe
    public void onHandleEvent(EventMessage evm) {
        if (evm.getMessageType() == EventMessage.MessageType.INIT_SDK) {
            // Unregistering first makes this one-shot: a later INIT_SDK event does not reload the
            // ad.
            EventBus.getDefault().unregister(this);
            loadInter();
        }
    }

    /**
     * Get notification when view loaded/compleated
     */
    protected void notifyViewLoaded() {
        if(listener!=null)listener.onLoaded();
    }

    /**
     * callback for reward ad when success and get method to get reward
     */
    protected void notifySucceeded() {
        if(rewardedVideoListener!=null)rewardedVideoListener.onSucceeded();
    }

    /**
     * callback for reward ad fail
     */
    protected void notifyFailed(String message) {
        if(rewardedVideoListener!=null)rewardedVideoListener.onFailed(message);
    }

    /**
     * Get notification when view closed
     */
    protected void notifyViewClosed() {
        if(listener!=null)listener.onClosed();
    }

    /**
     * Get notification when view failed to showing
     */
    protected void notifyFailedToShow(String message) {
        if(listener!=null)listener.onFailedToShow(message);
    }
    /**
     * Forwards errors reported by the network SDKs, meaning failed loads and some failed shows.
     * notifyFailedToShow instead carries refusals such as "ad still loading", "User is pro" or the
     * need_init message.
     */
    protected void notifyOnFailed(String message) {
        if(listener!=null)listener.onFailed(message);
    }

    /*** Set callback listener * @param listener PolarSdkListener */
    public void setPolarListener(PolarSdkListener listener) {
        this.listener = listener;
    }

    /**
     * hooks other activity what get result againt reward video
     *
     * @param rewardedVideoListener An observer (listener) for rewarded video events.
     */
    public void setRewardedVideoListener(PolarSdkRewardedListener rewardedVideoListener) {
        this.rewardedVideoListener = rewardedVideoListener;
    }

    private void init(Context context) {

        // A non-Activity context fails here with ClassCastException. This Activity is what
        // loadInter hands to the adapter getInstance calls, and only the first call for each
        // adapter keeps it.
        this.mActivity = (Activity) context;
    }
    /**
     * Create and load the interstitial ad for later use
     */
    public synchronized void loadInter(){
        // The properties are reread on every call, so a changed active code switches network on
        // the next load. If no properties are stored, nothing is loaded and ACTIVE_NETWORK keeps
        // its previous value.
        PropertiesObj appProperties = ServerConfigStorage.getInstance().loadAppProperties();
        this.appConfig = appProperties;
        if(appConfig!=null){
            ACTIVE_NETWORK = appConfig.getActive();
            Log.d(TAG, "active network code "+String.valueOf(ACTIVE_NETWORK));
            // Only the adapter matching the active code is created and run; an unmatched code is
            // stored in ACTIVE_NETWORK but loads nothing.
            if(appConfig.getActive()==ConstantDef.ADMOB){
                if(appConfig.getActive() != 1000){
                    Log.d(TAG, "is admob adapter null");
                    // The listener is attached only when this object's field is first filled.
                    // getInstance returns a shared singleton and setInterface writes a static
                    // listener, so a second PolarInterstitial filling its own field redirects the
                    // adapter's events to itself.
                    if(admobAdapter==null){
                        admobAdapter = AdmobAdapter.getInstance(mActivity);
                        admobAdapter.setInterface(new PolarSdkListener() {
                            @Override
                            public void onLoaded() {
                                notifyViewLoaded();
                            }

                            @Override
                            public void onClosed() {
                                notifyViewClosed();
                            }

                            @Override
                            public void onFailed(String string) {
                                notifyOnFailed(string);
                            }

                            @Override
                            public void onFailedToShow(String reason) {
                                notifyFailedToShow(reason);
                            }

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
                    // run() is called directly, not through Thread.start(), so SDK initialisation
                    // and the load request execute on the calling thread while holding this
                    // object's lock.
                    admobAdapter.run();
                }
            }
            else if(appConfig.getActive()==ConstantDef.UNITY){
                if(appConfig.getActive() != 1000){
                    Log.d(TAG, "is unityAdapter adapter null ::" + (unityAdapter == null));
                    if(unityAdapter == null){
                        unityAdapter = UnityAdapter.getInstance(mActivity);
                        unityAdapter.setInterface(new PolarSdkListener() {
                            @Override
                            public void onLoaded() {
                                notifyViewLoaded();
                            }

                            @Override
                            public void onClosed() {
                                notifyViewClosed();
                            }

                            @Override
                            public void onFailed(String string) {
                                notifyOnFailed(string);
                            }

                            @Override
                            public void onFailedToShow(String reason) {
                                notifyFailedToShow(reason);
                            }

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
                    unityAdapter.run();
                }
            }
            else if(appConfig.getActive()==ConstantDef.IRON_SRC){
                if(appConfig.getActive() != 1000){
                    Log.d(TAG, "is unity source adapter null");
                    if(ironsourceAdapter==null){
                        ironsourceAdapter = IronSourceAdapter.getInstance(mActivity);
                        ironsourceAdapter.setInterface(new PolarSdkListener() {
                            @Override
                            public void onLoaded() {
                                notifyViewLoaded();
                            }

                            @Override
                            public void onClosed() {
                                notifyViewClosed();
                            }

                            @Override
                            public void onFailed(String string) {
                                notifyOnFailed(string);
                            }

                            @Override
                            public void onFailedToShow(String reason) {
                                notifyFailedToShow(reason);
                            }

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
                        // Only this adapter has rewarded ads, so the rewarded listener is wired
                        // here. It must be in place before run(), since createRewarded calls it on
                        // every path except the one that starts a load.
                        ironsourceAdapter.setPolarSdkRewardedListener(new PolarSdkRewardedListener() {
                            @Override
                            public void onSucceeded() {
                                notifySucceeded();
                            }

                            @Override
                            public void onFailed(String errorMessage) {
                                notifyFailed(errorMessage);
                            }
                        });
                    }
                    ironsourceAdapter.run();
                }
            }
        }

    }
    /**
     * Shows the ad of the network stored by the last loadInter, so the matching adapter must
     * already exist. Refusals and failures come back through the listener, not as a return value.
     */
    public void Show(){

        if(ACTIVE_NETWORK == ConstantDef.ADMOB ){  admobAdapter.show_interstitial_ad(mActivity); }
        else if(ACTIVE_NETWORK == ConstantDef.IRON_SRC){
            ironsourceAdapter.show_interstitial_ad(mActivity);
        }
        else if(ACTIVE_NETWORK == ConstantDef.UNITY){
            unityAdapter.show_interstitial_ad(mActivity);
        }
    }

    /**
     * Checks if interstitial object finished loading
     */
    public void isLoaded() {
        // Calls notifyViewLoaded only when the active adapter reports a ready ad. When the ad is
        // not ready, the else branch queries again and discards the answer, so no callback is sent
        // in that case.
        if(ACTIVE_NETWORK == ConstantDef.ADMOB ){
            if(admobAdapter.isInterstitialLoaded()) notifyViewLoaded();
            else admobAdapter.isInterstitialLoaded();
        }
        else if(ACTIVE_NETWORK == ConstantDef.IRON_SRC){
            if (ironsourceAdapter.isInterstitialLoaded())notifyViewLoaded();
            else  ironsourceAdapter.isInterstitialLoaded();
        }
        else if(ACTIVE_NETWORK == ConstantDef.UNITY){
            if (unityAdapter.isInterstitialLoaded())notifyViewLoaded();
            else  unityAdapter.isInterstitialLoaded();
        }
    }
    /**
     * Starts the given intent and tries to show the interstitial ad of the active network
     *
     * @param intent Intent to the target activity
     * */
    public void startActivityShowAd(Intent intent){

        // The launch is handed to ThreadUtils.runOnUiThread, and the show call follows right after
        // on the current thread, so the new activity and the interstitial are requested together.
        // With no matching network, only the activity starts.
        if(ACTIVE_NETWORK == ConstantDef.ADMOB){
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityUtils.startActivity(intent);
                }
            });
            admobAdapter.show_interstitial_ad(mActivity);
        }
        else if(ACTIVE_NETWORK == ConstantDef.IRON_SRC){
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityUtils.startActivity(intent);
                }
            });
            ironsourceAdapter.show_interstitial_ad(mActivity);
        }
        else if(ACTIVE_NETWORK == ConstantDef.UNITY ){
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityUtils.startActivity(intent);
                }
            });
            unityAdapter.show_interstitial_ad(mActivity);
        }
        else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityUtils.startActivity(intent);
                }
            });
        }
    }
    /**
     * Rewarded ads exist only in the IronSource adapter, so this requires loadInter to have
     * created that adapter, whatever network is active.
     */
    public void showReward(){
        ironsourceAdapter.showRewarded();
    }


     /**
      * Wraps the IronSource SDK: run() initialises it until init completes, then requests both an
      * interstitial and a rewarded video. Readiness is read from the SDK itself through
      * isInterstitialReady and isRewardedVideoAvailable, while status and status_reward only track
      * whether a request is pending.
      */
     static public class IronSourceAdapter extends Thread{
        private static String TAG = IronSourceAdapter.class.toString();
        /**
         * Static, so the listener from the latest setInterface call is shared by the singleton and
         * by each InterstitialListener created in createInterstitial.
         */
        private static PolarSdkListener polarSdkListener;
        private static PolarSdkRewardedListener polarSdkRewardedListener;
        PropertiesObj savedConfig;
        private Activity activity;
        /**
         * Load state of the rewarded video, kept apart from status so that a pending interstitial
         * request does not block a rewarded request, and the reverse.
         */
        STATUS status_reward;
        /**
         * Set to true only by the IronSource init completion callback; until then each run() calls
         * initAd again.
         */
        private static boolean isInitialised = false;
        private static IronSourceAdapter mInstance;
        private IronSourceAdapter ironSourceAdapter;
        int mReconnectionTries;
        STATUS status = STATUS.NONE;
        ServerConfigStorage appConfig;
        public IronSourceAdapter(Activity activity) {
            super();
            savedConfig = ServerConfigStorage.getInstance().loadAppProperties();
            this.activity = null;
            mReconnectionTries = 0;
            appConfig = ServerConfigStorage.getInstance();
            this.activity = activity;
            this.status_reward = STATUS.NONE;
        }

        @Override
        public void run() {
            if(!isInitialised) initAd();
            createInterstitial();
            createRewarded();
        }
        public void setInterface(PolarSdkListener listener){
            polarSdkListener = listener;
        }
        public void setPolarSdkRewardedListener(PolarSdkRewardedListener listener){

              polarSdkRewardedListener= listener;
        }
        public boolean isInited(){
            return isInitialised;
        }
        /**
         * Lazy singleton without locking: the Activity passed on the first call is kept, and later
         * arguments are ignored.
         */
        public static IronSourceAdapter getInstance(Activity activity){
            if (mInstance == null) {
                mInstance = new IronSourceAdapter(activity);
            }
            return mInstance;
        }
        public boolean mInstance(){
            return mInstance == null;
        }

        /**init this adapter..
         *
         * this will initialise IronSource and register the rewarded video listener.
         */
        synchronized private void initAd(){
            // The advertiser id read from the SDK is set as the IronSource user id before init is
            // called.
            IronSource.setUserId(IronSource.getAdvertiserId(activity));
            String  appKey = appConfig.loadAppProperties().getIronSrcAppId();
            Log.d(TAG, appKey);
            RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoAdClosed() {

                }

                @Override
                public void onRewardedVideoAvailabilityChanged(boolean b) {
                    Log.d(TAG, "REWARDED VIDEO STATUS =====> Availability :: " + String.valueOf(b));
                    // Availability false marks the rewarded state FAILED and true resets it to
                    // NONE; either value lets createRewarded or showRewarded start a new load.
                    if(!b){
                        status_reward = STATUS.FAILED;
                    }
                    else {
                        status_reward = STATUS.NONE;
                    }
                }

                @Override
                public void onRewardedVideoAdStarted() {
                    Log.d(TAG, "REWARDED VIDEO STATUS =====> started" );
                    Log.i(TAG, StringUtils.getString(R.string.loaded));
                    status_reward = STATUS.NONE;
                }

                @Override
                public void onRewardedVideoAdEnded() { }

                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    // Granting a reward persists the pro flag. From then on, the show methods in
                    // this file answer "User is pro" instead of showing, for rewarded ads too.
                    SPUtils.getInstance().put("pro",true);
                    // The rewarded listener must already be set, since this callback calls it
                    // without a null check.
                    polarSdkRewardedListener.onSucceeded();
                }

                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                    Log.d(TAG, ironSourceError.getErrorMessage());
                    Log.i(TAG, StringUtils.getString(R.string.failed));
                    // A show failure is counted in mReconnectionTries and marks the rewarded state
                    // FAILED, so the next createRewarded call loads again.
                    mReconnectionTries++;
                    status_reward = STATUS.FAILED;
                    Log.d(TAG, "REWARDED VIDEO STATUS ==> failed :: " +ironSourceError.getErrorMessage());
                    polarSdkRewardedListener.onFailed(ironSourceError.getErrorMessage());
                }

                @Override
                public void onRewardedVideoAdClicked(Placement placement) {
                }
            };

            IronSource.setRewardedVideoListener(rewardedVideoListener);

            InitializationListener initializationListener = new InitializationListener() {
                @Override
                public void onInitializationComplete() {
                    isInitialised = true;
                } } ;
            // Completion arrives through initializationListener, the only place where
            // isInitialised becomes true.
            IronSource.init(activity, appKey ,initializationListener);

        }
        private void loadAd(RecallListener listener){
            createInterstitial();
        }
        /**
         * Create and load the rewarded video ad for later use
         */
        public synchronized void createRewarded() {
            Log.d(TAG, "REWARDED VIDEO STATUS ==> Creating ad");
            // Fails fast with the need_init message while PolarSdk is uninitialised, leaving
            // status_reward unchanged.
            if(!PolarSdk.isInitialised()){
                Log.d(TAG, "REWARDED VIDEO STATUS ==> "+ StringUtils.getString(R.string.need_init));
                polarSdkRewardedListener.onFailed(StringUtils.getString(R.string.need_init));
                return;
            }
            // There are three outcomes, all reported through onFailed except the first. With no
            // video available and no load pending, a load starts and the state becomes
            // STILL_LOADING. A pending load gives "ad still loading", and an already available
            // video gives "InterstitialAd Already loaded".
            if(!IronSource.isRewardedVideoAvailable()){
                Log.d(TAG, "REWARDED VIDEO STATUS ==> Rewarded ad available ");
                if (status_reward == STATUS.NONE || status_reward == STATUS.FAILED) {
                    Log.d(TAG, "REWARDED VIDEO STATUS ==> ad is NONE");
                    status_reward = STATUS.STILL_LOADING;
                    IronSource.loadRewardedVideo();
                }
                else {
                    polarSdkRewardedListener.onFailed("ad still loading");
                    Log.d(TAG, "ad still loading");
                }
            }
            else {
                Log.d(TAG, "InterstitialAd Already loaded");
                polarSdkRewardedListener.onFailed("InterstitialAd Already loaded");
            }

        }
        /**
         * Follows the same state machine as createRewarded, but on status and reporting through
         * onFailedToShow. A new InterstitialListener is installed with setInterstitialListener
         * before each load request.
         */
        private synchronized void createInterstitial(){
            if(!PolarSdk.isInitialised()){
                polarSdkListener.onFailedToShow(StringUtils.getString(R.string.need_init));
                return;
            }
            ServerConfigStorage appConfig = ServerConfigStorage.getInstance();
            Log.d(TAG, "Properties status : "+String.valueOf(appConfig.loadAppProperties() ==null));
            if (!IronSource.isInterstitialReady()) {
                // For example, run() while a load is pending (status STILL_LOADING) sends "ad
                // still loading" to the listener and requests nothing.
                if (status == STATUS.NONE || status == STATUS.FAILED) {
                    status = STATUS.STILL_LOADING;
                    InterstitialListener interstitial = new InterstitialListener() {
                        @Override
                        public void onInterstitialAdReady() {
                            polarSdkListener.onLoaded();
                            Log.i(TAG, StringUtils.getString(R.string.loaded));
                            // Resetting to NONE after a load does not cause another load by
                            // itself, because the isInterstitialReady check above skips loading
                            // while an ad is ready.
                            status = STATUS.NONE;
                        }

                        @Override
                        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                            Log.d(TAG, ironSourceError.getErrorMessage());
                            Log.i(TAG, StringUtils.getString(R.string.failed));
                            mReconnectionTries++;
                            status = STATUS.FAILED;
                            polarSdkListener.onFailed(ironSourceError.getErrorMessage());
                        }

                        @Override
                        public void onInterstitialAdOpened() {
                        }

                        @Override
                        public void onInterstitialAdClosed() {
                            polarSdkListener.onClosed();
                        }

                        @Override
                        public void onInterstitialAdShowSucceeded() {

                        }

                        @Override
                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                            Log.d(TAG, ironSourceError.getErrorMessage());
                            Log.i(TAG, StringUtils.getString(R.string.failed));
                            mReconnectionTries++;
                            // A failed show also marks FAILED, so a later createInterstitial call
                            // may request a fresh ad. This failure goes to onFailed, not
                            // onFailedToShow.
                            status = STATUS.FAILED;
                            polarSdkListener.onFailed(ironSourceError.getErrorMessage());

                        }

                        @Override
                        public void onInterstitialAdClicked() {
                        }

                    };
                    IronSource.setInterstitialListener(interstitial);
                    IronSource.loadInterstitial();
                }
                else {
                    polarSdkListener.onFailedToShow("ad still loading");
                    Log.d(TAG, "ad still loading");
                }
            } else {
                Log.d(TAG, "InterstitialAd Already loaded");
                polarSdkListener.onFailedToShow("InterstitialAd Already loaded");
            }
        }

        public boolean isInterstitialLoaded(){
            return IronSource.isInterstitialReady();
        }
        public void show_interstitial_ad(Activity activity){
            // Readiness is checked before the pro flag. A pro user with a ready ad gets "User is
            // pro", and with no ad ready the answer is "Please load the ad first" whatever the
            // flag.
            if (IronSource.isInterstitialReady()) {
                if(SPUtils.getInstance().getBoolean("pro")){
                    polarSdkListener.onFailedToShow("User is pro");
                }
                else {
                    IronSource.showInterstitial();
                }
            } else {
                polarSdkListener.onFailedToShow("Please load the ad first");
            }
        }
        /**
         * When no video is available, the listener is told to load first. Unless a load is already
         * pending, createRewarded starts right away, so calling this again after the load
         * completes can show the video.
         */
        public void showRewarded(){
            if (IronSource.isRewardedVideoAvailable()) {
                if(SPUtils.getInstance().getBoolean("pro")){
                    polarSdkRewardedListener.onFailed("User is pro");
                }
                else {
                    IronSource.showRewardedVideo();
                }
            } else {
                Log.d(TAG, "REWARDED VIDEO STATUS ==> status :: " +"Please load the ad first");
                polarSdkRewardedListener.onFailed("Please load the ad first");
                Log.d(TAG, "current status :: " + status_reward);
                if (status_reward == STATUS.FAILED || status_reward == STATUS.NONE){
                    createRewarded();
                }
            }

        }
        private boolean isInitialized(){
            return isInitialised;
        }
    }


    /**
     * Wraps Google Mobile Ads: holding a loaded InterstitialAd object is the readiness signal. The
     * object is cleared after each dismissal, and the next ad is requested at once.
     */
    static public class AdmobAdapter extends Thread{
        private static final String TAG = "PolarInterstitial";
        private static AdmobAdapter mInstance;
        /**
         * Static although assigned through this in setInterface, so the singleton and its
         * callbacks share the latest listener.
         */
        private static PolarSdkListener listener;
        PropertiesObj savedConfig;
        private Activity activity;
        private InterstitialAd mInterstitialAd;
        private AdmobAdapter admob;
        private int numOfReconnectionsOnFail = 2;
        /**
         * Set only by the MobileAds completion callback; run() calls initAd again while it is
         * still false.
         */
        private static boolean isInitialised = false;
        int mReconnectionTries;
        STATUS status = STATUS.NONE;
        public AdmobAdapter(Activity activity) {
            super();
            savedConfig = ServerConfigStorage.getInstance().loadAppProperties();
            this.activity = null;
            this.mInterstitialAd = null;
            mReconnectionTries = 0;
            this.activity = activity;
        }

        @Override
        public void run() {
            if(!isInitialised) initAd();
            createInterstitial();
        }
        public void setInterface(PolarSdkListener listener){
            this.listener = listener;
        }
        public boolean isInited(){
            return isInitialised;
        };
        public static AdmobAdapter getInstance(Activity activity){
            if (mInstance == null) {
                mInstance = new AdmobAdapter(activity);
            }
            return mInstance;
        }
        public boolean mInstance(){
            return mInstance == null;
        }

        /**init this adapter..
         *
         * this will initialise Google admob.
         */
        synchronized private void  initAd(){
            // run() goes on to createInterstitial right after this call returns, without waiting
            // for the completion callback.
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    isInitialised = true;
                }
            });
        }


        private void loadAd(RecallListener listener){
            createInterstitial();
        }
        /**
         * Create and load the interstitial ad for later use
         */

        private synchronized void createInterstitial(){
            if(!PolarSdk.isInitialised()){
                listener.onFailedToShow(StringUtils.getString(R.string.need_init));
                return;
            }


            ServerConfigStorage appConfig = ServerConfigStorage.getInstance();
            Log.d(TAG, "Properties status : "+String.valueOf(appConfig.loadAppProperties() ==null));
            // A held ad only logs "already loaded" here; unlike the IronSource adapter, no
            // listener callback is sent.
            if (mInterstitialAd == null) {
                if (status == STATUS.NONE || status == STATUS.FAILED) {

                    status = STATUS.STILL_LOADING;
                    // The "limit" preference is only logged here, read with a default of 0.
                    Log.d(TAG,"current shown time :: "+ String.valueOf(SPUtils.getInstance().getInt("limit",0)));
                    AdRequest request = new AdRequest.Builder().build();
                    final InterstitialAdLoadCallback callbacks = new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i(TAG, StringUtils.getString(R.string.loaded));
                            status = STATUS.NONE;
                            // The ad is stored and status reset before the listener is told, so a
                            // show call made from onLoaded finds the ad.
                            listener.onLoaded();
                        }


                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Log.i(TAG, "Ad Failed to load");
                            Log.d(TAG,adError.toString());
                            mInterstitialAd = null;
                            Log.i(TAG, StringUtils.getString(R.string.failed));
                            mReconnectionTries++;
                            status = STATUS.FAILED;
                            listener.onFailed(adError.toString());


                        }

                    };

                    // The request uses the Activity kept from construction and the unit id reread
                    // from the stored properties at request time.
                    InterstitialAd.load(activity, appConfig.loadAppProperties().getAdmobInterstitial(), request, callbacks);
                }
                else {
                    listener.onFailedToShow("ad still loading");
                    Log.d(TAG, "ad still loading");
                }
            } else {
                Log.d(TAG, "InterstitialAd Already loaded");

            }

        }

        public boolean isInterstitialLoaded(){
            if(mInterstitialAd != null) return true;
            else {
                Log.d("GodotFireBase", "Interstitial:NotInitialized");
                return false;
            }
        }
        public void show_interstitial_ad(Activity activity){
            // isInitialized() returns true in this adapter, so showing depends only on holding a
            // loaded ad.
            if(isInitialized() && mInterstitialAd != null){
                if(SPUtils.getInstance().getBoolean("pro")){
                    listener.onFailedToShow("User is pro");
                }
                else {
                    mInterstitialAd.show(activity);
                    // The full-screen callback is attached after show() on each show. Dismissal
                    // clears the ad, resets status and starts the next load, while a failed show
                    // keeps the ad and marks FAILED.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            listener.onClosed();
                            mInterstitialAd = null;
                            status = STATUS.NONE;
                            createInterstitial();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            listener.onFailedToShow(adError.getMessage());
                            status = STATUS.FAILED;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            listener.onOpen();
                            status = STATUS.NONE;
                        }

                    });
                }
            }
            else {
                listener.onFailedToShow("Please load the ad first");
            }
        }
        public void setDistention(){
        }
        private boolean isInitialized(){
            return true;
        }

    }

    /**
     * Wraps Unity Ads: readiness comes from UnityAds.isReady(), and loads and shows use the
     * interstitial placement id from the stored properties. Its log lines use the enclosing
     * class's TAG.
     */
    static public class UnityAdapter extends Thread{


        PropertiesObj savedConfig;
        private Activity activity;
        private UnityAdapter unityAdapter;
        private static UnityAdapter mInstance;
        private static boolean isInitialised = false;
        private static PolarSdkListener polarSdkListener;
        int mReconnectionTries;
        STATUS status = STATUS.NONE;
        ServerConfigStorage appConfig;
        public UnityAdapter(Activity activity) {
            super();
            savedConfig = ServerConfigStorage.getInstance().loadAppProperties();
            this.activity = null;
            mReconnectionTries = 0;
            appConfig = ServerConfigStorage.getInstance();
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!isInitialised) initAd();
            createInterstitial();
        }

        public void setInterface(PolarSdkListener listener) {
            UnityAdapter.polarSdkListener = listener;
        }

        public boolean isInited() {
            return isInitialised;
        }

        public static UnityAdapter getInstance(Activity activity) {
            if (mInstance == null) {
                mInstance = new UnityAdapter(activity);
            }
            return mInstance;
        }

        public boolean mInstance() {
            return mInstance == null;
        }

        /**
         * init this adapter..
         * <p>
         * this will initialise Unity Ads.
         */
        synchronized private void initAd() {
            String  unityId = appConfig.loadAppProperties().getUnityId();
            boolean unityDebug = appConfig.loadAppProperties().getUnityDebug();

            // The game id and debug flag are reread from the stored properties for each init
            // attempt. A failed init sets isInitialised back to false, so the next run() tries to
            // initialise again.
            UnityAds.initialize(activity, unityId, unityDebug,true,new IUnityAdsInitializationListener(){
                public void onInitializationComplete(){
                    isInitialised = true;
                };
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError code,  String message){
                    isInitialised = false;
                };
            });
        }


        private void loadAd(RecallListener listener){
            createInterstitial();
        }
        /**
         * Public, so it can also be called outside createInterstitial, in which case status is not
         * set to STILL_LOADING before the request. Success resets status to NONE and failure sets
         * FAILED.
         */
        public void loadUnity(){
            UnityAds.load(appConfig.loadAppProperties().getUnityInterstitial(), new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    Log.i(TAG, StringUtils.getString(R.string.loaded));
                    status = STATUS.NONE;
                    polarSdkListener.onLoaded();
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    Log.d(TAG, message);
                    Log.i(TAG, StringUtils.getString(R.string.failed));
                    mReconnectionTries++;
                    status = STATUS.FAILED;
                    polarSdkListener.onFailed(message);
                }
            });
        }

        private synchronized void createInterstitial() {
            if (!PolarSdk.isInitialised()) {
                polarSdkListener.onFailedToShow(StringUtils.getString(R.string.need_init));
                return;
            }
            ServerConfigStorage appConfig = ServerConfigStorage.getInstance();
            Log.d(TAG, "Properties status : " + String.valueOf(appConfig.loadAppProperties() == null));
            // The argument-free isReady() decides whether to load. For example, with no ad ready
            // and status FAILED from an earlier failure, status becomes STILL_LOADING and
            // loadUnity sends a new request.
            if (!UnityAds.isReady()) {
                if (status == STATUS.NONE || status == STATUS.FAILED) {
                    status = STATUS.STILL_LOADING;

                    loadUnity();

                } else {
                    polarSdkListener.onFailedToShow("ad still loading");
                    Log.d(TAG, "ad still loading");

                }
            } else {
                Log.d(TAG, "InterstitialAd Already loaded");
            }

        }

        public boolean isInterstitialLoaded() {
            return UnityAds.isReady();
        }

        /**
         * Unlike the other adapters, nothing checks readiness here; only the pro flag blocks the
         * show. A show failure comes back through onFailed and sets status to FAILED.
         */
        public void show_interstitial_ad(Activity activity) {
            IUnityAdsShowListener loadListeners = new IUnityAdsShowListener() {

                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    Log.d(TAG, message);
                    Log.i(TAG, StringUtils.getString(R.string.failed));
                    mReconnectionTries++;
                    status = STATUS.FAILED;
                    polarSdkListener.onFailed(message);
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                }


                @Override
                public void onUnityAdsShowClick(String placementId) {

                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    // Every completion state, whether the ad was skipped or completed, is reported
                    // as onClosed.
                    polarSdkListener.onClosed();
                }

            };
            if (SPUtils.getInstance().getBoolean("pro")) {
                polarSdkListener.onFailedToShow("User is pro");

            } else {
                UnityAds.show(activity, appConfig.loadAppProperties().getUnityInterstitial(),loadListeners);
            }

        }

        private boolean isInitialized() {
            return isInitialised;
        }

    }
    ;

    /**
     * Load state used by every adapter: NONE and FAILED allow a new load request, and
     * STILL_LOADING blocks one until the network's callback resets it.
     */
    public enum STATUS {STILL_LOADING, NONE, FAILED}
}
