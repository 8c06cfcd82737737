package library.polar.Interstitial;

/**
 * What a content item opens; its value is the position in this list.
 */
public enum ContentType {
    NONE, EXTERNAL_BROWSER_URL, WEB_GAME_URL, WEBSITE_URL, GOOGLE_PLAY_APPLICATION, PROMOTED_PLAY_APPLICATION;

    /**
     * An unknown value gives NONE.
     */
    public static ContentType getTypeByValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : NONE;
    }
}
