/*
 * Wraps a MixpanelAPI client held in static fields. Instant creates the wrapper once and starts
 * init, which loads app properties on a single-thread background executor and builds the client
 * from their Mixpanel key. Until that task finishes, or if the properties are missing, service
 * stays null and the tracking methods only log.
 */
package library.polar.Pro.Analysis;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import library.polar.PropertiesObj;
import library.polar.ServerConfigStorage;

import org.json.JSONObject;

public class Mixpanel {
    private static final String TAG ="Mixpanel" ;
    public static MixpanelAPI service;
    public static Mixpanel mixpanel;
    public PropertiesObj propertiesObj;

    /**
     * init runs only when the wrapper is first created. Later calls return the same object even if
     * the client never got initialized.
     */
    public static Mixpanel Instant(Context context){
        if (mixpanel==null){
            mixpanel=new Mixpanel();
            init(context);
        }
        return mixpanel;
    }

    public static void init(Context context){



        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {


                // This runs off the calling thread, so Instant returns before service is set, and
                // events sent in the meantime are dropped.
                PropertiesObj propertiesObj = ServerConfigStorage.getInstance().loadAppProperties();
                if (propertiesObj != null) {
                service = MixpanelAPI.getInstance(context, propertiesObj.getMixPanelKey());
                    Log.d(TAG, "MixpanelAPI initialized");


                }else{
                    LogDebug("Properties Object is null ");
                }
                return null;
            }

            @Override
            public void onSuccess(Boolean result) {

            }
        });
    }

    public void RegisteringLogin(){
        if (service!=null) {
            try {

                JSONObject props = new JSONObject();
                // The timestamp is in milliseconds since the epoch, from Date.getTime.
                props.put("time_stamp", TimeUtils.getNowDate().getTime());
                service.track("RegisteringLogin", props);
            } catch (Exception e) {
                LogDebug(e.getLocalizedMessage());
            }
        }else{
            Log.d(TAG,"MixpanelAPI is null");
        }
    }
    public void sendEvent(String eventName,String message){
        if (service!=null)
            try {

                JSONObject props = new JSONObject();
                // The caller's event name becomes a property key, and every call is tracked under
                // the single event name "CustomEvent". For example, sendEvent("level", "3") tracks
                // CustomEvent with {"level":"3"}.
                props.put(eventName, message);
                service.track("CustomEvent", props);
                LogDebug("Event sent");
            } catch (Exception e) {
                LogDebug("Event failed to send "+e.getMessage());

            }else{
            Log.d(TAG,"MixpanelAPI is null");
        }
    }

    public static void LogDebug(String message){
        Log.d(TAG,message);
    }

}
