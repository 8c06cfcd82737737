/*
 * Public entry point that builds one IntrstWrapper per instance in its constructor and forwards
 * load, show, loaded checks and listener registration to it. AD_TYPE carries the numeric codes 0
 * and 1.
 */
package library.polar.Interstitial;

import android.app.Activity;

public class KidozInterstitial extends BaseInterstitial {

    public static final String TAG = "KidozInterstitial";

    public enum AD_TYPE {
        INTERSTITIAL (0), REWARDED_VIDEO(1);

        private int value;
        AD_TYPE(int type) {
            value = type;
        }
        public int getValue() {
            return value;
        }
    }

    public KidozInterstitial(Activity activity, AD_TYPE type) {
        super();
        // The wrapper must exist before setRequestType dereferences it.
        initInnerWrapper(activity, type);
        setRequestType();
    }

    protected void initInnerWrapper(Activity activity, AD_TYPE type) {
        mInterstitialView = new IntrstWrapper(activity);
        mInterstitialView.setAdType(type);
    }

    protected void setRequestType() {
        mInterstitialView.setIsLocalRequest(false);
    }

    public synchronized void show() {
        if (mInterstitialView != null) {
            mInterstitialView.show();
        }
    }

    public synchronized void loadAd() {
        mInterstitialView.setIsLocalRequest(false);
        if (mInterstitialView != null) {
            // Passes the type stored on the wrapper, which the constructor set through setAdType.
            mInterstitialView.load(mInterstitialView.getAdType());
        }
    }

    public boolean isLoaded() {
        // Reports false when there is no wrapper.
        return mInterstitialView != null ? mInterstitialView.isInterstitialLoaded() : false;
    }

    public void setOnInterstitialEventListener(IOnInterstitialEventListener listener) {
        mInterstitialView.getPlacementHelper().setExternalInterstitialListener(listener);
    }

    public void setOnInterstitialRewardedEventListener(IOnInterstitialRewardedEventListener listener) {
        mInterstitialView.getPlacementHelper().setExternalRewardedListener(listener);
    }
}
