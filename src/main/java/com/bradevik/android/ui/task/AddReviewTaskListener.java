package com.bradevik.android.ui.task;

/**
 * Callback for a finished add-review call; result may be null on error.
 */
public interface AddReviewTaskListener {
    /**
     * Triggered when the SearchTask completes.
     * 
     * @param result The result, possibly null if there was an error.
     * @param reason If the non-null result contains partial data due to an error this may be populated.
     */
    public void onSearchComplete(String result, Exception reason);
}
