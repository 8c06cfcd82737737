/*
 * Holds one content entry built from a JSON array row, using a column-name-to-position map such as
 * the one ContentData builds. The constructor reads each known column only when the map names it,
 * so absent columns leave fields at their defaults: null strings, NONE type, white background and
 * a 0.5 ratio. After the cells are read, it picks a background color, falling back to a fixed
 * color per content type when the result is still white. Display flags are read on demand from the
 * optional "ext" JSON object by the getter methods.
 */
package library.polar.Interstitial;

import android.graphics.Color;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentItem implements Serializable {
		
		private static final String SEC_THUMB_KEY = "sec_thumb";
		private static final String THUMB_KEY = "thumb";
		private static final String ID_KEY = "id";
		private static final String TITLE_KEY = "title";
		private static final String DATA_KEY = "data";
		private static final String PROMOTED_KEY = "promoted";
		private static final String ADVERTISER_KEY = "advertiser_id";
		private static final String CONTENT_TYPE_KEY = "type";
		private static final String BG_COLOR_KEY = "bg_color";
		private static final String LANG_KEY = "lang";
		private static final String EXTERNAL_PARAMETERS__KEY = "ext";
		private static final String IMAGE_RATIO_KEY = "img_ratio";
		private static final String THIRD_PARTY_IMPRESSION_URL = "impUrl";

		private String mId;
		/**
		 * Keeps the raw row this item was built from; being transient, it is not kept through
		 * serialization.
		 */
		private transient JSONArray mJSONitem =new JSONArray();
		private String mThumb;
		public String mSecThumb;
		private String mData;
		private String mTiltle;
		private boolean mPromoted;
		private String mAdvertiserID;
		private String mLang;
		private ContentType mContentType =ContentType.NONE;
		/**
		 * Position in the owning ContentData list, assigned after all rows are parsed.
		 */
		private int mRealViewIndex;
		private String mImpUrl = null;

		/**
		 * Replaced by whatever the "ext" column holds, which may be null; the flag getters check
		 * for that.
		 */
		private transient JSONObject mExtraParameters = new JSONObject();

		/**
		 * The 0.5 default survives only when the row has no ratio column.
		 */
		public float mMainThumbImageRatio = 0.5f ;

		public void setAdvertiserID(String mAdvertiserID) {
			this.mAdvertiserID = mAdvertiserID;
		}

		private int [] mMainThumbSize;
		private int mPalliteBgColor =  Color.WHITE;
		private int mPalliteTextColor =  Color.parseColor("#484848");

		/**
		 * Leaves every field at its initializer, so callers must fill the item through setters.
		 */
		public ContentItem() {

		}

		/**
		 * A null row leaves the item as if built by the no-argument constructor. A non-null row
		 * needs a non-null keysMap, because the map is queried without a check.
		 */
		public ContentItem(JSONArray jsonItem,HashMap<String, Integer> keysMap) {
		
			if(jsonItem != null){
				
				mJSONitem = jsonItem;
				
				if(keysMap.containsKey(ID_KEY)==true)
					mId = jsonItem.optString(keysMap.get(ID_KEY),"");
				
				if(keysMap.containsKey(THUMB_KEY)==true)
					mThumb = jsonItem.optString(keysMap.get(THUMB_KEY),"");
				
				if(keysMap.containsKey(SEC_THUMB_KEY)==true)
					mSecThumb = jsonItem.optString(keysMap.get(SEC_THUMB_KEY),"");
		
				if(keysMap.containsKey(CONTENT_TYPE_KEY)==true){
					try{ 
						// optInt gives -1 when the cell is missing or not numeric; the catch also
						// covers exceptions from getTypeByValue and resets the type to NONE.
						int contTypeInt = jsonItem.optInt(keysMap.get(CONTENT_TYPE_KEY),-1);
						mContentType = ContentType.getTypeByValue(contTypeInt);
						
					}catch (Exception e) {
						SDKLogger.printErrorLog("Error parsing single content item Action : \n"+e.getMessage());
						mContentType = ContentType.NONE;
					}
				}
				
				if(keysMap.containsKey(DATA_KEY)==true)
					mData = jsonItem.optString(keysMap.get(DATA_KEY),"");
				
				if(keysMap.containsKey(TITLE_KEY)==true)
					mTiltle = jsonItem.optString(keysMap.get(TITLE_KEY),"");

				if(keysMap.containsKey(LANG_KEY)==true)
					mLang = jsonItem.optString(keysMap.get(LANG_KEY),"");

				if(keysMap.containsKey(PROMOTED_KEY)==true){
					// Only the exact value 1 marks the item as promoted; 0, 2 or a missing cell
					// give false.
					int isPromoted = jsonItem.optInt(keysMap.get(PROMOTED_KEY),0);
					mPromoted = (isPromoted == 1);
				}

				if(keysMap.containsKey(BG_COLOR_KEY)==true){
					// A value that Color.parseColor rejects is ignored, so the color keeps its
					// white default.
					String bgColorHex = jsonItem.optString(keysMap.get(BG_COLOR_KEY),"#ffffff");
					if(bgColorHex!=null)
						try{
							mPalliteBgColor = Color.parseColor(bgColorHex);
						}catch(Exception e){
						}
						
				}
				
				// Fall back to a color by content type
				if(mPalliteBgColor == Color.WHITE && mContentType!=null){

					// Runs whenever the color is still opaque white: the default, the
					// "#ffffff" fallback, an unparsable value, or white sent by the server. Types
					// not listed here stay white.
					try{
						
					// The types are checked in order, and each listed type maps to one fixed
					// color, with two pairs of types sharing a color.
					if(mContentType== ContentType.EXTERNAL_BROWSER_URL 
							|| mContentType== ContentType.WEB_GAME_URL 
							) 
							mPalliteBgColor = Color.parseColor("#b0d63a");
					else if(mContentType== ContentType.WEBSITE_URL)					
							mPalliteBgColor = Color.parseColor("#f8a850");
					else if(mContentType== ContentType.GOOGLE_PLAY_APPLICATION 
							|| mContentType== ContentType.PROMOTED_PLAY_APPLICATION)	
							mPalliteBgColor = Color.parseColor("#4aaed3");
						
					}catch(Exception e){
						
					}
				}

				if(keysMap.containsKey(IMAGE_RATIO_KEY)==true) {
					// org.json's optDouble returns NaN for a missing or non-numeric cell, so in
					// that case the ratio becomes NaN instead of keeping 0.5.
					mMainThumbImageRatio = (float)jsonItem.optDouble(keysMap.get(IMAGE_RATIO_KEY));
				}

				if(keysMap.containsKey(EXTERNAL_PARAMETERS__KEY)==true) {
					// optJSONObject returns null when the cell is not a JSON object.
					mExtraParameters = jsonItem.optJSONObject(keysMap.get(EXTERNAL_PARAMETERS__KEY));
				}
				if(keysMap.containsKey(THIRD_PARTY_IMPRESSION_URL)==true) {
					// Stays null when the cell is absent.
					mImpUrl = jsonItem.optString(keysMap.get(THIRD_PARTY_IMPRESSION_URL),null);
				}
			}			
		}

		public void setPaliteBgColor(int mPaliteColor) {
		}
		
		public int getPaliteBgColor(){
			return mPalliteBgColor;
		}

		public int getPaliteTextColor(){
			return mPalliteTextColor;
		}

		public void setPaliteTextColor(int textColor){
			mPalliteTextColor = textColor;
		}

		public float getMainThumbImageRatio(){
			return mMainThumbImageRatio;
		}

		public int[] getMainThumbSize(){
			return mMainThumbSize;
		}

		public String getId() {
			return mId;
		}

		public void setId(String mId) {
			this.mId = mId;
		}

		public String getThumb() {
			return mThumb;
		}

		public void setThumb(String mThumb) {
			this.mThumb = mThumb;
		}

		public ContentType getContentType() {
			return mContentType;
		}

		public String getSecThumb() {
			return mSecThumb;
		}

		public String getData() {
			return mData;
		}

		public void setData(String mData) {
			this.mData = mData;
		}

		public String getName() {
			return mTiltle;
		}

		public void setName(String mTiltle) {
			this.mTiltle = mTiltle;
		}

		public String getLang() {
			return mLang;
		}

		public boolean isPromoted() {
			return mPromoted;
		}

		public void setIsPromoted(boolean promoted) {
			this.mPromoted = promoted;
		}

		public String getAdvertiserID() {
			return mAdvertiserID;
		}

		public void setContentType(ContentType mContentType) {
			this.mContentType = mContentType;
		}

		public int getRealViewIndex() {
			return mRealViewIndex;
		}

		public void setRealViewIndex(int mRealViewIndex) {
			this.mRealViewIndex = mRealViewIndex;
		}

		public JSONArray getJSONitem(){
			return mJSONitem;
		}


		public JSONObject getExtraParameters(){
			return mExtraParameters;
		}

		public void setExtraParameters(JSONObject extraParameter) {
			this.mExtraParameters = extraParameter;
		}

		/**
		 * This getter and the similar ones below each read one boolean key from the ext object. A
		 * null object gives false, and a missing key gives the default passed to optBoolean.
		 */
		public boolean getIsAvoidAutoImpression() {
			if(mExtraParameters != null) {
				return mExtraParameters.optBoolean("avoidAutoImpression",false);
			} else {
				return false;
			}
		}

		public boolean getIsNonDefaultHtml() {
			if(mExtraParameters != null) {
				return mExtraParameters.optBoolean("nonDefaultHTML",false);
			} else {
				return false;
			}
		}

		public boolean getShouldDisplayMaximizeButton() {
			if(mExtraParameters != null) {
				return mExtraParameters.optBoolean("showMaximize",false);
			} else {
				return false;
			}

		}

		/**
		 * Unlike the other flags, a present ext object without this key gives true, while a null
		 * ext object still gives false.
		 */
		public boolean getIsUseNativeTopBar() {
			if(mExtraParameters != null) {
				return mExtraParameters.optBoolean("useNativeTopBar",true);
			} else {
				return false;
			}
		}

		public boolean getIsHideTextOverlay() {
			if(mExtraParameters != null) {
				return mExtraParameters.optBoolean("hideTextOverlay",false);
			} else {
				return false;
			}
		}

		public String getThirdPartyImpressionBeacon() {
			return mImpUrl;
		}

		public String getHTMLUrl() {
			return null;
		}


	}
