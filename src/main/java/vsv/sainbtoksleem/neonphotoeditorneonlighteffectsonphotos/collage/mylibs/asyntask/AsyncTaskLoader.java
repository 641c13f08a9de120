/*
 * One loader serves one callback. AsyncTask runs onPostExecute only when the task was not
 * cancelled, so onComplete and the cancel steps never both run.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.mylibs.asyntask;

import android.os.AsyncTask;

/**
 * Runs the callback's workToDo in the background, then onComplete, or the onCancelled methods
 * if the task was cancelled.
 */
public class AsyncTaskLoader extends AsyncTask<AsyncCallBack, Void, Boolean> {
    private AsyncCallBack asyncCallBack;

    @Override
    protected Boolean doInBackground(AsyncCallBack... params) {
        asyncCallBack = params[0];
        asyncCallBack.workToDo();
        return isCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        asyncCallBack.onComplete();
    }

    @Override
    protected void onCancelled() {
        // Null when the task is cancelled before doInBackground has stored the callback.
        if (asyncCallBack != null) {
            asyncCallBack.onCancelled();
        }
    }

    @Override
    protected void onCancelled(Boolean result) {
        if (asyncCallBack != null) {
            asyncCallBack.onCancelled(result);
        }
        // AsyncTask's own onCancelled(Boolean) calls onCancelled(), so the callback receives both,
        // this overload first.
        super.onCancelled(result);
    }
}
