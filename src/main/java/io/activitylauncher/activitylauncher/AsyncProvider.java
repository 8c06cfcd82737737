package io.activitylauncher.activitylauncher;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import io.activitylauncher.R;

/**
 * Builds a result with run() on a background thread and hands it to the listener on the main
 * thread. b is the caller's flag, handed on to run(); the last constructor flag shows a progress
 * dialog bounded by max while the task runs.
 */
public abstract class AsyncProvider<T> extends AsyncTask<Void, Integer, T> {
    protected Context context;
    protected boolean b;
    protected int max;
    private Listener<T> listener;
    private boolean showProgress;
    private ProgressDialog progress;

    public AsyncProvider(Context context, boolean b, Listener<T> listener, boolean showProgress) {
        this.context = context;
        this.b = b;
        this.listener = listener;
        this.showProgress = showProgress;
    }

    protected abstract T run(AsyncProvider<T>.Updater updater);

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progress = new ProgressDialog(context);
            progress.setMessage(context.getText(R.string.dialog_progress_loading));
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMax(max);
            progress.show();
        }
    }

    @Override
    protected T doInBackground(Void... params) {
        return run(new Updater());
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progress != null) {
            progress.setMax(max);
            progress.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(T result) {
        if (progress != null) {
            progress.dismiss();
        }
        listener.onProviderFininshed(this, result);
    }

    public class Updater {
        public void updateMax(int value) {
            max = value;
        }

        public void update(int value) {
            publishProgress(value);
        }
    }

    public interface Listener<T> {
        void onProviderFininshed(AsyncProvider<T> provider, T data);
    }
}
