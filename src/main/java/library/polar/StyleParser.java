/*
 * Defines the JSON field names used in server style data, and stores parsed banner and
 * interstitial sections in ServerConfigStorage. Each parse method returns a success flag. Banner
 * data is kept only after its HTML asset loads through AssetUtil, while interstitial data is
 * stored as received. Global style parsing always reports success, and family panel parsing always
 * reports failure; neither reads its input.
 */
package library.polar;

import android.content.Context;

import library.polar.Interstitial.KidozInterstitial;
import library.polar.Interstitial.SDKLogger;

import org.json.JSONObject;

public final class StyleParser {

    private static final String TAG = "StyleParser";
    /**
     * The string values below must match the server's field names exactly. Renaming a constant is
     * harmless, but editing its value changes which field is read.
     */
    public static final String ABOUT_KIDOZ = "aboutKidoz";
    public static final String ABOUT_KIDOZ_ANIMATION = "aboutKidozAnimation";
    /**
     * Passed to AssetUtil.loadAsset as the field that names the banner's HTML asset.
     */
    public static final String BANNER_HTML_URL = "html_url";
    public static final String BTN_CLOSE_BG_URL = "panelCloseButtonBgImageURL";
    public static final String BTN_CLOSE_FRG_URL = "panelCloseButtonFrgImageURL";
    public static final String BTN_OPEN_BG_URL = "panelOpenButtonBgImageURL";
    public static final String BTN_OPEN_FRG_URL = "panelOpenButtonFrgImageURL";
    public static final String FEED_BUTTON = "feedButton";
    public static final String GLOBAL_STYLE_KEY = "globalStyleKey";
    public static final String HTML_MAXIMIZE_BTN = "htmlMaximizeBtn";
    public static final String LOCK_NOT_ACTIVE = "parentalLockNotActive";
    public static final String LOCK_ANIMATION = "parentalLockAnimation";
    public static final String LOCK_ACTIVE = "parentalLockActive";
    public static final String NEXT_BUTTON = "nextBtn";
    public static final String NEXT_BUTTON_ANIMATION = "nextBtnAnimation";
    public static final String PANEL_BG_COLOR = "panelBgClr";
    public static final String PREVIOUS_BUTTON = "previousBtn";
    public static final String PREVIOUS_BUTTON_ANIMATION = "previousBtnAnimation";
    public static final String X_BUTTON = "xBtn";
    public static final String X_BUTTON_ANIMATION = "XBtnAnimation";
    /**
     * Key names for the older open, close and sponsored button images.
     */
    public static final String LEGACY_BTN_OPEN_URL = "btnOpenedUrl";
    public static final String LEGACY_BTN_CLOSE_URL = "btnClosedUrl";
    public static final String LEGACY_DEFAULT_OPEN_BTN_SPOSORED_URL = "btnOpenDefaultSponsoredUrl";
    public static final String PROMOTED_INDICATOR_URL = "promotedIndicator";
    public static final String ANIMATION_OVERLAY = "flexiAnimOverlay";
    public static final String ANIM_OVERLAY_RATIO = "flexiAnimOverlayRatio";
    public static final String BACKGROUND_IMAGE = "bgImage";
    public static final String BACKGROUND_ROOT_COLOR = "bgRootColor";
    public static final String BORDER_COLOR = "flexiBorderClr";
    public static final String BORDER_WIDTH = "flexiBorderWidth";
    public static final String BTN_LOCK_CLOSED = "btnLockUrl";
    public static final String BTN_LOCK_OPEN = "btnUnlockUrl";
    public static final String BTN_SCALE_SIZE = "btnScaleSize";
    public static final String CHILD_LOCK_DEFAULT_STATE = "enableParentalLockByDefault";
    /**
     * Keys for the content item handle: the open overlay, refresh period, corner rounding and
     * thumbnail settings.
     */
    public static final String CIH_BTN_OPEN_HANDLE_OVERLAY_URL = "contentItemHandleBtnOpenUrl";
    public static final String CIH_REFRESH_CYCLE_PERIOD_SECONDS = "contentItemHandleRefreshPeriodSec";
    public static final String CIH_ROUND_CORNERS = "contentItemHandleRoundCornersPx";
    public static final String CIH_SHOW_THUMB_IN_HANDLE = "contentItemHandleThumbShow";
    public static final String CIH_THUMB_SIZE = "contentItemHandleThumbSize";
    public static final String CLOSE_BTN = "flexiCloseBtn";
    public static final String CONTENT_REFRESH_RATE_SECONDS = "flexiContentRefreshRateSec";
    public static final String CONTENT_SWAP_SOUND = "flexiContentSwapSound";
    public static final String CONTENT_THUMB_RATIO = "flexiThumbRatio";
    public static final String CORNER_ROUND_RADIUS = "flexiCornerRadius";
    public static final String FEED_BUTTON_SCALE = "feedButtonScale";
    public static final String FILL_COLOR = "flexiFillClr";
    public static final String FIRST_LAUNCH_OPEN_PANEL_EVEY_X_HOURS = "flOpenEveryXhoursTF";
    public static final String FIRST_LAUNCH_OPEN_START_DELAY_SECONDS = "flOpenStartDelaySec";
    public static final String FIRST_LAUNCH_STAY_OPEN_PERIOD_SECONDS = "flOpenPeriodSec";
    public static final String FLEXI_POP_VIEW_SOUND = "flexiPopSound";
    public static final String IS_CIRCLE = "flexiIsCircle";
    public static final String IS_FLEXI_VIEW_CLOSABLE = "flexiIsClosable";
    public static final String IS_FLEXI_VIEW_DRUGGABLE = "flexiIsDraggable";
    public static final String IS_SOUND_ENABLED = "flexiEnableSound";
    public static final String KIDOZ_LOGO_ICON = "kidozIcon";
    public static final String LABEL_TEXT = "labelText";
    public static final String LABEL_TEXT_COLOR = "labelColor";
    public static final String LAUNCH_INTERSTITIAL_ON_OPEN = "lounchInterstitialOnOpen";
    public static final String LOCK_CLOSE_BUTTON = "flexiLockCloseBtn";
    public static final String LOCK_OPEN_BUTTON = "flexiLockOpenBtn";
    public static final String MAIN_ANIMATION_URL = "animUrl";
    public static final String MAIN_ANIMATION_URL_NEW = "animUrlNew";
    public static final String NEXT_BTN_ANIMATION_TYPE = "nextBtnAnimType";
    public static final String NEXT_BTN_RATIO = "nextBtnRatio";
    public static final String NEXT_BTN_URL = "nextBtnUrl";
    public static final String NOTICE_ME_ANIMATION_RATE_MILLIS = "flexiNoticeMeAnimRateMillis";
    public static final String NOTICE_ME_ANIMATION_TYPE = "flexiNoticeMeAnimType";
    public static final String PROMOTED_INDICATOR_RATIO = "promotedIndicatorRatio";
    public static final String PROMOTED_INDICATOR_SIZE = "promotedIndicatorSize";
    public static final String PROMOTION_ANIMATION = "animationUrl";
    public static final String STYLE_ID = "style_id";
    public static final String SWAP_CONTENT_REFRESH_RATE_SECONDS = "swapContentRefreshRateSec";
    public static final String THUMBNAIL_BG_COLOR = "thumbBgColor";

