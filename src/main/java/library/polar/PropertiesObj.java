/*
 * Wraps a JSON configuration object and exposes typed getters for its settings. Each getter
 * returns a fixed default when the object or the key is absent. Many getters first look in a
 * nested parameter object parsed from the string stored under "globalStyle", then fall back to the
 * same key at the top level. The remaining getters read top-level keys directly. The nested object
 * is re-parsed on every such call, and a parse failure there yields null, which sends the getter
 * down its fallback path.
 */
package library.polar;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertiesObj {
    /**
     * Replaced by whatever the constructor receives, which may be null; that is why the getters
     * check it before reading.
     */
    JSONObject mProperties = new JSONObject();
    private static final String IRON_SRC_APP_ID = "iron_src_id";
    private static final String IRON_SRC_INTERSTITIAL = "iron_interstitial";
    private static final String ADMOB_INTERSTITIAL = "admob_interstitial";
    private static final String ADMOB_BANNER = "admob_banner";

    public PropertiesObj(JSONObject properties) {
        mProperties = properties;
    }

    /**
     * Returns the held object itself, the same reference that getProperties returns.
     */
    public JSONObject getData() {
        return mProperties;
    }

    /**
     * Reads "globalStyle" as a JSON string, parses it and returns its "globalStyleParams" child. A
     * missing key, text that fails to parse or a missing child all give null. Example: a
     * globalStyle string of {"globalStyleParams":{"style_id":3}} yields {"style_id":3}.
     */
    private JSONObject getGlobalPropertiesObject() {
        try {
            if (mProperties.has("globalStyle")) {
                String stringData = mProperties.optString("globalStyle");
                if (stringData != null) {
                    JSONObject jsonObject = new JSONObject(stringData);
                    if (jsonObject.has("globalStyleParams")) {
                        return jsonObject.optJSONObject("globalStyleParams");
                    }
                }
            }
        } catch (JSONException ignore) {}

        return null;
    }

    /**
     * The default of 30 applies when there are no global params, when they lack "maxThrottleTime",
     * or when the properties object is null.
     */
    public int getMaxThrottleTime() {
        if (mProperties != null) {
            JSONObject styleObj = getGlobalPropertiesObject();
            if (styleObj != null) {
                return styleObj.optInt("maxThrottleTime",
                        30);
            }
            else {
                return 30;
            }

        }
        else {
            return 30;
        }
    }

    /**
     * Defaults differ by path: 30 when the global params exist but lack the show-limit key, and
     * 1000 when there are no global params or no properties object at all.
     */
    public int getMaxShowing() {
        if (mProperties != null) {
            JSONObject styleObj = getGlobalPropertiesObject();
            if (styleObj != null) {
                return styleObj.optInt("admob_show_limit",
                        30);
            }
            else {
                return 1000;
            }

        }
        else {
            return 1000;
        }
    }

    /**
     * A "style_id" in the global params wins; otherwise the top-level "style" is used, defaulting
     * to 0. Only a null properties object gives -1, so -1 marks that case alone.
     */
    public int getSdkStyleVersion() {
        if (mProperties != null) {
            JSONObject styleObj = getGlobalPropertiesObject();
            if (styleObj != null && styleObj.has("style_id")) {
                return styleObj.optInt("style_id", 0);
            }
            else {
                return mProperties.optInt("style",
                        0);
            }
        }
        else {
            return -1;
        }
    }

    /**
     * True only when the global params exist and set "enableChromeDebug" to true; the top-level
     * key is never consulted here.
     */
    public boolean getShouldEnableChromeDebug() {
        if (mProperties != null) {
            JSONObject propertiesObject = getGlobalPropertiesObject();
            if (propertiesObject != null) {
                return propertiesObject.optBoolean("enableChromeDebug", false);
            }
        }
        return false;
    }



    public JSONObject getProperties() {
        return mProperties;
    }

    /**
     * When the global params contain the key, their value is used as is; otherwise the top-level
     * key is read. Both paths, and a null properties object, default to an empty string.
     */
    public String getHtmlLoaderDefaultLink() {
        if (mProperties != null) {
            JSONObject propertiesObject = getGlobalPropertiesObject();
             if (propertiesObject != null && propertiesObject.has("htmlLoaderDefaultURL")) {
                 return propertiesObject.optString("htmlLoaderDefaultURL", "");
            }
             else {
                 return mProperties.optString("htmlLoaderDefaultURL",
                         "");
             }

        }
        return "";
    }

    /**
     * Same lookup order and empty-string defaults as getHtmlLoaderDefaultLink.
     */
    public String getInterstitialHtmlLink() {
        if (mProperties != null) {
            JSONObject propertiesObject = getGlobalPropertiesObject();
            if (propertiesObject != null && propertiesObject.has("interstitialHTMLURL")) {
                return propertiesObject.optString("interstitialHTMLURL", "");
            }
            else {
                return mProperties.optString("interstitialHTMLURL",
                        "");

            }
        }
        return "";
    }

    /**
     * This and the style and key getters below return the raw top-level string, or null when the
     * key or the whole object is missing; none of them parse the value.
     */
    public String getPanelViewStyle() {
        return mProperties != null ?
                mProperties.optString("panelStyle", null) : null;
    }

    public String getIronSrcAppId() {
        return mProperties != null ?
                mProperties.optString(IRON_SRC_APP_ID, null) : null;
    }

    public boolean getUnityDebug() {
        return mProperties != null ?
                mProperties.optBoolean("unity_debug", false) : false;
    }

    public String getUnityId() {
        return mProperties != null ?
                mProperties.optString("unity_id", null) : null;
    }

    public String getUnityInterstitial() {
        return mProperties != null ?
                mProperties.optString("unity_interstitial", null) : null;
    }


    public String getFeedViewStyle() {
        return mProperties != null ?
                mProperties.optString("feedStyle", null) : null;
    }

    public String getFlexiViewStyle() {
        return mProperties != null ?
                mProperties.optString("flexiStyle", null) : null;
    }

    public String getGlobalPropertiesStyle() {
        return mProperties != null ?
                mProperties.optString("globalStyle", null) : null;
    }

    public String getInterstitialViewStyle() {
        return mProperties != null ?
                mProperties.optString("interstitialStyle", null) : null;
    }


    public String getBannerViewStyle() {
        return mProperties != null ?
                mProperties.optString("bannerStyle", null) : null;
    }

    public String getAdmobInterstitial() {
        return mProperties != null ?
                mProperties.optString(ADMOB_INTERSTITIAL, null) : null;
    }

    public String getPollfish_key() {
        return mProperties != null ?
                mProperties.optString("pollfish_key", null) : null;
    }

    public String getTapjoyKey() {
        return mProperties != null ?
                mProperties.optString("tap_joy_key_app", null) : null;
    }

    public String getTapjoyPlacement() {
        return mProperties != null ?
                mProperties.optString("tapjoy_placement", null) : null;
    }

    public boolean getPollfish_debug() {
        return mProperties != null ?
                mProperties.optBoolean("pollfish_debug", false) : false;
    }

    public String getMixPanelKey() {
        return mProperties != null ?
                mProperties.optString("mix_panel_key", null) : null;
    }
    public String getDialogTitle() {
        return mProperties != null ?
                mProperties.optString("dialog_title", null) : null;
    }

    public String getDialogDescription() {
        return mProperties != null ?
                mProperties.optString("dialog_description", null) : null;
    }
    /**
     * Splits the top-level string on hyphens, so "a-b-c" becomes {"a","b","c"}; a missing key or
     * null object gives null rather than an empty array.
     */
    public String[] getDialogFeatures() {
        String features = mProperties != null ?
                mProperties.optString("dialog_features", null) : null;
        return features != null ? features.split("-") : null;
    }


    /**
     * Defaults to 1000 when the key or the properties object is missing.
     */
    public int getActive() {
        return mProperties != null ?
                mProperties.optInt("active", 1000) : 1000;
    }


    /**
     * Parses the string stored under the interstitial key as a JSON object and returns the entry
     * named by type. A missing key or text that does not parse as JSON ends in the catch and gives
     * null, as does an absent entry.
     */
    public String getInterstitialDefaultLinkForType(String type) {
        if (mProperties != null) {
            String interstitialPropertiesString = mProperties.optString("KidozInterstitial");
            if (interstitialPropertiesString != null) {
                try {
                    JSONObject interstitialProperties = new JSONObject(interstitialPropertiesString);
                    return interstitialProperties.optString(type, null);
                }
                catch (Exception ignore) {}
            }
        }

        return null;
    }

    /**
     * Fallbacks differ from the link getters: the global-params path defaults to an empty string,
     * while the top-level path and a null properties object give null.
     */
    public String getGPSFeedApiDomain() {
        if (mProperties != null) {
            JSONObject propertiesObject = getGlobalPropertiesObject();
            if (propertiesObject != null && propertiesObject.has("feedApiDomain")) {
                return propertiesObject.optString("feedApiDomain", "");
            }
            else {
                return mProperties.optString("feedApiDomain", null);
            }
        }
        else {
            return null;
        }
    }

    /**
     * Same lookup order and defaults as getGPSFeedApiDomain, for the waterfall key.
     */
    public String getWaterfallDomain() {
        if (mProperties != null) {
            JSONObject propertiesObject = getGlobalPropertiesObject();
            if (propertiesObject != null && propertiesObject.has("waterfallApiDomain")) {
                return propertiesObject.optString("waterfallApiDomain", "");
            }
            else {
                return mProperties.optString("waterfallApiDomain", null);
            }
        }
        else {
            return null;
        }
    }

    /**
     * Checks the global params first, then the top level; every path, including a null properties
     * object, defaults to 86400000.
     */
    public int getGPSMaxTimeToWaitForInstall() {
        if (mProperties != null) {
            JSONObject propertiesObject = getGlobalPropertiesObject();
            if (propertiesObject != null && propertiesObject.has("timeToWaitForInstallEvent")) {
                return propertiesObject.optInt("timeToWaitForInstallEvent",
                        86400000);
            }
            else {
                return mProperties.optInt("timeToWaitForInstallEvent",
                        86400000);
            }
        }
        else {
            return 86400000;
        }
    }
}
