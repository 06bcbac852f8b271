/*
 * Activity where the user edits and submits a tweet built from a message passed by
 * TwitterHelper.post. onCreate reads the stored credentials into an OAuthSignpostClient and wires
 * the views. It then either restores the StateHolder kept across a configuration change or reads
 * the message from the launching intent. onResume finishes the screen whenever the stored session
 * is no longer valid. A TextWatcher keeps the remaining-character count and the submit button's
 * enabled state in step with the text. TwitterTask posts a status off the UI thread between a
 * shown and a dismissed progress dialog, then finishes the activity.
 */
package com.bradevik.android.ui.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.ui.task.UrlShorterTask;
import com.bradevik.android.ui.util.NotificationsUtils;

import winterwell.jtwitter.OAuthSignpostClient;
import winterwell.jtwitter.Twitter;

/**
 * The main Twitter screen for composing and posting a tweet
 */
public class TwitterHome extends Activity {

    private static final String TAG = "TwitterHome";
    /**
     * Limit used both for the counter and for enabling submit; length is counted in Java chars.
     */
    private static final int MAX_TWEET_COUNT = 140;

    private TextView mTweetCount;
    private EditText mTweetEditBox;
    private ImageButton mSubmitButton;

    private TwitterTask mTwitterTask;
    private UrlShorterTask mUrlShorterTask;
    private ProgressDialog mProgressDialog;
    /**
     * Returned from onRetainNonConfigurationInstance so the message survives rotation without
     * reading the intent again.
     */
    private StateHolder mStateHolder;
    private String mUserName;
    private Button mLogoutButton;
    private OAuthSignpostClient mOAuthSignpostClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_home);

        // Credentials are read before initUI so mUserName is set when the user name label is
        // filled.
        readTwitterData();
        initUI();

        // Non-null only after a configuration change; the message is then put back into the edit
        // box instead of reading the intent.
        mStateHolder = (StateHolder) getLastNonConfigurationInstance();
        if (mStateHolder != null) {
            updateUI();
        } else {
            mStateHolder = new StateHolder();
            readIntent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Tasks are cancelled only when the activity is really closing, not when it is paused for
        // rotation or covered by another screen.
        if (isFinishing()) {
            cancelSearchTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also catches a logout made elsewhere while this screen was in the background.
        if (!TwitterHelper.isSessionValid()) {
            Log.e(TAG, "Should not be on this activity");
            NotificationsUtils.toastShortMessage(getApplicationContext(),
                    "Logged out of twitter");
            finish();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return mStateHolder;
    }

    /**
     * updateUI runs only when the extra key exists; whenever the message ends up empty or null,
     * the activity finishes.
     */
    private void readIntent() {
        if (null != getIntent()
                && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(
                        "com.bradevik.android.twitterStatusBundle")) {
            Bundle bundle = getIntent().getExtras().getBundle(
                    "com.bradevik.android.twitterStatusBundle");
            if (null != bundle) {
                mStateHolder.message = bundle
                        .getString("com.bradevik.android.twitterMsg");
            }
            updateUI();
        }

        /*
         * Without a message there is nothing to share, so just finish
         * execution.
         */
        if (TextUtils.isEmpty(mStateHolder.message)) {
            Log.e(TAG, "business name empty");
            NotificationsUtils.toastUnknownFailure(getBaseContext());
            finish();
            return;
        }
    }

    private void readTwitterData() {
        mUserName = TwitterHelper.getTwitterUserName();

        String key = getString(R.string.twitter_consumer_key);
        String secret = getString(R.string.twitter_consumer_secret);
        String accessToken = TwitterHelper.getTwitterAccessToken();
        String accessSecret = TwitterHelper.getTwitterAccessSecret();
        // Signs requests with the stored access pair, so TwitterTask can post without another
        // authorization.
        mOAuthSignpostClient = new OAuthSignpostClient(key, secret,
                accessToken, accessSecret);
    }

    private void initUI() {

        TextView userName = (TextView) findViewById(R.id.user_name);
        // The label keeps its layout visibility when no name is stored, which holds until a post
        // records the screen name.
        if (!TextUtils.isEmpty(mUserName)) {
            userName.setVisibility(View.VISIBLE);
            userName.setText("@" + mUserName);
        }

        mLogoutButton = (Button) findViewById(R.id.logout_btn);
        mLogoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing stores empty strings, which makes isSessionValid false.
                twitterLogout();
                finish();
            }
        });

        mTweetCount = (TextView) findViewById(R.id.tweet_count);

        mTweetEditBox = (EditText) findViewById(R.id.tweet_box);
        mTweetEditBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Returning false also lets the editor run its default handling for the action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    updateStatus();
                }
                return false;
            }
        });
        mSubmitButton = (ImageButton) findViewById(R.id.submit_btn);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateStatus();
            }
        });

        TextWatcher tweetWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Runs on every edit, including the setText in updateUI, so the count and button
                // state are correct from the start.
                mTweetCount.setText(tweetCount());
                updateSubmitBtnText();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mTweetEditBox.addTextChangedListener(tweetWatcher);
    }

    private void updateUI() {
        // Example: the message Cafe gives "Check Out Cafe", 14 chars, so the counter shows 126.
        mTweetEditBox.setText("Check Out " + mStateHolder.message);
    }

    private void updateSubmitBtnText() {
        mSubmitButton.setEnabled(hasValidTweetData());
    }

    /**
     * True only for 1 to 140 characters; an empty box or one over the limit disables submit.
     */
    private boolean hasValidTweetData() {
        return (null != mTweetEditBox
                && !TextUtils.isEmpty(mTweetEditBox.getText()) && mTweetEditBox
                .getText().toString().length() <= MAX_TWEET_COUNT);

    }

    /**
     * Goes negative past the limit: 150 characters shows -10.
     */
    private String tweetCount() {
        if (null != mTweetEditBox
                && !TextUtils.isEmpty(mTweetEditBox.getText())) {
            return String.valueOf(MAX_TWEET_COUNT
                    - mTweetEditBox.getText().length());
        } else {
            return String.valueOf(MAX_TWEET_COUNT);
        }
    }

    private void twitterLogout() {
        TwitterHelper.setTwitterAccessToken("", "");
        TwitterHelper.setTwitterUserName("");
    }

    private ProgressDialog showProgressDialog() {
        // Created once and reused; it is cancelable, so the user can close it while a task runs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog
                    .setTitle(R.string.default_progress_dialog_title);
            mProgressDialog
                    .setMessage(getString(R.string.default_progress_dialog_message));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
        return mProgressDialog;
    }

    private void dismissProgressDialog() {
        try {
            mProgressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // Ignored when the dialog is no longer attached to a window.
        }
    }

    /**
     * Returns false when a running task cannot be cancelled and is not already cancelled.
     * TwitterTask is checked first, so a failure there skips the shortener check.
     */
    public boolean cancelSearchTask() {
        if (mTwitterTask != null
                && mTwitterTask.getStatus() != AsyncTask.Status.FINISHED) {
            if (!mTwitterTask.cancel(true)) {
                if (!mTwitterTask.isCancelled()) {
                    Log.e(TAG, "A search is already in progress.");
                    return false;
                }
            }
        }

        if (mUrlShorterTask != null
                && mUrlShorterTask.getStatus() != AsyncTask.Status.FINISHED) {
            if (!mUrlShorterTask.cancel(true)) {
                if (!mUrlShorterTask.isCancelled()) {
                    Log.e(TAG, "A search is already in progress.");
                    return false;
                }
            }
        }

        return true;
    }

    private void updateStatus() {
    }

    /**
     * Takes the tweet text as args[0] and returns the posted Status; it returns null for empty
     * text, a missing client or any error.
     */
    private class TwitterTask extends AsyncTask<String, Void, winterwell.jtwitter.Status> {

        /**
         * Failure kept for onPostExecute, which reads it on the UI thread to choose the message
         * shown.
         */
        private Exception e;

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected winterwell.jtwitter.Status doInBackground(String... args) {
            winterwell.jtwitter.Status status = null;
            try {
                if (null != args
                        && !TextUtils.isEmpty(args[0])
                        && null != mOAuthSignpostClient) {

                    Twitter twitter = new Twitter("bradevik",
                            mOAuthSignpostClient);
                    // The screen name is fetched and stored only when none is stored yet;
                    // mUserName itself is not updated here.
                    if (TextUtils.isEmpty(mUserName)) {
                        TwitterHelper.setTwitterUserName(twitter.getSelf().screenName);
                    }
                    status = twitter.setStatus(args[0]);
                }
            } catch (Exception ex) {
                e = ex;
                Log.e(TAG, "updateStatus", ex);
                status = null;
            }

            return status;
        }

        @Override
        protected void onPostExecute(winterwell.jtwitter.Status status) {
            if (null != status) {
                NotificationsUtils.toastShortMessage(getApplicationContext(), "Twitter status successfully updated");
            } else if (null != e && e.toString().contains("duplicate")) {
                NotificationsUtils.toastShortMessage(getApplicationContext(), "Twitter status update failed duplicate tweet");
            } else {
                NotificationsUtils.toastShortMessage(getApplicationContext(), "Twitter status update failed ");
            }
            dismissProgressDialog();
            finish();
        }

        @Override
        protected void onCancelled() {
            // Only the dialog is closed; the activity stays open after cancellation.
            dismissProgressDialog();
        }
    }

    /**
     * Holds only the message, as a plain object that can be retained across activity recreation.
     */
    private static class StateHolder {
        String message;
    }
}
