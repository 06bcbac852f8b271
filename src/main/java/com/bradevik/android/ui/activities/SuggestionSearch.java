/*
 * Shows live search-term suggestions under the search box and starts a search with the one the
 * user taps. Each executeSearchTask run replaces the SearchSuggestionTask. Its result replaces
 * mSuggestions, and then the adapter is refreshed. A tap stores the chosen text in
 * BradevikApplication.searchText and passes it on to performSearch.
 */
package com.bradevik.android.ui.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adobe.mobile.Config;
import com.bradevik.android.R;
import com.bradevik.android.model.SearchSuggestion;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.BaseSuggestionActivity;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.adapters.SuggestionSearchListAdapter;
import com.bradevik.android.ui.task.SearchSuggestionTask;
import com.bradevik.android.ui.task.SuggestionTaskListener;

import java.util.ArrayList;

public class SuggestionSearch extends BaseSuggestionActivity {
	private static final String TAG = "SuggestionSearch";

	/**
	 * ListView
	 */
	private ListView mListView;

	/**
	 * ListAdapter
	 */
	private SuggestionSearchListAdapter mListAdapter;

	/**
	 * search suggestion task
	 */
	private SearchSuggestionTask mSearchTask;

	/**
	 * all suggestions
	 */
	private ArrayList<String> mSuggestions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() {
		super.initUI();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.search_box_view);
	}

	@Override
	protected void initListAdapter() {
		mListView = getListView();
		mListAdapter = new SuggestionSearchListAdapter(this);
		mListView.setAdapter(mListAdapter);
		updateListAdapter();
	}

	protected void initSuggestion() {
		// Appends ten empty strings to mSuggestions on each call, so calling it twice leaves
		// twenty.
		for (int i = 0; i < 10; i++) {
			mSuggestions.add("");
		}
	}

	@Override
	protected void updateListAdapter() {
		// updateSearchResult swaps in a new list object, so setGroup has to be called again after
		// every result for the adapter to see it.
		mListAdapter.setRunNum(false);
		mListAdapter.setGroup(mSuggestions);
		mListAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Adapter items are the Strings held in mSuggestions, hence the cast.
		String search = (String) adapter.getAdapter().getItem(position);
		// The chosen text is written to BradevikApplication.searchText before the search starts.
		BradevikApplication.searchText = search;
		Log.e("SuggestionSearch", "==================" + search);
		performSearch(search);
		
	}

	/**
	 * execute search suggestion task 
	 */
	@Override
	protected void executeSearchTask() {
		if (mSearchTask == null) {
			mSearchTask = new SearchSuggestionTask(mSuggestionCommand);
		}
		else {
			// cancel(true) may interrupt the old AsyncTask's background thread; the task is then
			// replaced so only one is held.
			mSearchTask.cancel(true);
			mSearchTask = new SearchSuggestionTask(mSuggestionCommand);
		}

		mSearchTask.execute();
		mSearchTask.setSearchTaskListener(new SuggestionTaskListener() {
			@Override
			public void onSearchComplete(SearchSuggestion searchSuggestion, Exception e) {
				SuggestionSearch.this.updateSearchResult(searchSuggestion);
				SuggestionSearch.this.updateListAdapter();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Config.collectLifecycleData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen leaves the foreground.
		hideSoftKeyboard();
		Config.pauseCollectingLifecycleData();
	}

	/**
	 * cancel search task
	 */
	@Override
	protected void cancelSearchTask() {
		// Tasks already FINISHED are left alone; if cancel fails and the task was not cancelled
		// before, only an error is logged.
		if (mSearchTask != null && mSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			if (!mSearchTask.cancel(true) && !mSearchTask.isCancelled()) {
				Log.e(TAG, "A search is already in progress.");
			}
		}
	}

	/**
	 * update search suggestion result
	 * @param searchSuggestion
	 */
	private void updateSearchResult(SearchSuggestion searchSuggestion) {
		// A null result keeps the previous suggestions rather than clearing the list.
		if (searchSuggestion != null) {
			mSuggestions = searchSuggestion.suggestions;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Tracks the back action after the default handling has run.
		TrackingHelper.trackBackSearch();
	}
}
