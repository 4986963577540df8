/*
 * Runs subclass work on an AsyncTask worker thread and reports failure through the task result.
 */
package app.util;

import android.os.AsyncTask;
import android.util.Log;

public abstract class BackgroundTask extends AsyncTask<Object, Void, Object> {

    public abstract void runInBackground();

    @Override
    public Object doInBackground(Object... params) {
        try {
            runInBackground();
            return null;
        } catch (Exception e) {
            Log.e(BackgroundTask.class.getName(), e.getMessage(), e);
            // Success yields null; any exception is logged and returned, so it reaches
            // onPostExecute as the result.
            return e;
        }
    }

}