    /**
     * Returns true for any input, null included, without reading the arguments.
     */
    public static boolean parseGlobalStyleData(Context context, JSONObject jsonObject) {
        return true;
    }

    /**
     * Returns false for any input without reading the arguments.
     */
    public static boolean parseFamilyPanelData(Context context, JSONObject jsonObject) {
        return false;

    }

    /**
     * A null object returns false without touching storage. Otherwise the previously stored
     * "KidozBannerPresenter" section and the new object are both passed to AssetUtil.loadAsset
     * with the html_url key, and the method's result equals what that call returns.
     */
    public static boolean parseBannerData(Context context, JSONObject jsonObject) {
        boolean success = false;
        if (jsonObject != null) {

            try {
                JSONObject loadedProperties = ServerConfigStorage.getInstance().loadProperties("KidozBannerPresenter");
                boolean loadAsset = AssetUtil.loadAsset(context, loadedProperties, jsonObject, BANNER_HTML_URL);
                if (loadAsset) {
                    // The section is stored only after the asset loads, so a failed load keeps the
                    // previous banner properties in place.
                    ServerConfigStorage.getInstance().insertProperties("KidozBannerPresenter", jsonObject);
                }

                success = loadAsset;
            } catch (Exception e) {
                SDKLogger.printErrorLog("KidozBannerPresenter", "Error when trying to parse banner properties: " + e.getMessage());
            }
        }

        return success;
    }

    /**
     * Stores non-null properties under KidozInterstitial.TAG, replacing any earlier section, and
     * returns true. Null returns false.
     */
    public static boolean parseInterstitialData(Context context, JSONObject properties) {
        boolean success = false;
        if (properties != null) {
            try {

                ServerConfigStorage.getInstance().loadProperties(KidozInterstitial.TAG);
                ServerConfigStorage.getInstance().insertProperties(KidozInterstitial.TAG, properties);
                success = true;
            } catch (Exception e) {
                SDKLogger.printErrorLog("", "Error when trying to parse kidoz interstitial view properties" + e.getMessage());
            }
        }

        return success;
    }

}
