/*
 * Lets the user pick a category from a server-backed suggestion list and saves the pick as a
 * favourite. Typing in the inherited search box drives executeSearchTask. The
 * SuggestionCategoryTask result replaces mCategoryListings, and the adapter is then refreshed.
 * Tapping a row inserts it through FavCategoryAsyncQueryHandler, and the activity finishes with a
 * result extra of true once that insert completes; a row missing its id or name finishes at once
 * with false. The keyboard's Done key also recognises four fixed keywords that set
 * BradevikApplication's instance name and DEBUG flag before calling createDialog.
 */
package com.bradevik.android.ui.activities;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Config;
import com.bradevik.android.R;
import com.bradevik.android.model.CategoryListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.ui.BaseSuggestionActivity;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.adapters.SuggestionCategoryListAdapter;
import com.bradevik.android.ui.provider.SPDatabase;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.task.SuggestionCategoryTask;
import com.bradevik.android.util.NotifyingAsyncQueryHandler;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

/**
 * classname:SuggestionCategory, used to manage category of search
 */

public class SuggestionCategory extends BaseSuggestionActivity
		implements NotifyingAsyncQueryHandler.AsyncQueryListener {
	private static final String TAG = "SuggestionCategory";
	private ArrayList<String> mSuggestions = new ArrayList<String>();
	/**
	 * Assigned in initUI, which must run before onItemClick uses it to store a tapped row.
	 */
	private FavCategoryAsyncQueryHandler mHandler;
	/**
	 * Holds the latest category search; executeSearchTask replaces it and cancelSearchTask stops
	 * it.
	 */
	private SuggestionCategoryTask mSearchTask;

	/**
	 * category list
	 */
	private ArrayList<CategoryListing> mCategoryListings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.search_box_view);
	}

	@Override
	protected void initUI() {
		super.initUI();
		// Makes the keyboard's action key report IME_ACTION_DONE, the only action the listener
		// below handles.
		mSuggestionInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mSuggestionInput
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView view, int actionId,
							KeyEvent event) {
						// Done hides the keyboard and consumes the event by returning true whether
						// or not the text matched a keyword; every other action returns false so
						// default handling goes on.
						switch (actionId) {
						case EditorInfo.IME_ACTION_DONE:
							Log.d(TAG, "done pressed");
							SuggestionCategory.this.hideSoftKeyboard();
							String text = getSearchText();
							Log.d(TAG, text);
							if (!StringUtils.isEmpty(text)) {
								// Only these four exact, case-sensitive strings change any state;
								// any other text typed before Done is ignored here.
								if (text.equals("d3bug!")
										|| text.equals("stag31!")
										|| text.equals("pr0d!")
										|| text.equals("m2test!")) {
									BradevikApplication.instanceName = text;

									// instanceName is set to the keyword itself in every case;
									// three of the keywords turn DEBUG on and the fourth turns it
									// off.
									if (text.equals("d3bug!")
											|| text.equals("stag31!")
											|| text.equals("m2test!")) {
										BradevikApplication.DEBUG = true;
									} else if (text.equals("pr0d!")) {
										BradevikApplication.DEBUG = false;
									}

									createDialog();
								}
							}

							return true;
						default:
							return false;
						}
					}
				});

		// Shows the keyboard as soon as the window appears, so the user can type without tapping
		// the box first.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		mHandler = new FavCategoryAsyncQueryHandler(getContentResolver());
	}

	/**
	 * used to change environment which class file using
	 * 
	 */

	private void toggleChangeProdTest() {
		// Flips DEBUG on each call: true becomes false with a production toast, false becomes true
		// with a test toast.
		if (BradevikApplication.DEBUG) {
			BradevikApplication.DEBUG = false;
			Toast.makeText(this, "Already changed envirment to production",
					Toast.LENGTH_LONG).show();
		} else {
			BradevikApplication.DEBUG = true;
			Toast.makeText(this, "Already changed envirment to test",
					Toast.LENGTH_LONG).show();
		}
		Log.e(TAG, "toggleChangeProdTest():DEBUG=" + BradevikApplication.DEBUG);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryListing categoryListing = (CategoryListing) parent
				.getAdapter().getItem(position);
		// A null listing, or one with an empty id or name, cannot be stored, so the activity ends
		// straight away and reports false to the caller.
		if (categoryListing == null || TextUtils.isEmpty(categoryListing.getId())
				|| TextUtils.isEmpty(categoryListing.getName())) {
			Log.e(TAG, "Error reading categoryListing : " + categoryListing);
			finishOperation(false);
			return;
		}
		ContentValues values = new ContentValues();
		values.put("catId", categoryListing.getId());
		values.put("name", categoryListing.getName());
		// dateAdded is the insert time in epoch milliseconds.
		values.put("dateAdded", System.currentTimeMillis());
		// The insert runs off the UI thread with token -1 and a null cookie; onInsertComplete then
		// closes the activity with true.
		mHandler.startInsert(-1, null, SPDatabase.FavCategory.CONTENT_URI, values);
	}

	@Override
	protected void initListAdapter() {
		mListView = getListView();
		mListAdapter = new SuggestionCategoryListAdapter(this);
		mListView.setAdapter(mListAdapter);
		updateListAdapter();
	}

	@Override
	protected void updateListAdapter() {
		((SuggestionCategoryListAdapter) mListAdapter).setRunNum(false);
		((SuggestionCategoryListAdapter) mListAdapter).setGroup(mCategoryListings);
		mListAdapter.notifyDataSetInvalidated();
	}

	/**
	 * execute search task
	 */
	@Override
	protected void executeSearchTask() {
		// An earlier task is cancelled and dropped, so at most one category task is held at a
		// time.
		if (mSearchTask == null) {
			mSearchTask = new SuggestionCategoryTask();
		}
		else {
			mSearchTask.cancelSearchTask();
			mSearchTask = new SuggestionCategoryTask();
		}

		mSearchTask.execute(mSuggestionCommand);
		// The listener stores the response in mCategoryListings and then redraws the list, in that
		// order.
		mSearchTask.setSearchTaskListener(new SearchTaskListener() {
			@Override
			public void onSearchComplete(SPResponse spResponse, Exception e) {
				SuggestionCategory.this.updateSearchResult(spResponse);
				SuggestionCategory.this.updateListAdapter();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes Adobe Mobile lifecycle data collection while the screen is visible; onPause
		// pauses it again.
		Config.collectLifecycleData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Config.pauseCollectingLifecycleData();
	}

	/**
	 * update search result 
	 * @param spResponse
	 */
	private void updateSearchResult(SPResponse spResponse) {
		// Any missing level or an empty category list sets mCategoryListings to null; for example,
		// a response whose category list has size 0 leaves the list with no rows rather than the
		// previous results.
		if (spResponse != null && spResponse.categories != null &&
				spResponse.categories.category != null && 
				spResponse.categories.category.size() > 0) {
			mCategoryListings = spResponse.categories.category;
		}
		else {
			mCategoryListings = null;
		}
	}

	/**
	 * finish category modify operation , return status code to search activity
	 * @param success
	 */
	private void finishOperation(boolean success) {
		Intent mIntent = new Intent();
		// RESULT_OK is returned in both cases, so the caller must read this boolean extra to learn
		// whether the category was saved.
		mIntent.putExtra("com.bradevik.android.categoryUpdated", success);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	/**
	 * cancel search task 
	 */
	@Override
	protected void cancelSearchTask() {
		// Does nothing when no search has run yet.
		if (mSearchTask != null) {
			mSearchTask.cancelSearchTask();
		}
	}

	@Override
	public void onQueryComplete(int token, Object cookie, Cursor cursor) {

	}

	/**
	 * used to store search category to database
	 */
	private class FavCategoryAsyncQueryHandler extends AsyncQueryHandler {
		public FavCategoryAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onInsertComplete(int token, Object cookie, Uri uri) {
			// AsyncQueryHandler calls this on the thread that created the handler, here the UI
			// thread from initUI, after the provider insert returns.
			finishOperation(true);
		}
	}

	/**
	 * Left empty: choosing a row saves it as a favourite instead of starting a search.
	 */
	@Override
	protected void performSearch(String searchText) { 
	}
}
