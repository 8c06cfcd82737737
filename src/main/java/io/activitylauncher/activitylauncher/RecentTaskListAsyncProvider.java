/*
 * Lists the top activity of each running task as MyActivityInfo, resolved through
 * PackageManagerCache. Progress is published against max, which is set to the task count.
 */
package io.activitylauncher.activitylauncher;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RecentTaskListAsyncProvider extends
        AsyncProvider<MyActivityInfo[]> {

    public RecentTaskListAsyncProvider(Context context, boolean showProgress,
                                       Listener<MyActivityInfo[]> listener) {
        super(context, showProgress, listener,true);
        // Set to 1 until run knows the real number of tasks.
        max= 1;
    }

    @Override
    protected MyActivityInfo[] run(AsyncProvider<MyActivityInfo[]>.Updater updater) {
        PackageManagerCache pmc= PackageManagerCache.getPackageManagerCache(context.getPackageManager());


        List<MyActivityInfo> activityInfos = new ArrayList<MyActivityInfo>();

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 200 tasks.
        final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(200);
        max= tasks.size();
        publishProgress(0);
        for (int i = 0; i < tasks.size();){
            // val counts from 1, so the last step publishes max. With three tasks, progress goes
            // 0, 1, 2, 3 and reads indices 0, 1, 2.
            int val = ++i;
            publishProgress(val);
            activityInfos.add(pmc.getActivityInfo(tasks.get(val-1).topActivity));
        }

        // Copies the list into an array in the same order, since run returns an array.
        MyActivityInfo[] result= new MyActivityInfo[activityInfos.size()];
        for(int i= 0; i< activityInfos.size(); i++) {
            result[i]= activityInfos.get(i);
        }

        return result;
    }
}
