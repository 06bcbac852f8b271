/*
 * Fetches profile data from the given url with the given name-value parameters in the background
 * and reports to a MySPSearchTaskListener on the main thread. Any exception is logged at debug
 * level and stored, so the listener gets a null response together with its cause.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;
import android.util.Log;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.model.SPResponse;

import java.util.List;

import org.apache.http.NameValuePair;

public class MyProfileInfoTask extends AsyncTask<Void, Void, SPResponse> {

    private String mUrl;
    private List<NameValuePair> mNameValuePair;
    private MySPSearchTaskListener mListener;
    private Exception mException;


    public MyProfileInfoTask(String url, List<NameValuePair> params) {
        mUrl = url;
        mNameValuePair = params;
    }

    @Override
    protected SPResponse doInBackground(Void... voids) {
        SPResponse response = null;
        try {
            response = BradevikHttpApi.getInstance().getMySPPofileData(mUrl, mNameValuePair);
        } catch (Exception e) {
            mException = e;
            Log.d("MyProfileInfoTask", e.toString());
        }
        return response;

    }

    public void setSearchTaskListener(MySPSearchTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPostExecute(SPResponse response) {
        // With no listener set, the result is dropped.
        if(mListener != null)
            mListener.onRequestComplete(response, mException);
    }
}
