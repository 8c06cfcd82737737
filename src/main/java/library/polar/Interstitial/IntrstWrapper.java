/*
 * Tracks one interstitial placement through the CLOSED, LOADING, LOADED and SHOWING states and
 * reports outcomes as EventBus messages tagged with the placement helper's unique id. load
 * proceeds only from CLOSED and first checks a failure throttle: each recorded failure doubles a
 * blocking window in seconds, capped by a server-configured maximum, and calls inside the window
 * get the last error replayed instead. show acts only in LOADED and allows one open until the
 * close callback clears the flags. The constructor subscribes to EventBus so an INIT_SDK message
 * reloads the placement properties.
 */
package library.polar.Interstitial;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import library.polar.EventMessage;
import library.polar.EventMessage.MessageType;
import library.polar.PolarSdk;
import library.polar.PropertiesObj;
import library.polar.ServerConfigStorage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class IntrstWrapper {

    private static final String TAG = "IntrstWrapper";


    /**
     * safeFinishOMSession finishes and nulls this; prepareWebViewWithLink first finishes any
     * leftover adapter.
     */
    private OMSessionAdapter omSessionAdapter;
    private TimerGuard omSessionTimerGuard = new TimerGuard();
    /**
     * mCurrentIndex points into this list; load resets it to 0 and loadNextInterstitial advances
     * it before reading, so with three items the reads go to indexes 1 and 2 and
     * hasAnotherInterstitial turns false at 2.
     */
    private ArrayList<ContentItem> mContentList = new ArrayList<>();
    private int mCurrentIndex;
    private VIEW_STATE mViewState;

    protected boolean mIsInitializationFinished = false;

    protected boolean mIsLoaded = false;
    protected boolean mIsShowRequested = false;
    protected boolean mIsLoadRequested = false;
    protected long mLoadRequestTM = 0;
    protected boolean mIsLoadRequestedWhileNotReady;
    protected KidozInterstitial.AD_TYPE mAdRequestType = KidozInterstitial.AD_TYPE.INTERSTITIAL;
    protected String mStyleId;
    protected ContentData mContentData;
    protected JSONObject mProperties;
    protected JSONObject mAdProperties;
    protected Lock mLaunchLock;
    protected Lock raceConditionLock = new ReentrantLock();
    private boolean mIsLocal = false;

    protected static IntrstWrapper mInstance;
    protected InnerHelperInterface mInnerHelperInterface;
    protected Activity mActivity;
    private UniquePlacementHelper mUniquePlacementHelper;

    /**
     * Overwritten by getMaxThrottleTime on every canBlockCall, so the value 30 only holds until
     * the first load check.
     */
    private int MAX_TIME_TO_BLOCK = 30;//seconds
    /**
     * Both are 0 while no failure is recorded; the timestamp is in whole seconds since the epoch.
     */
    private long lastTryRequestTimeStamp = 0;
    private long requestTryNum = 0;

    protected static final int REQUEST_FILTER_TIMEOUT = 5000;

    /**
     * Records which failure message to replay while calls are blocked.
     */
    private enum LastError {LOAD_FAILED, NO_OFFERS}
    private LastError error;

    public enum VIEW_STATE {
        CLOSED, LOADING, LOADED, SHOWING
    }

    private long getTimeStamp() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller must run on a Looper
     * thread; the message goes out 500 ms later, after load has returned. A null error and the
     * default branch both map to LOAD_FAILED.
     */
    private void sendErrorResponse(final LastError error) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    switch (error) {
                        case NO_OFFERS:
                            sendEventToEventBus(MessageType.NO_OFFERS);
                            Log.d(TAG, "blocking waterfall NO_OFFERS try = " + requestTryNum);
                            break;

                        case LOAD_FAILED:
                            sendEventToEventBus(MessageType.LOAD_FAILED);
                            Log.d(TAG, "blocking waterfall LOAD_FAILED try = " + requestTryNum);
                            break;

                        default:
                            sendEventToEventBus(MessageType.LOAD_FAILED);
                            Log.d(TAG, "blocking waterfall LOAD_FAILED try = " + requestTryNum);
                            break;
                    }
                } else {
                    sendEventToEventBus(MessageType.LOAD_FAILED);
                    Log.d(TAG, "blocking waterfall LOAD_FAILED try = " + requestTryNum);
                }
            }
        }, 500);
    }

    /**
     * The blocking window is min(2^tries, max) seconds. Example: with a max of 30 and three
     * failures, a call 5 s after the last failure is blocked because 5 < 8; after five failures
     * 2^5 = 32 exceeds 30, so the window is 30 s. A max of 0 or less turns blocking off.
     */
    private synchronized boolean canBlockCall() {

        MAX_TIME_TO_BLOCK = getMaxThrottleTime();

        if (MAX_TIME_TO_BLOCK <= 0) {
            return false;
        }

        try {
            // With no failure recorded there is nothing to wait for.
            if (requestTryNum == 0 || lastTryRequestTimeStamp == 0) {
                Log.d(TAG, "not blocking waterfall");
                return false;
            }

            long currentTimeStamp = getTimeStamp();

            if (currentTimeStamp - lastTryRequestTimeStamp < (Math.pow(2, requestTryNum) > MAX_TIME_TO_BLOCK ? MAX_TIME_TO_BLOCK : Math.pow(2, requestTryNum))) {
                sendErrorResponse(error);
                return true;
            }
        } catch (Exception e) {
            requestTryNum = 0;
            lastTryRequestTimeStamp = 0;
            Log.d(TAG, e.toString());
        }

        return false;
    }


    /**
     * Each failure adds one to the exponent and restarts the window from now, keeping the error
     * for replay.
     */
    private synchronized void setNegativeResponse(final LastError error) {

        requestTryNum++;
        lastTryRequestTimeStamp = getTimeStamp();
        this.error = error;
    }

    /**
     * Clears the failure record so the next load is not throttled.
     */
    private synchronized void setPositiveResponse() {
        requestTryNum = 0;
        lastTryRequestTimeStamp = 0;
    }


    /**
     * Falls back to 30 when there is no activity or no stored app properties; otherwise the server
     * value is used as is, including 0 or negative values, which canBlockCall treats as no
     * throttling.
     */
    private int getMaxThrottleTime() {
        int maxThrottleTime = 30;
        if (mActivity == null) {
            return maxThrottleTime;
        }

        PropertiesObj appPropertiesObj = ServerConfigStorage.getInstance().loadAppProperties();
        if (appPropertiesObj != null) {
            maxThrottleTime = appPropertiesObj.getMaxThrottleTime();
        }

        return maxThrottleTime;
    }

    public InnerHelperInterface getHelperInterface() {
        return mInnerHelperInterface;
    }

    public interface InnerHelperInterface {
        void onAdOpen();

        void onAdClose();
    }

    /**
     * Starts in CLOSED so the first load is accepted.
     */
    public IntrstWrapper(Activity activity) {
        setStateClosed();
        mActivity = activity;

        mUniquePlacementHelper = new UniquePlacementHelper();
        // On close: finish any open session, return to CLOSED, then run onAdClose, which posts
        // CLOSED and resets the show flags. The field is read at call time, so the helper
        // interface assigned later in this constructor is the one used.
        mUniquePlacementHelper.setInternalInterstitialListener(new UniqueInterstitialListener() {
            @Override
            public void onInterstitialClose() {
                safeFinishOMSession();
                setStateClosed();
                if (mInnerHelperInterface != null) {
                    mInnerHelperInterface.onAdClose();
                }
            }
        });
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLaunchLock = new ReentrantLock();

        // Before the SDK is initialised, the properties are loaded later, when onHandleEvent
        // receives INIT_SDK.
        if (PolarSdk.isInitialised()) {
            validateLayoutAndAssets();
        }
        mInnerHelperInterface = new InnerHelperInterface() {
            @Override
            public void onAdOpen() {
                if (!mIsLocal) {
                    sendEventToEventBus(MessageType.OPENED);
                }
            }

            // Clearing mIsShowRequested lets show open the view again.
            @Override
            public void onAdClose() {
                if (!mIsLocal) {
                    sendEventToEventBus(MessageType.CLOSED);
                }
                mIsShowRequested = false;
                mIsLoaded = false;

            }
        };
    }

    protected void generateHtmlView() {

    }

    /**
     * Missing properties count as a load failure for the throttle and post LOAD_FAILED at once;
     * when properties exist, a missing "style_id" becomes the empty string through optString.
     */
    private void validateLayoutAndAssets() {
        JSONObject properties = ServerConfigStorage.getInstance().loadProperties(KidozInterstitial.TAG);
        mProperties = properties;
        if (properties != null) {
            mStyleId = properties.optString("style_id");
        } else {
            setNegativeResponse(LastError.LOAD_FAILED);
            sendEventToEventBus(MessageType.LOAD_FAILED);
        }
    }

    private synchronized void prepareWebViewWithLink(String link) {

        if (omSessionAdapter != null) {
            Log.d(TAG, "KidozInterstitial\", \"OMSDK implementation: safeFinishOMSession is not called before a call to prepareWebViewWithLink, ");
            safeFinishOMSession();
        }


        Log.d(TAG, "omSessionTimerGuard.postWhenReleased");
        omSessionTimerGuard.postWhenReleased(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    /**
     * The unique id lets subscribers tell which placement a message belongs to.
     */
    private void sendEventToEventBus(MessageType type) {
        EventMessage evm = new EventMessage(type);
        evm.setAdditionalParam(getPlacementHelper().getUniqueId());
        EventBus.getDefault().post(evm);
    }

    /**
     * Precondition: hasAnotherInterstitial must be true, or get throws IndexOutOfBoundsException.
     * When the item yields no URL the app-wide link is used; if both are null, nothing is
     * prepared.
     */
    private void loadNextInterstitial() {
        ContentItem nextContent = mContentList.get(++mCurrentIndex);
        String nextContentURL = getUrlFromContent(nextContent);
        PropertiesObj appPropertiesObj = ServerConfigStorage.getInstance().loadAppProperties();

        if (nextContentURL == null && appPropertiesObj != null) {
            nextContentURL = appPropertiesObj.getInterstitialHtmlLink();
        }
        if (nextContentURL != null) {
            prepareWebViewWithLink(nextContentURL);
        }
    }

    /**
     * An empty list gives size - 1 = -1, so this returns false.
     */
    private boolean hasAnotherInterstitial() {
        return (mCurrentIndex < mContentList.size() - 1);
    }

    private String getUrlFromContent(ContentItem contentItem) {
        return null;
    }

    public void setAdType(KidozInterstitial.AD_TYPE adType) {
        mAdRequestType = adType;
    }

    public KidozInterstitial.AD_TYPE getAdType() {
        return mAdRequestType;
    }

    /**
     * Only CLOSED passes the first check; a blocked call returns after canBlockCall has scheduled
     * the replayed error.
     */
    public synchronized void load(KidozInterstitial.AD_TYPE adType) {

        if (isStateShowing() || isStateLoading() || isStateLoaded()) {
            return;
        }

        if (canBlockCall()) {
            return;
        }

        mIsShowRequested = false;

        mAdRequestType = adType;

        mCurrentIndex = 0;

        setStateLoading();
    }

    private boolean isStateLoaded() {
        if (mViewState == VIEW_STATE.LOADED) {
            Log.d(TAG, "KidozInterstitial\", \"isStateLoaded = true");
            return true;
        } else {
            Log.d(TAG, "KidozInterstitial\", \"isStateLoaded = false");
            return false;
        }
    }

    private boolean isStateLoading() {
        if (mViewState == VIEW_STATE.LOADING) {
            Log.d(TAG, "KidozInterstitial\", \"isStateLoading = true");
            return true;
        } else {
            Log.d(TAG, "KidozInterstitial\", \"isStateLoading = false");
            return false;
        }
    }

    private boolean isStateShowing() {
        if (mViewState == VIEW_STATE.SHOWING) {
            Log.d(TAG, "KidozInterstitial\", \"isStateShowing = true");
            return true;
        } else {
            Log.d(TAG, "KidozInterstitial\", \"isStateShowing = false");
            return false;
        }
    }

    private boolean isStateClosed() {
        if (mViewState == VIEW_STATE.CLOSED) {
            Log.d(TAG, "KidozInterstitial\", \"isStateClosed = true");
            return true;
        } else {
            Log.d(TAG, "KidozInterstitial\", \"isStateClosed = false");
            return false;
        }
    }

    private void setStateClosed() {
        Log.d(TAG, "KidozInterstitial\", \"setStateClosed");
        mViewState = VIEW_STATE.CLOSED;
    }

    private void setStateShowing() {
        Log.d(TAG, "KidozInterstitial\", \"setStateShowing");
        mViewState = VIEW_STATE.SHOWING;
    }

    private void setStateLoaded() {
        Log.d(TAG, "KidozInterstitialsetStateLoaded");
        mViewState = VIEW_STATE.LOADED;
    }

    private void setStateLoading() {
        Log.d(TAG, "KidozInterstitialsetStateLoading");
        mViewState = VIEW_STATE.LOADING;
    }

    public synchronized void show() {

        // mIsShowRequested stops a second openView until onAdClose resets it.
        if (isStateLoaded()) {
            if (!mIsShowRequested) {
                mIsShowRequested = true;
                openView();
            }
        } else {
            Log.d(TAG, "KidozInterstitialInterstitial Ad is not loaded! Please call loadAd() first.");
        }

    }

    public boolean isInterstitialLoaded() {
        return isStateLoaded();
    }

    protected synchronized void openView() {
    }

    /**
     * Under the default posting thread mode this runs on the thread that posted the message.
     */
    @Subscribe
    public void onHandleEvent(EventMessage evm) {

        if (evm.getMessageType() == MessageType.INIT_SDK) {
            validateLayoutAndAssets();
        }
    }


    /**
     * Registers again if the subscriber was removed, then prepares with the app-wide link while
     * initialization is not marked finished.
     */
    public void validateIfPrepared() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!mIsInitializationFinished) {
            PropertiesObj appPropertiesObj = ServerConfigStorage.getInstance().loadAppProperties();
            if (appPropertiesObj != null) {
                prepareWebViewWithLink(appPropertiesObj.getInterstitialHtmlLink());
            }
        }
    }

    /**
     * When true, open and close messages are not posted; failure messages still are.
     */
    public void setIsLocalRequest(boolean isLocal) {
        mIsLocal = isLocal;
    }

    public boolean getIsLocal() {
        return mIsLocal;
    }

    public UniquePlacementHelper getPlacementHelper() {
        return mUniquePlacementHelper;
    }

    /**
     * Nulling the adapter makes a repeat call do nothing.
     */
    private void safeFinishOMSession() {
        if (omSessionAdapter != null) {
            omSessionAdapter.finish();
            omSessionTimerGuard.lock(1000);
            omSessionAdapter = null;
        }
    }
}
