/*
 * Reports whether a rewarded action succeeded or failed, with a reason.
 */
package library.polar;

public interface PolarSdkRewardedListener {
    void onFailed(String reason);
    void onSucceeded();
}
