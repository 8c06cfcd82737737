/*
 * Builds an IconListAdapter by handing it the context and this provider's Updater in
 * AsyncProvider's run hook; the finished adapter goes to the listener given to the constructor.
 */
package io.activitylauncher.activitylauncher;

import android.content.Context;

public class IconListAsyncProvider extends AsyncProvider<IconListAdapter> {

    public IconListAsyncProvider(Context context, boolean runOnNewThread,
                                 AsyncProvider.Listener<IconListAdapter> listener) {
        super(context, runOnNewThread, listener, false);
    }

    @Override
    protected IconListAdapter run(AsyncProvider<IconListAdapter>.Updater updater) {
        return new IconListAdapter(context, updater);
    }

}
