/*
 * Routes bus events to the listeners of one placement. The constructor registers the helper on the
 * default EventBus. onHandleEvent accepts only messages whose additional parameter equals this
 * helper's random placement id, then passes each matching message type to whichever of the three
 * listeners are set. Listeners may be set or replaced at any time, and a null listener just skips
 * its group.
 */
package library.polar.Interstitial;

import android.text.TextUtils;

import library.polar.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UniquePlacementHelper {

    private UniqueInterstitialListener mUniqueInterstitialListener;
    private BaseInterstitial.IOnInterstitialEventListener mExternalInterstitialListener;
    private BaseInterstitial.IOnInterstitialRewardedEventListener mExternalRewardedListener;
    /**
     * Each helper creates its own id, so two helpers never share one and each ignores the other's
     * events.
     */
    private UniquePlacementId mUniquePlacementId = new UniquePlacementId();

    public UniquePlacementHelper() {
        // This check avoids registering twice, because EventBus throws if the same subscriber is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event, and the
     * listener callbacks run on that thread too.
     */
    @Subscribe
    public void onHandleEvent(EventMessage eventMessage) {
        String additionalParameters = eventMessage.getAdditionalParam();
        // An empty or missing parameter, or one meant for another placement, drops the event.
        if (!TextUtils.isEmpty(additionalParameters) && additionalParameters.equals(mUniquePlacementId.getId())) {
            if (mUniqueInterstitialListener != null) {
                // The internal listener reacts only to INTERSTITIAL_AD_CLOSE. Types a switch does
                // not list pass through it with no effect.
                switch (eventMessage.getMessageType()) {
                    case INTERSTITIAL_AD_CLOSE:
                        mUniqueInterstitialListener.onInterstitialClose();
                        break;
                }
            }
            if (mExternalInterstitialListener != null) {
                switch (eventMessage.getMessageType()) {
                    case OPENED:
                        mExternalInterstitialListener.onOpened();
                        break;
                    case CLOSED:
                        mExternalInterstitialListener.onClosed();
                        break;
                    case READY:
                        mExternalInterstitialListener.onReady();
                        break;
                    case LOAD_FAILED:
                        mExternalInterstitialListener.onLoadFailed();
                        break;
                    case NO_OFFERS:
                        mExternalInterstitialListener.onNoOffers();
                        break;
                }
            }
            // Rewarded events go to their own listener, so a caller can set either external
            // listener without the other.
            if (mExternalRewardedListener != null) {
                switch (eventMessage.getMessageType()) {
                    case REWARDED:
                        mExternalRewardedListener.onRewardReceived();
                        break;
                    case REWARDED_VIDEO_STARTED:
                        mExternalRewardedListener.onRewardedStarted();
                        break;
                }
            }
        }
    }

    /**
     * Events must carry this id in their additional parameter to reach this helper's listeners.
     */
    public String getUniqueId() {
        return mUniquePlacementId.getId();
    }

    public void setInternalInterstitialListener(UniqueInterstitialListener mUniqueInterstitialListener) {
        this.mUniqueInterstitialListener = mUniqueInterstitialListener;
    }
    public void setExternalInterstitialListener(BaseInterstitial.IOnInterstitialEventListener mExternalInterstitialListener) {
        this.mExternalInterstitialListener = mExternalInterstitialListener;
    }

    public void setExternalRewardedListener(BaseInterstitial.IOnInterstitialRewardedEventListener mExternalRewardedListener) {
        this.mExternalRewardedListener = mExternalRewardedListener;
    }
}
