/*
 * Declares a session's start and finish calls; IntrstWrapper calls finish when closing.
 */
package library.polar.Interstitial;

public interface OMSessionAdapter {

    void start();
    void finish();
}
