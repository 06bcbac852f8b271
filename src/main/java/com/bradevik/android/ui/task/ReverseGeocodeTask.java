/*
 * Looks up a location for the command in the background, passing the result index given at
 * construction, and reports the response or the stored exception to a SearchTaskListener on the
 * main thread. The String arguments given to execute are ignored.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.GeoLocationCommand;
import com.bradevik.android.model.SPResponse;

public class ReverseGeocodeTask extends AsyncTask<String, Void, SPResponse> {
    @SuppressWarnings("FieldCanBeLocal")
    private GeoLocationCommand mCommand;
    private SearchTaskListener mSearchTaskListener;
    private int mWhichResult;
    private Exception mReason;
    public ReverseGeocodeTask (GeoLocationCommand command, int whichResult) {
        mCommand = command;
        mWhichResult = whichResult;
    }
    @Override
    protected void onPreExecute() {

    }
    @Override
    protected SPResponse doInBackground(String... strings) {
        try {
            return BradevikHttpApi.getInstance().getLocation(mCommand, mWhichResult);
        } catch (Exception e) {
            // Any exception is kept for the listener, which then gets a null response together
            // with the cause.
            mReason = e;
            return null;
        }
    }
    public void setSearchListener(SearchTaskListener listener) {
        mSearchTaskListener = listener;
    }
    @Override
    protected void onPostExecute(SPResponse response) {
        if (mSearchTaskListener != null) {
            mSearchTaskListener.onSearchComplete(response, mReason);
        }
    }
}
