package library.polar.Interstitial;

/**
 * How long SdkCookieManager keeps a value: for one widget, the session or the app.
 */
public enum StorageLife {
    WIDGET, SESSION, APP
}
