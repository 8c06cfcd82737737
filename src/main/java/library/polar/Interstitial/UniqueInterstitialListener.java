/*
 * Callback that UniquePlacementHelper invokes when its placement's interstitial closes.
 */
package library.polar.Interstitial;

public interface UniqueInterstitialListener {

    void onInterstitialClose();
}
