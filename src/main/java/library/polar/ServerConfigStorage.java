/*
 * Holds one process-wide PropertiesObj of server configuration and reads or replaces named JSON
 * sections inside its data object. getInstance creates the instance lazily, and the accessors
 * synchronize on that instance. insertAppProperties must run before loadProperties or
 * insertProperties, because both dereference the stored object.
 */
package library.polar;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigStorage {

    private static final String TAG = ServerConfigStorage.class.getSimpleName();
    private static ServerConfigStorage INSTANCE = null;
    private PropertiesObj serverConfig;
    JSONObject mProperties = new JSONObject();

    public static ServerConfigStorage getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new ServerConfigStorage();
        }

        return INSTANCE;
    }

    public synchronized PropertiesObj loadAppProperties() {
        return serverConfig;
    }

    /**
     * Returns the section stored under key, or null when the key is absent. A value that is not a
     * JSONObject raises a ClassCastException, which this method does not catch.
     */
    public synchronized JSONObject loadProperties(String key) {
        try {
            JSONObject jsonObject = serverConfig.getData();
            if (jsonObject.has(key)) {
                return (JSONObject) jsonObject.get(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized void insertAppProperties(PropertiesObj appProps) {
        serverConfig = appProps;
    }

    /**
     * Replaces any section already stored under the same key.
     */
    public synchronized void insertProperties(String key, JSONObject jsonProperties) {
        try {
            serverConfig.getData().put(key,jsonProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
