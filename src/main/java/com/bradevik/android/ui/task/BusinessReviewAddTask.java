/*
 * Posts a review through BradevikHttpApi.addReview in the background, using the caption, text,
 * rating and URL fixed at construction. It then reports the response and any exception to an
 * optional SearchTaskListener on the UI thread. Execute arguments are ignored.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.model.SPResponse;

/**
 *         This class is a async task to add a review for business
 */
public class BusinessReviewAddTask extends AsyncTask<String, Void, SPResponse> {
    static final String    TAG    = "BusinessSearchActivity";
    private String         mReview;
    private String         mCaption;
    private int            mRating;
    private String         mUrl;
    private Exception      mReason;
    private SearchTaskListener mSearchTaskListener;

    public BusinessReviewAddTask(String caption, String review, int rating, String url) {
        mReview = review;
        mCaption = caption;
        mRating = rating;
        mUrl = url;
    }

    protected SPResponse doInBackground(String... arg) {
        SPResponse result = null;
        try {
            // Exceptions are caught here so the listener gets null plus the reason instead of the
            // task failing.
            result = BradevikHttpApi.getInstance().addReview(mCaption, mReview, mRating, mUrl);
        } catch (Exception e) {
            mReason = e;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(SPResponse result) {
        // Without a listener the outcome is silently dropped.
        if (mSearchTaskListener != null) {
            mSearchTaskListener.onSearchComplete(result, mReason);
        }
    }

    public void setSearchTaskListener(SearchTaskListener searchTaskListener) {
        this.mSearchTaskListener = searchTaskListener;
    }

}
