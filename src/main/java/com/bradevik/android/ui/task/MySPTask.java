/*
 * Posts the name-value parameters to the given url through the shared BradevikHttpApi instance in
 * the background and reports to a MySPSearchTaskListener on the main thread. Any exception is
 * stored rather than thrown, so the listener receives a null response together with the cause.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.model.SPResponse;

import java.util.List;

import org.apache.http.NameValuePair;

public class MySPTask extends AsyncTask<Void, Void, SPResponse> {
    private String mUrl;
    private List<NameValuePair> mNameValuePair;
    private MySPSearchTaskListener mListener;
    private Exception mException;


    public MySPTask(String url, List<NameValuePair> params) {
        mUrl = url;
        mNameValuePair = params;
    }

    @Override
    protected SPResponse doInBackground(Void... voids) {
        SPResponse response = null;
        try {
            response = BradevikHttpApi.getInstance().executeHttpPostSearch(mUrl, mNameValuePair);
        } catch (Exception e) {
            mException = e;
        }
        return response;

    }

    public void setSearchTaskListener(MySPSearchTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPostExecute(SPResponse response) {
        // Without a listener, the result is discarded.
        if(mListener != null)
            mListener.onRequestComplete(response, mException);
    }
}
