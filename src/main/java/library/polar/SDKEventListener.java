/*
 * Callbacks for SDK initialization results and for reward outcomes.
 */
package library.polar;

public interface SDKEventListener {
    void onInitSuccess();
    void onInitError(String error);
    void onFailedReward(String s);

    void onRewarded();
}
