package com.bradevik.android.ui.task;

import android.os.AsyncTask;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.model.FeedbackObject;
import com.bradevik.android.model.SPResponse;

/**
 * Sends feedback to the given url off the UI thread and hands the response and any exception to
 * the listener.
 */
public class FeedbackTask extends AsyncTask<Void, Void, SPResponse> {
    
    public FeedbackObject feedback;
    public String url;
    public Exception mReason;
    /**
     * The fields are public, so the listener can also be assigned directly before execute.
     */
    public SearchTaskListener mSearchTaskListener;
    public FeedbackTask(FeedbackObject feedback, String url) {
        this.feedback = feedback;
        this.url = url;
    }
    
    /**
     * The system calls this to perform work in a worker thread and delivers it the parameters given to
     * AsyncTask.execute()
     */
    protected SPResponse doInBackground(Void... urls) {
        SPResponse response = null;
        try {
            // Any exception is kept in mReason and the response stays null; the listener receives
            // both.
            response = BradevikHttpApi.getInstance().sendFeedback(feedback, url);
        } catch (Exception e) {
            mReason = e;
        }
        return response;
    }

    /**
     * The system calls this to perform work in the UI thread and delivers the result from
     * doInBackground()
     */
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
