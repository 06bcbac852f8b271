/*
 * Fetches Yext info for one listing id in the background through BradevikHttpApi. It passes the
 * response, or null and the exception, to an optional SearchTaskListener on the UI thread.
 * Arguments to execute are not used.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.model.SPResponse;

/**
 *         This class is a async task to perform a Business detail call
 */
public class BusinessDetailYextInfoTask extends AsyncTask<String, Void, SPResponse> {
    static final String     TAG             = "BusinessDetailYextInfoTask";
    private String          mLid;
    private Exception       mReason;
    private SearchTaskListener mSearchTaskListener;

    public BusinessDetailYextInfoTask(String lid) {
        mLid = lid;
    }

    @Override
    protected void onPreExecute() {

    }

    protected SPResponse doInBackground(String... arg) {
        SPResponse result = null;
        try {
            // Any exception is kept in mReason for onPostExecute and the result stays null.
            result = BradevikHttpApi.getInstance().getYextInfoInBusiness(mLid);
        } catch (Exception e) {
            mReason = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(SPResponse result) {
        if (mSearchTaskListener != null) {
            mSearchTaskListener.onSearchComplete(result, mReason);
        }
    }

    public void setSearchTaskListener(SearchTaskListener searchTaskListener) {
        this.mSearchTaskListener = searchTaskListener;
    }
}
