/*
 * Runs a list screen in which typed text drives suggestion searches that subclasses carry out.
 * onCreate reads the favourite flag from the launching intent, installs the layout and wires the
 * input field, key listener and list. Each edit then reaches afterTextChanged, which filters
 * characters unless the flag is set. It then either starts a search through a SuggestionCommand
 * built on first use, or cancels the search and refreshes the list. ENTER hands the trimmed text
 * back to the caller and finishes, except for a fixed set of entries that open a server dialog
 * instead.
 */
package com.bradevik.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.android.Constants;
import com.bradevik.android.R;
import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.SuggestionCommand;
import com.bradevik.android.ui.adapters.BaseSuggestionListAdapter;
import com.bradevik.android.util.StringUtils;

/**
 * Subclasses supply the four search and adapter hooks and onItemClick; the activity is the input's
 * text watcher and the list's click and touch listener.
 */
public abstract class BaseSuggestionActivity extends ListActivity implements
		TextWatcher, AdapterView.OnItemClickListener, View.OnTouchListener {

	/**
	 * Set only by onNewIntent from the IS_FAV extra; while true, afterTextChanged skips its
	 * character check.
	 */
	protected boolean isFav;
	protected ListView mListView;
	protected SuggestionInput mSuggestionInput;
	protected BaseSuggestionListAdapter mListAdapter;
	/**
	 * Null until the first non-empty text; it is then built once and only its query is replaced on
	 * later edits, so its location is fixed at that moment.
	 */
	protected SuggestionCommand mSuggestionCommand;

	private static final String TAG = "BaseSuggestionActivity";	

	/**
	 * onNewIntent runs before initUI attaches the text watcher, so isFav is already set when the
	 * first edit arrives.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		onNewIntent(getIntent());

		overridePendingTransition(R.anim.pull_in_from_right,
				R.anim.push_out_to_left);

		// Overridable layout hook; a replacement must still hold a SuggestionInput with id
		// search_input and the ListView that getListView returns, or initUI fails.
		setContentView();

		initUI();

	}

	protected void setContentView() {

		setContentView(R.layout.location_box_view);

	}

	protected void initUI() {

		mSuggestionInput = (SuggestionInput) findViewById(R.id.search_input);
		mSuggestionInput.setSearchActivity(this);
		mSuggestionInput.addTextChangedListener(this);
		// Consumes ENTER key-down even when the text is empty; key-up and all other keys still
		// reach the field.
		mSuggestionInput.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				Log.d(TAG, "in keylistener");
				String searchText = getSearchText();
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

					Log.d(TAG, "in keylistener");
					if (!TextUtils.isEmpty(searchText)) {

						// special inputs open the server configuration dialog
						if (searchText.equals("d3bug!")
								|| searchText.equals("stag31!")
								|| searchText.equals("pr0d!")
								|| searchText.equals("m2test!"))
						{

							Log.d(TAG, searchText);
							// The entry is recorded before the dialog opens; nothing finishes
							// here, so the screen stays until the dialog's OK.
							BradevikApplication.instanceName = searchText;

							createDialog();
							hideSoftKeyboard();
						} else {
							performSearch(searchText);
						}

						// Reached on both branches, so the last non-empty ENTER text is kept
						// whether it searched or opened the dialog.
						BradevikApplication.searchText = searchText;

					}
					return true;
				}

				return false;
			}

		});

		initListAdapter();

		mListView = getListView();
		mListView.setOnItemClickListener(this);
		mListView.setOnTouchListener(this);

	}

	/**
	 * Returns true at the first pattern found as a substring and false for an empty array; "pizza
	 * hut" with {"sushi", "hut"} matches on the second.
	 */
	private boolean searchPattern(String source, String[] patterns) {

		for (int index = 0; index < patterns.length; index++) {
			if (source.contains(patterns[index])) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Builds the location as city, a space, then state: city "Austin" and state "TX" give "Austin
	 * TX". With no current location, location is not assigned.
	 */
	protected void initSearchCommand() {

		mSuggestionCommand = new SuggestionCommand();

		if (BradevikPreferences.CURRENT_LOCATION != null) {
			if (!TextUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.city)) {
				mSuggestionCommand.location = BradevikPreferences.CURRENT_LOCATION.city;
			}
			if (!TextUtils
					.isEmpty(BradevikPreferences.CURRENT_LOCATION.state)) {
				mSuggestionCommand.location += " "
						+ BradevikPreferences.CURRENT_LOCATION.state;
			}
		}

	}

	protected void performSearch(String searchText) {
		Intent searchData = new Intent();
		searchData.putExtra(IntentReference.SEARCH_DATA, searchText);
		setResult(RESULT_OK, searchData);
		finish();
	}
	
	protected abstract void executeSearchTask();

	protected abstract void updateListAdapter();

	protected abstract void initListAdapter();

	protected abstract void cancelSearchTask();

	@Override
	protected void onPause() {

		overridePendingTransition(R.anim.pull_in_from_left,
				R.anim.push_out_to_right);
		super.onPause();
		// Cancels only when truly leaving, so a search keeps running while another window merely
		// covers this screen.
		if (isFinishing()) {
			cancelSearchTask();
		}

	}

	/**
	 * Returns the trimmed text, or an empty string before initUI has bound the field.
	 */
	protected String getSearchText() {

		if ((mSuggestionInput != null) && (mSuggestionInput.getText() != null)) {
			return StringUtils.trim(mSuggestionInput.getText().toString());
		} else {
			return "";
		}

	}

	/**
	 * Static so layouts can inflate it through the two-argument constructor; every constructor
	 * applies the same single-line search setup.
	 */
	public static class SuggestionInput extends EditText {

		private Activity mActivity;

		public SuggestionInput(Context context) {
			super(context);
			initUI();
		}

		public SuggestionInput(Context context, AttributeSet attrs) {
			super(context, attrs);
			initUI();
		}

		public SuggestionInput(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initUI();
		}

		public void setSearchActivity(Activity activity) {
			mActivity = activity;
		}

		private void initUI() {
			setSingleLine(true);
			setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT);
			setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		// Open keyboard as soon as entering search activity
		@Override
		public void onWindowFocusChanged(boolean hasWindowFocus) {

			super.onWindowFocusChanged(hasWindowFocus);
			if (hasWindowFocus) {
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(this, 0);
				}
			}

		}

	}

	protected void hideSoftKeyboard() {

		InputMethodManager imm = (InputMethodManager) getBaseContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}

	}

	@Override
	public void onBackPressed() {

		InputMethodManager imm = (InputMethodManager) getBaseContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		// don't exit activity if soft keyboard is visible
		if ((imm != null) && (imm.isFullscreenMode())) {

			// Returns early only if the call reports the keyboard was hidden; otherwise finish
			// runs, and onPause then sees isFinishing and cancels the search.
			if (imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0)) {

				return;

			}
		}

		finish();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v == mListView) {
			hideSoftKeyboard();
		}

		// Returning false leaves scrolling and item clicks to the list; the touch only closes the
		// keyboard.
		return false;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Each rejected edit removes only the last character, and that delete re-enters this method
	 * with the shorter text, so removal repeats until the text passes or is empty; if "ab#" fails
	 * the check it becomes "ab", which is then searched.
	 */
	@Override
	public void afterTextChanged(Editable input) {

		String s = input.toString();
		int c = s.length();

		String searchText = getSearchText();
		if (!isFav) {
			Log.d(TAG, "not from fave");
			if (!StringUtils.validSearchString(StringUtils.regexSearch, s)) {

				if (c > 0) {
					input.delete(c - 1, c); // delete illegal characters
					// That run has looked up the shorter text, so the arrived text is not.
					return;
				} else {
					input.clear();
				}

			}
		} else
			Log.d(TAG, "from fave");

		if (!TextUtils.isEmpty(searchText)) {

			if (mSuggestionCommand == null) {
				initSearchCommand();
			}
			Log.d(TAG, "query:" + mSuggestionCommand.query);

			mSuggestionCommand.query = searchText;

			executeSearchTask();

		} else {

			// Empty or whitespace-only text stops any search and lets the subclass reset the list.
			cancelSearchTask();

			updateListAdapter();

		}

	}

	/**
	 * The OK button passes the same text the dialog shows to BradevikHttpApi.getInstance, then
	 * closes the dialog and this activity.
	 */
	public void createDialog() {
		// No result is set before finishing, so the caller receives RESULT_CANCELED rather than
		// search text.
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("Server URL Config");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(new String(Constants.getinstance())); 

		text.setPadding(10, 0, 10, 10);
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		Button button = new Button(this);
		button.setText("OK");
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BradevikHttpApi.getInstance(new String(
						Constants.getinstance()));
				dialog.dismiss();
				BaseSuggestionActivity.this.finish();

			}

		});
		layout.addView(button);
		dialog.setContentView(layout);
		dialog.show();
	}

	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view, int position,
			long id);

	@Override
	public void onNewIntent(Intent intent) {

		if ((intent != null) && (intent.getExtras() != null)
				&& (intent.getExtras()
						.containsKey(IntentReference.IS_FAV))) {
			// Resets to false when the extra is missing, so a later intent without it clears an
			// earlier favourite flag.
			isFav = intent.getExtras().getBoolean(IntentReference.IS_FAV, false);
		} else {
			isFav = false;
		}

	}

}
