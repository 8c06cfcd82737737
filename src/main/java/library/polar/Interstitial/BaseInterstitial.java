package library.polar.Interstitial;

/**
 * Holds the wrapper view for subclasses and declares the listener interfaces for interstitial and
 * rewarded events. It has no behavior of its own.
 */
public class BaseInterstitial {

	/** Our Html wrapper View. */
	protected IntrstWrapper mInterstitialView;

	/**
	 * Interface definition for a callback to be invoked when an interstitial
	 * event occurs.
	 */

	public interface IOnInterstitialEventListener {

		/**
		 * Notifies interstitial is closed.
		 */

		void onClosed();

		/**
		 * Notifies interstitial fails to load.
		 */

		void onLoadFailed();

		/**
		 * Notifies interstitial is ready.
		 */

		void onReady();

		/**
		 * Notifies interstitial is opened.
		 */

		void onOpened();

		/**
		 * Notifies interstitial has no offers to show.
		 */

		void onNoOffers();
	}

	/**
	 * Interface definition for a callback to be invoked when an rewarded event
	 * occurs.
	 */
	public interface IOnInterstitialRewardedEventListener {

		/** Notifies rewarded events are started. */
		void onRewardedStarted();

		/**
		 * Notifies reward is received.
		 */
		void onRewardReceived();
	}
}
