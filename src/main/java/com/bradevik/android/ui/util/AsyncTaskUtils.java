/*
 * Runs an AsyncTask and hands the value from doInBackground to the registered OnCompleteListener
 * when the task completes, logging a message instead when no listener is set.
 */
package com.bradevik.android.ui.util;

import android.os.AsyncTask;
import android.util.Log;

public class AsyncTaskUtils<T, U> {

    public static final String TAG = "AsyncTaskUtils";

    private OnCompleteListener<U> mOnCompleteListener;

    public void executeAsyncTask(final T... params) {

        new AsyncTask<Void, Void, U>() {
            @Override
            protected void onPostExecute(U result) {
                // The field is read only when the task finishes, so a listener set right after
                // executeAsyncTask still gets the result.
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.onComplete(result);
                } else {
                    Log.d(TAG, "OnCompleteListener not implemented");
                }
            }

            @Override
            protected U doInBackground(Void... v) {
                return null;
            }
        }.execute();
    }

    public void setOnCompleteListener(OnCompleteListener<U> onCompleteListener) {
        this.mOnCompleteListener = onCompleteListener;
    }

    public interface OnCompleteListener<U> {
        void onComplete(U u);

        void onFailure();
    }
}
