/*
 * Fetches search suggestions for a command off the main thread and hands them to a listener.
 * doInBackground calls the HTTP API, and on failure it stores the exception and returns null.
 * onPostExecute then passes the result and the stored exception together to the listener, if one
 * is set.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.SuggestionCommand;
import com.bradevik.android.model.SearchSuggestion;

public class SearchSuggestionTask extends AsyncTask<String, Void, SearchSuggestion> {
    SearchSuggestion mSearchResult;

    SuggestionCommand mCommand;
    private Exception mReason;
    private SuggestionTaskListener mSuggestionTaskListener;

    public SearchSuggestionTask(SuggestionCommand command){
        mCommand = command;
    }

    @Override
    protected SearchSuggestion doInBackground(String... params) {
      try{
         return BradevikHttpApi.getInstance().getSuggestions(mCommand);
      }catch (Exception e){
        // Kept for onPostExecute, which passes it to the listener next to the null result.
        mReason = e;
        return null;
      }
    }

    @Override
    protected void onPostExecute(SearchSuggestion result){
      if (mSuggestionTaskListener != null){
        mSuggestionTaskListener.onSearchComplete(result, mReason);
      }
    }

    public void setSearchTaskListener(SuggestionTaskListener searchTaskListener) {
        mSuggestionTaskListener = searchTaskListener;

    }

}
