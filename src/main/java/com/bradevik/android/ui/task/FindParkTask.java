/*
 * Runs a find-park POST to the given url off the main thread and hands the result to a listener on
 * the main thread. doInBackground stores any exception instead of throwing it, so onPostExecute
 * can pass the response (null on failure) and the cause together; with no listener set, the result
 * is dropped.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.model.SPFindPark;

public class FindParkTask extends AsyncTask<Void, Void, SPFindPark> {
    private String mUrl;
    private FindParkTaskListener mListener;
    private Exception mException;

    public FindParkTask(String mUrl) {
        this.mUrl = mUrl;
    }


    @Override
    protected SPFindPark doInBackground(Void... voids) {
        SPFindPark response = null;
        try {
            response = BradevikHttpApi.getInstance().executeHttpPostFindPark(mUrl, null);
        } catch (Exception e) {
            mException = e;
        }
        return response;
    }

    public void setSearchTaskListener(FindParkTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPostExecute(SPFindPark response) {
        if (mListener != null) {
            mListener.onRequestComplete(response, mException);
        }
    }
}
