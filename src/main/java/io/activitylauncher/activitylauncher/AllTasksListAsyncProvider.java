/*
 * Builds an AllTasksListAdapter from the context, the inherited field b and the progress updater;
 * the constructor passes its arguments on with a fixed true flag.
 */
package io.activitylauncher.activitylauncher;

import android.content.Context;

public class AllTasksListAsyncProvider extends AsyncProvider<AllTasksListAdapter> {

    public AllTasksListAsyncProvider(Context context, boolean useAsyncTask, AsyncProvider.Listener<AllTasksListAdapter> listener) {
        super(context, useAsyncTask, listener, true);
    }

    @Override
    protected AllTasksListAdapter run(AsyncProvider<AllTasksListAdapter>.Updater updater) {
        return new AllTasksListAdapter(context, b, updater);
    }
}
