/*
 * Fetches business details by listing id in the background through BradevikHttpApi.lidSearch and
 * hands the response and any exception to a SearchTaskListener on the UI thread. The id, campaign,
 * bid, Yext flag and review page size are fixed at construction. Any arguments passed to execute
 * are ignored.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.model.SPResponse;

/**
 *         This class is a async task to perform a Business detail search
 */
public class BusinessDetailTask extends AsyncTask<String, Void, SPResponse> {
    static final String     TAG             = "BusinessDetailTask";
    private String          mLid;
    private String          mCampaignId;
    private String          mBidId;
    private Exception       mReason;
    private String          mPageSizeOfReviews;
    private boolean         includeYext;
    private SearchTaskListener mSearchTaskListener;

    /**
     * Leaves includeYext false and the review page size null for the lidSearch call.
     */
    public BusinessDetailTask(String lid, String campaignId, String bidId) {
        mLid = lid;
        this.mCampaignId = campaignId;
        this.mBidId = bidId;
        this.includeYext = false;
    }

    /**
     * Use this API to make Business detail call with inlcudeYext as true
     * 
     * @param lid
     * @param campaignId
     * @param bidId
     * @param includeYext
     * @param pageSizeOfReviews
     */
    public BusinessDetailTask(String lid, String campaignId, String bidId, boolean includeYext,
                              String pageSizeOfReviews) {
        mLid = lid;
        this.mCampaignId = campaignId;
        this.mBidId = bidId;
        this.includeYext = includeYext;
        this.mPageSizeOfReviews = pageSizeOfReviews;
    }

    @Override
    protected void onPreExecute() {

    }

    /**
     * Any exception is kept as the reason and the result stays null; the listener receives both.
     */
    protected SPResponse doInBackground(String... arg) {
        SPResponse result = null;
        try {
            result = BradevikHttpApi.getInstance().lidSearch(mLid, mCampaignId, mBidId, includeYext, mPageSizeOfReviews);
        } catch (Exception e) {
            mReason = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(SPResponse result) {
        // Without a listener the result and reason are dropped.
        if (mSearchTaskListener != null) {
            mSearchTaskListener.onSearchComplete(result, mReason);
        }
    }

    public void setSearchTaskListener(SearchTaskListener searchTaskListener) {
        this.mSearchTaskListener = searchTaskListener;
    }
}
