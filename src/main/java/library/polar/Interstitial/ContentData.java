/*
 * Parses a JSON response into display settings (colors, corner radius, header text, a link string)
 * and a list of ContentItem objects, then serves them through getters. decodeResponse is the only
 * shown code that fills these fields. It reads the "data" object only when "success" is true, and
 * turns the "content_items" table, whose first row names the columns, into items. The column map
 * it builds is kept and passed to each ContentItem, which looks up its cells by position. Widget
 * type and style ID are set only from outside, through their setters.
 */
package library.polar.Interstitial;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentData implements Serializable {

	private static String VIEW_ITEM_CORENR_RADIUS_PX_KEY ="viewItemCorenrRadiusPx";
	private static String CONTAINER_VIEW_BG_COLOR_KEY ="containerViewBgColor";
	private static String HEADER_TEXT_KEY ="headerText";
	private static String HEADER_VIEW_BG_COLOR_KEY ="headerColor";
	private static String FOOTER_VIEW_BG_COLOR_KEY ="footerColor";
	private static String POWERED_BY_URL_KEY ="powerd_by_url";
	private static String DATA_KEY = "data";
	private static String CONTENT_ITEMS_KEY ="content_items";
	private static final String VIEW_ITEM_BG_COLOR_KEY = "viewItemBgColor";


	public int mViewItemBgColor;
	public int mContainerViewBgColor;
	public int mViewItemCorenrRadiusPx;
	public int mHeaderViewBgColor;
	public int mFooterViewBgColor;
	public String mHeaderTextStr ="";
	public String mPowerByUrl ="";
	/**
	 * Maps each column name to its position in the header row; it stays null until a response with
	 * a non-empty header row is decoded.
	 */
	private HashMap<String, Integer> mKeysMap;
	public String mBackgroundURL ="";

	private String mWidgetType =null;
	private String mStyleID =null;

	/**
	 * Transient, so it is not written when the object is serialized, and Java deserialization does
	 * not rerun this initializer, so it is null afterwards.
	 */
	private transient JSONArray mItemsJsonArray =new JSONArray();

	private ArrayList<ContentItem> mItems;

	/**
	 * Returns false both before any list exists and when decoding produced no items.
	 */
	public boolean isHasContentToShow(){
		return (mItems!=null && mItems.isEmpty()==false);
	}


	public ContentData() {
	}

	public ArrayList<ContentItem> getContentDataItems(){
		return mItems;
	}
	
	/**
	 * Any exception reaches the outer catch and is only logged. A bad color string such as "red2"
	 * makes Color.parseColor throw, which leaves later fields and the item list unset while fields
	 * assigned earlier keep their new values.
	 */
	public void decodeResponse(String mJsonString){
	
		try {
			JSONObject mJsonObject = new JSONObject(mJsonString);

			boolean success = mJsonObject.optBoolean("success");

			// Without a true "success" flag nothing is changed.
			if(success==true){
				JSONObject dataJsonObject = mJsonObject.optJSONObject(DATA_KEY);
				if(dataJsonObject!=null){

					mViewItemBgColor =Color.parseColor(dataJsonObject.optString(VIEW_ITEM_BG_COLOR_KEY,"#ffffffff"));
					mViewItemCorenrRadiusPx = dataJsonObject.optInt(VIEW_ITEM_CORENR_RADIUS_PX_KEY,20);
					mContainerViewBgColor =Color.parseColor(dataJsonObject.optString(CONTAINER_VIEW_BG_COLOR_KEY,"#ffffffff"));
					mHeaderViewBgColor =Color.parseColor(dataJsonObject.optString(HEADER_VIEW_BG_COLOR_KEY,"#ffffffff"));
					mFooterViewBgColor =Color.parseColor(dataJsonObject.optString(FOOTER_VIEW_BG_COLOR_KEY,"#ffffffff"));
					mHeaderTextStr = dataJsonObject.optString(HEADER_TEXT_KEY,"More Cool Stuff");
					mPowerByUrl =dataJsonObject.optString(POWERED_BY_URL_KEY,"");

					if(dataJsonObject.has(CONTENT_ITEMS_KEY)){
						
						// The list is replaced as soon as the key exists, so an empty or non-array
						// "content_items" leaves an empty list and isHasContentToShow returns
						// false.
						mItems = new ArrayList<ContentItem>();
						
						mItemsJsonArray =dataJsonObject.optJSONArray(CONTENT_ITEMS_KEY);

						if(mItemsJsonArray !=null && mItemsJsonArray.length()>0){

							// The first row holds the column keys of the following item rows
							HashMap<String, Integer> keysMap =new LinkedHashMap<String, Integer>();

							// getJSONArray throws if row 0 is not an array, which ends decoding in
							// the outer catch.
							JSONArray mKeysJsonArry = mItemsJsonArray.getJSONArray(0);

							if(mKeysJsonArry!=null && mKeysJsonArry.length()>0){

								// When a column name appears twice, put overwrites the first
								// entry, so the name maps to the position of its last occurrence.
								for(int i=0; i<mKeysJsonArry.length(); i++)
									keysMap.put(mKeysJsonArry.getString(i),i);
							}


							if(keysMap.isEmpty()==false){

								mKeysMap=keysMap;

								// Row 0 is the header, so items start at 1; for
								// [["id","title"],["7","A"],["8","B"]] the map is {id=0, title=1}
								// and two items are built.
								for(int i = 1; i< mItemsJsonArray.length(); i++){

									// A malformed row is logged and skipped instead of stopping
									// the remaining rows.
									try{
										ContentItem mContentItem =new ContentItem(mItemsJsonArray.getJSONArray(i),keysMap);
										mItems.add(mContentItem);
									}catch (JSONException er) {
										SDKLogger.printDebugLog("Error parsing Content data item!");
									}	
								}
							}
						}

						// Indexes are assigned after parsing, so they follow list positions with
						// no gaps: if the second of three data rows fails, the third row's item
						// gets index 1.
						for(int i=0; i< mItems.size(); i++)
							mItems.get(i).setRealViewIndex(i);
					}
	
				}	
			}

		} catch (Exception e) {
			SDKLogger.printDebugLog("Error parsing Content data object!\n" + e.getMessage());
		}
	}

	public int getHeaderViewBgColor() {
		return mHeaderViewBgColor;
	}

	public int getContainerViewBgColor() {
		return mContainerViewBgColor;
	}

	public int getViewItemCorenrRadiusPx() {
		return mViewItemCorenrRadiusPx;
	}

	public int getViewItemBgColor() {
		return mViewItemBgColor;
	}

	public int getFooterViewBgColor() {
		return mFooterViewBgColor;
	}

	public String getHeaderTextStr() {
		return mHeaderTextStr;
	}

	public String getPowerByUrl() {
		return mPowerByUrl;
	}

	public String getSourceWidgetType() {
		return mWidgetType;
	}

	public void setWidgetType(String mWidgetType) {
		this.mWidgetType = mWidgetType;
	}

	public String getStyleID() {
		return mStyleID;
	}

	public void setStyleID(String mStyleID) {
		this.mStyleID = mStyleID;
	}



	public void setContentItems(ArrayList<ContentItem> mItems) {
		this.mItems = mItems;
	}


	public JSONArray getItemsJsonArray() {
		return mItemsJsonArray;
	}

	public HashMap<String, Integer> getmKeysMap() {
		return mKeysMap;
	}
}
