/*
 * Callbacks an ad wrapper uses to report loading, showing, closing and reward outcomes.
 */
package library.polar;

public interface PolarSdkListener {
    void onLoaded();
    void onFailed(String reason);
    void onOpen();
    void onRewardReady();
    void onRewardFailed();
    void onClosed();
    void onFailedToShow(String reason);
}
