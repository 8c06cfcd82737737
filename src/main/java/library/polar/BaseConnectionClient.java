/*
 * Holds the HttpURLConnection code used by the SDK. initConnectionClient installs a process-wide
 * cookie manager. makeGetConnection builds a query string from ContentValues, performs a blocking
 * GET and returns the body only for HTTP 200. makeAsyncGet runs the same GET on a new thread and
 * discards the response. IO failures and non-200 codes yield null instead of an exception.
 */
package library.polar;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class BaseConnectionClient {

    private static final String TAG = "BaseConnectionClient";

    protected static String mAppKey;

    protected static void initConnectionClient(Context context){
        initCookieManager();
    }


    private static void initCookieManager() {
        CookieManager cookieManager = new CookieManager();
        // ACCEPT_ALL stores cookies from any server, and setDefault makes every HttpURLConnection
        // in the process share this manager.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);

    }



    public static void makeAsyncGet(final String url, final ContentValues contentValues){

        new Thread(new Runnable() {
            @Override
            public void run() {
                makeGetConnection(url, contentValues);
            }
        }).start();

    }

    public static String makeGetConnection (String url, ContentValues contentValues){
        Log.d(TAG, String.valueOf(contentValues));
        StringBuilder builder = new StringBuilder(url);
        // Null or empty values add no '?'. Otherwise {a=1, b=x y} gives url?a=1&b=x%20y, in
        // key-set order. Only the values are encoded, not the keys.
        if (contentValues != null && contentValues.size() > 0){
            builder.append("?");
            Iterator<String> itor = contentValues.keySet().iterator();

            // The first pair is written without a leading '&'.
            if (itor.hasNext()){
                String key = itor.next();
                builder.append(key).append("=").append(Uri.encode(contentValues.getAsString(key)));
            }

            while (itor.hasNext()){
                String key = itor.next();
                builder.append("&");
                builder.append(key).append("=").append(Uri.encode(contentValues.getAsString(key)));
            }
        }

        Log.d(TAG, builder.toString());

        String response = null;
        try {
            URL urlObj = new URL(builder.toString());
            Log.d(TAG, urlObj.toString());
            HttpURLConnection urlConnection = (HttpURLConnection) urlObj.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-length", "0");
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);

            // A "User-Agent" entry is also sent as a header, besides appearing in the query
            // string.
            if (contentValues != null && contentValues.containsKey("User-Agent")) {
                urlConnection.setRequestProperty("User-Agent", contentValues.getAsString("User-Agent"));
            }
            urlConnection.connect();

            int resCode = urlConnection.getResponseCode();
            // Any other status leaves response null without reading the body.
            if (resCode == HttpURLConnection.HTTP_OK){
                BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                response = StreamToStringConverter.readStream(inputStream, null, false);
            }

            urlConnection.disconnect();

        } catch (IOException e) {
            Log.d(TAG," \n IO Exception GET request! \n" + e.getMessage());
        }

        return response;
    }
}
