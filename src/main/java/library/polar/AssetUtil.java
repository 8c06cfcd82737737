package library.polar;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import library.polar.Interstitial.SDKLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AssetUtil is a class that contains utilities and methods to locate and delete
 * assets files from storage device.<br>
 * Also include methods to help identify which asset image file exist in the
 * device devices base on the new or previous ConfigFile file.
 */
public class AssetUtil {
	private static final String TAG = "AssetUtilLogs";

	/**
	 * Before API 11, execute() already ran tasks in parallel. From 11 on it runs them one at a
	 * time, so the thread pool is asked for explicitly.
	 */
	public static void parseStyleAsync(Context context, ParserAsyncTask.IOnStyleParseListener listener) {
		ParserAsyncTask parserAsyncTask = new ParserAsyncTask(context, listener);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			parserAsyncTask.execute();
		else
			parserAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Parse new or previous assets response from server.<br> Return
	 * {@code true} if parse success or return {@code false} if failed to parse
	 * those assets.
	 * 
	 * @param configJsonString
	 *            new or previous assets response represent in a JSON string.
	 * @return {@code true} if parse success or return {@code false} if failed
	 *         to parse those assets.
	 */
	public static boolean parseAssets(Context context, String configJsonString) {
		boolean parseResult = false;

		if (context == null || configJsonString == null)
			return parseResult;

		try {
			JSONObject jsonObject = new JSONObject(configJsonString);

			// Only the first key present is parsed, checked in the order globalStyleParams,
			// interstitial, banner. A string holding several sections parses just one of them.
			if (jsonObject.has("globalStyleParams"))
				parseResult = StyleParser.parseGlobalStyleData(context, jsonObject.getJSONObject("globalStyleParams"));
			else if (jsonObject.has("interstitial"))
				parseResult = StyleParser.parseInterstitialData(context, jsonObject.getJSONObject("interstitial"));
			else if (jsonObject.has("banner"))
				parseResult = StyleParser.parseBannerData(context, jsonObject.getJSONObject("banner"));

		} catch (Exception e) {
			// Any failure, including malformed JSON, leaves the result false.
			Log.d(TAG, "Error when trying to parse assets: " + e.getMessage());
		}
		return parseResult;
	}

	/**
	 * Generates a list of file names that could be found as asset images,
	 * intended to confirm asset status (both ConfigFile as well as asset images)<br>
	 * e.g. for array of formats (wbp, jpg) for name f-1001-1497515751806.wbp 
	 * method will return f-1001-1497515751806.wbp and 
	 *  f-1001-1497515751806.jpg
	 *
	 * @param jsonObject
	 * 			JSONObject with asset info
	 * @param jsonParamName
	 * 			name of the parameter
	 * @return list of asset image file names
	 */
	public static ArrayList<String> generateAssetFileImageList(JSONObject jsonObject, String jsonParamName) {
		// The list always holds at least one entry, because an empty list falls back to the
		// default name. optString returns "" for a missing key, so the name is never null.
		ArrayList<String> imageNames = new ArrayList<String>();
		String defaultImageName = jsonObject.optString(jsonParamName);

		if (jsonObject.has(jsonParamName + "Arr")) {
			JSONArray formats = jsonObject.optJSONArray(jsonParamName + "Arr");
			if (formats != null && formats.length() > 0 && defaultImageName != null) {
				// The prefix keeps the trailing dot. For "f-1.wbp" it is "f-1.". A name with no
				// dot gives an empty prefix, since -1 + 1 = 0.
				String nameAndSeparatedDot = defaultImageName.substring(0, defaultImageName.lastIndexOf(".") + 1);
				for (int i = 0; i < formats.length(); i++) {

					String format = formats.optString(i, "");

					// WebP variants are added only when the WebView can show them. With
					// ["webp","jpg"] and no WebP support, the list is just "f-1.jpg".
					if (format.equals("webp") || format.equals("webP")
							|| format.equals("WEBP")) {
						if (Utils.isWebViewSupportWebP()) {
							imageNames.add(nameAndSeparatedDot + format);
						}
					} else {
						imageNames.add(nameAndSeparatedDot + format);
					}

				}
			}
		}
		if (imageNames.isEmpty()) {
			imageNames.add(defaultImageName);
		}
		return imageNames;
	}

	/**
	 * Create an Asset file name from a given assetURL, prefixed with the URL
	 * without slashes.
	 *
	 * @param assetURL
	 *            used to create asset name.
	 * @return the asset file name, or {@code null} if assetURL is {@code null}.
	 */
	private static String createUrlPrefixedAssetFileName(String assetURL) {
		if (assetURL != null) {
			// The URL with its slashes removed is followed by its last segment. "a/b/c.png" gives
			// "abc.png" + "c.png" = "abcc.png".
			return assetURL.replace("/", "") + assetURL.substring(assetURL.lastIndexOf("/") + 1, assetURL.length());
		}
		return null;
	}

	/**
	 * Create an Asset file name from a given assetURL.
	 *
	 * @param assetURL
	 *            used to create asset name.
	 * @return the last path segment of assetURL, or {@code null} if assetURL
	 *         is {@code null}.
	 */
	private static String createAssetFileName(String assetURL) {
		if (assetURL != null) {
			// A string with no slash is returned whole, and a trailing slash gives "".
			return assetURL.substring(assetURL.lastIndexOf("/") + 1, assetURL.length());
		}
		return null;
	}

	/**
	 * Get a path to a downloaded asset or {@code null} if there is no one.
	 *
	 * @param assetURL
	 *            if asset file is not bundled in the application, represent the
	 *            url which will be used to create or download the asset file.
	 * @return the asset file or {@code null} if the asset doesn't exist.
	 */
	public static File getAssetFile(Context context, String assetURL) {
		File assetFile = null;
		if (assetURL != null) {
			try {
				if (assetURL.startsWith("http://"))
					return null;
				String assetFileName = createAssetFileName(assetURL);
				File outerDir = SdkDeviceUtils.getInnerStoragePathIfPosible(context);
				
				// An empty URL leaves assetFile null. An exception returns whatever assetFile held
				// when it was thrown.
				if (!assetURL.equals("")) {
					assetFile = new File(outerDir, assetFileName);

					if (!assetFile.exists())
						return null;

				}
			} catch (Exception e) {
				SDKLogger.printErrorLog(e.getLocalizedMessage());
			}
		}
		return assetFile;
	}

	/**
	 * Delete an asset file from device file system.
	 *
	 * @param assetURL
	 *            used to create asset file name and from there delete the asset
	 *            file.
	 */
	public static void deleteAssetFile(Context context, String assetURL) {
		if (assetURL != null) {
			String assetFileName = createAssetFileName(assetURL);
			File outerDir = SdkDeviceUtils.getInnerStoragePathIfPosible(context);
			File localFile = new File(outerDir, assetFileName);
			if (localFile.exists()) {
				// The result of delete() is not checked.
				localFile.delete();
			}
		}
	}

	/**
	 * Load asset image into server response json.
	 *
	 * @param previousConfigJSONObject
	 *            previous ConfigFile json object, can be {@code null} if there is
	 *            no configuration file.
	 * @param configJSONObject
	 *            server response json object.
	 */
	public static boolean loadAsset(Context context, JSONObject previousConfigJSONObject,
			JSONObject configJSONObject, String jsonParamName) throws JSONException {
		// Candidate names are tried in order. The first one accepted is written back into
		// configJSONObject under jsonParamName, and the loop stops.
		boolean isFileExist = false;

		ArrayList<String> fileNames = generateAssetFileImageList(configJSONObject, jsonParamName);
		boolean isEmptyAssetImageName = fileNames.isEmpty();
		if (!isEmptyAssetImageName) {
			for(int i = 0; i < fileNames.size(); i++) {
				if (previousConfigJSONObject != null) {
					// optString never returns null, and "" makes getAssetFile return null.
					String paramVal = previousConfigJSONObject.optString(jsonParamName);
					File oldAssetFile = getAssetFile(context, paramVal);
					// The old file is reused only when its name matches this candidate and it is
					// non-empty. Otherwise an existing old file is deleted before the candidate is
					// checked.
					if (paramVal != null && paramVal.equals(fileNames.get(i))
							&& oldAssetFile != null && oldAssetFile.exists() && oldAssetFile.length() != 0) {
						isFileExist = true;
					} else {
						if (paramVal != null && !paramVal.equals("")
								&& oldAssetFile != null
								&& oldAssetFile.exists()) {
							deleteAssetFile(context, paramVal);
						}
						isFileExist = createAssetFile(context, fileNames.get(i));
					}
				} else {
					isFileExist = createAssetFile(context, fileNames.get(i));
				}


				if (isFileExist) {
					configJSONObject.put(jsonParamName, fileNames.get(i));
					break;
				}
			}
		} else
			return false;

		return isFileExist;
	}

	/**
	 * Check an asset file path against the local storage.
	 *
	 * @param assetFilePath relative path of an asset file
	 * @return {@code false} if the path is an http URL or its file is not on the device,
	 *         {@code true} otherwise.
	 */
	public static boolean createAssetFile(Context context, String assetFilePath) {
		// Nothing is written to storage here. Null and empty paths also return true.
		if (assetFilePath != null && !assetFilePath.equals("")) {
            if (assetFilePath.startsWith("http://"))
				return false;
			String assetFileName = createAssetFileName(assetFilePath);
			File outerDir = SdkDeviceUtils.getInnerStoragePathIfPosible(context);
			File localFile = new File(outerDir, assetFileName);
			return localFile.exists();
		}
		return true;
	}

	public static class ParserAsyncTask extends AsyncTask<Void, Void, Boolean> {

		private Context mContext;
		private IOnStyleParseListener mStyleParseListener;

		public interface IOnStyleParseListener {
			void onParseFinished(boolean parseResult);
		}

		public ParserAsyncTask(Context context, IOnStyleParseListener listener) {
			this.mContext = context;
			this.mStyleParseListener = listener;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Only the global style result decides the value passed to the listener. Interstitial
			// and banner results are ignored.
			Boolean retVal = false;
			PropertiesObj appProperties = null;

			/**
			 * Load the stored app properties and, if present, parse their
			 * global, interstitial and banner styles.
			 */
			appProperties = ServerConfigStorage.getInstance().loadAppProperties();

			if (appProperties != null) {

				String globalJsonData = appProperties.getGlobalPropertiesStyle();
				retVal = AssetUtil.parseAssets(mContext, globalJsonData);

				String interstitialJsonData = appProperties.getInterstitialViewStyle();
				AssetUtil.parseAssets(mContext, interstitialJsonData);

				String bannerJsonData = appProperties.getBannerViewStyle();
				AssetUtil.parseAssets(mContext, bannerJsonData);
			}

			return retVal;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the main thread. A null listener simply drops the result.
			if (mStyleParseListener != null)
				mStyleParseListener.onParseFinished(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
}
