/*
 * Lazily caches an AdNetworks whose construction installs the process-wide cookie handler through
 * BaseConnectionClient.
 */
package library.polar;

import android.content.Context;

public class AdNetworks {

    private static AdNetworks mSdkInstnace;

    public static AdNetworks getAdNetworkInstance(Context context){
        if (mSdkInstnace == null){
            // Later calls return this cached instance and ignore their context.
            mSdkInstnace = new AdNetworks(context);
        }

        return  mSdkInstnace;

    }

    public AdNetworks(Context context){
        BaseConnectionClient.initConnectionClient(context);
    }

}
