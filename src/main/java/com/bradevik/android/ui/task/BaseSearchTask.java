/*
 * Runs a SearchCommand off the UI thread through an inner AsyncTask and reports the response and
 * any exception to one SearchTaskListener. execute stores the command, cancels any unfinished
 * earlier run, and starts a new task. That task's background step may first rewrite the command's
 * address from BradevikPreferences, then calls the subclass's executeSearch. The command, the last
 * exception and the listener live in fields shared with the inner task, so only one run at a time
 * is expected.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;
import android.util.Log;

import com.bradevik.android.command.SearchCommand;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.ui.BradevikPreferences;

import java.io.IOException;

public abstract class BaseSearchTask<T extends SearchCommand> {
    private static final String   TAG               = "BaseSearchTask";
    protected T                   mCommand;
    /**
     * Error of the latest run. It is reset at the start of every background run and read by
     * onPostExecute.
     */
    private Exception             mReason;
    private SearchTask            mSearchTask;
    private SearchTaskListener    mSearchTaskListener;

    /**
     * Defaults to true, so each run overwrites the command's address unless updateAddress(false)
     * was called.
     */
    private boolean               updateAddress     = true;

    /**
     * Executes a search operation. If a previous operation has been triggered, it'll be cancelled.
     * 
     * @param command - the command to execute.
     */
    public void execute(T command) {
        // The command is stored before the cancel check, so it replaces the previous one even when
        // this call returns without starting a new task.
        mCommand = command;

        if (mSearchTask != null) {
            if (!cancelSearchTask()) {
                return;
            }
        }
        mSearchTask = new SearchTask();
        mSearchTask.execute();

    }

    /**
     * Returns true when there is no task, when it has finished, or when it is now cancelled.
     * Returns false only when cancel(true) failed and the task is not marked cancelled. A
     * cancelled AsyncTask skips onPostExecute, so the listener hears nothing from it.
     */
    public boolean cancelSearchTask() {
        if (mSearchTask != null && mSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            if (!mSearchTask.cancel(true) && !mSearchTask.isCancelled()) {
                Log.e(TAG, "A search is already in progress.");
                return false;
            }
        }
        return true;
    }

    public void updateAddress(boolean update) {
        updateAddress = update;
    }

    protected abstract SPResponse executeSearch() throws BradevikParseException, BradevikException, IOException;

    protected abstract void setBusinessSortField(int businessSortField);

    /** A simple wrapper for the actual search operation. */
    @SuppressWarnings("hiding")
    private class SearchTask extends AsyncTask<Void, Void, SPResponse> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected SPResponse doInBackground(Void... params) {

            SPResponse response = null;
            mReason = null;
            try {
                if (mCommand != null) {
                    if (updateAddress) {
                        // CURRENT_LOCATION is preferred; REAL_LOCATION is used only when
                        // CURRENT_LOCATION is null.
                        if (BradevikPreferences.CURRENT_LOCATION != null) {
                            mCommand.address = BradevikPreferences.CURRENT_LOCATION;
                        } else {
                            mCommand.address = BradevikPreferences.REAL_LOCATION;
                        }
                    }
                    response = executeSearch();
                } else {
                    Log.e(TAG, "Empty command");
                    mReason = new BradevikException("Can't perform this operation");
                }
            } catch (Exception e) {
                // Any exception, including one from executeSearch, becomes the reason, and the
                // response handed to the listener stays null.
                mReason = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(SPResponse result) {
            if (mSearchTaskListener != null) {
                mSearchTaskListener.onSearchComplete(result, mReason);
            }
        }

    }

    public void setSearchTaskListener(SearchTaskListener searchTaskListener) {
        this.mSearchTaskListener = searchTaskListener;
    }
}
