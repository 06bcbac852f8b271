/*
 * A sign-in and registration screen whose sort bar picks tab 1 (sign in) or tab 2 (register).
 * Submit validates the fields into allNameValuePair and posts them with MySPTask to an endpoint
 * chosen by the AppConfig environment flags. On success the user is stored through
 * BradevikPreferences. In sign-in-only or join-only mode the screen then returns RESULT_OK;
 * otherwise the Google Credentials API saves the login and MySpHub opens. The credentials client
 * connects in onStart, disconnects in onStop, and requests saved logins to prefill the fields,
 * with resolution results coming back through onActivityResult and mIsResolving blocking
 * overlapping resolutions. A Facebook login path sends the access token through SocialResponseTask
 * and opens the hub when a matching profile comes back.
 */
package com.bradevik.android.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.task.MySPSearchTaskListener;
import com.bradevik.android.ui.task.MySPTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.task.SocialResponseTask;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.widgets.MySpHomeSortBar;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.util.StringUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The Google API client callback methods here only log. The TextWatcher part trims whatever it
 * watches to a partial zip code of at most MIN_ZIP_LENGTH characters.
 */
public class MySpHome extends MenuActivityHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, TextWatcher {

    private static final String TAG = "MySpHome";
    /**
     * Passed to ResolvingResultCallbacks when saving, so a save that needs user confirmation
     * reports back to onActivityResult with this code.
     */
    private static final int RC_SAVE = 101;
    /**
     * Results with this code are handled like RC_READ, except that the credential is marked as a
     * hint and is not kept as mCurrentCredential.
     */
    private static final int RC_HINT = 102;
    /**
     * Passed to resolveResult when a credential request needs the picker UI; the chosen credential
     * returns in onActivityResult under this code.
     */
    private static final int RC_READ = 103;
    /**
     * Bundle key that carries mIsResolving across activity recreation, so a resolution dialog
     * still open after rotation is not started a second time.
     */
    private static final String KEY_IS_RESOLVING = "is_resolving";
    EditText mLoginEmail;
    EditText mLoginPswd;
    ImageView mSignwMYSP;
    ImageButton mSubmitBtn;
    ImageView mForgetPassword;
    RelativeLayout mRegisterLayout;
    EditText mNickName;
    EditText mZipCodeInput;
    ScrollView mScrollView;
    AlertDialog alertDialog;
    /**
     * One shared parameter list. validateInput, forgetPasswordTask and clearPrevTabData each clear
     * it, and the same list instance is handed to every MySPTask built here.
     */
    public List<NameValuePair> allNameValuePair;
    StringBuilder jsonObject = new StringBuilder();
    /**
     * Toggle state for showAlertDialog; a call made while this is true only dismisses the current
     * alert.
     */
    boolean dialogShown = false;
    /**
     * Same toggle rule as dialogShown, but for the two-button dialog built by passwordAlert.
     */
    boolean passwordDialogShown = false;
    AlertDialog passwordAlertDialog;
    /**
     * Null until the first Facebook button press; facebookRequest replaces it on every press, and
     * onActivityResult forwards results to it only when it is set.
     */
    CallbackManager callbackManager;
    private ImageButton fbLoginButton;
    private ImageButton fbJoinButton;
    private ImageView divider;
    private ImageView divider1;
    private GoogleApiClient mCredentialsApiClient;
    /**
     * Set only by processRetrievedCredential for non-hint credentials.
     */
    private Credential mCurrentCredential;
    /**
     * Replaced on each submit and on each forgot-password request; only the latest task is
     * referenced.
     */
    private MySPTask mSearchTask;
    /**
     * The exact length a zip must have for registration, and the longest text afterTextChanged
     * keeps.
     */
    private static final int MIN_ZIP_LENGTH = 5;
    NavBarHeader mNavBar;
    MySpHomeSortBar mSortBar;
    /**
     * Read from the signInOnly intent extra; when true, a successful login finishes with RESULT_OK
     * and no hub, and Back returns RESULT_CANCELED.
     */
    private boolean mSignInOnly = false;
    /**
     * Read from the joinOnly intent extra; it opens the register tab and, like sign-in-only, ends
     * a successful registration with RESULT_OK.
     */
    private boolean mJoinOnly = false;
    /**
     * Makes toHub launch MySpHub at most once. Tab switches through updateRegister and updateLogin
     * reset it.
     */
    private boolean btnClicked = false;
    /**
     * Vertical offsets in pixels: 0 to 20, back 20 to 0, 0 to 12, back 12 to 0, then 0 to 10.
     * fireAnimation chains them into a bounce that dies down.
     */
    TranslateAnimation mAnim1 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 20);
    TranslateAnimation mAnim2 = new TranslateAnimation(0.0f, 0.0f, 20, 0.0f);
    TranslateAnimation mAnim3 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 12);
    TranslateAnimation mAnim4 = new TranslateAnimation(0.0f, 0.0f, 12, 0.0f);
    TranslateAnimation mAnim5 = new TranslateAnimation(0.0f, 0.0f, 0.0f, 10);
    /**
     * Set when a submit request is sent and cleared when its listener fires or the tab changes, so
     * a second tap while a request is pending sends nothing.
     */
    boolean alreadySubmitted = false;

    /**
     * Is the user already resolving an issue? This is used to prevent duplicate
     * resolutions.
     */
    private boolean mIsResolving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the flag here lets onStart skip a fresh credential request while a resolution
        // started before recreation is still pending.
        if (savedInstanceState != null) {
            mIsResolving = savedInstanceState.getBoolean(KEY_IS_RESOLVING);
        }

        // The client is only built here; onStart connects it and onStop disconnects it, once per
        // visible period.
        mCredentialsApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();

        // A deep link to the address-book path skips this screen entirely, but only when a
        // consumer id is already stored, that is, when someone is logged in.
        if (Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null) {
            String path = appLinkData.getPath();
            Log.e("TAG----------->", path);
            // A path of just "/" (length 1) is ignored, so a bare host link falls through to the
            // normal screen.
            if (!TextUtils.isEmpty(path) && path.length() > 1) {
                if (path.equalsIgnoreCase("/profiler/abook.jsp")
                        && !TextUtils.isEmpty(BradevikPreferences.getConsumerId())) {
                    Intent i = new Intent(this, MySpHub.class);
                    // The hub gets the stored nickname, or the user name when no nickname is
                    // stored.
                    i.putExtra("nickname", !TextUtils.isEmpty(BradevikPreferences.getNickName()) ?
                            BradevikPreferences.getNickName() : BradevikPreferences.getUserName());
                    startActivity(i);
                    // Finishing and returning here means no later step of onCreate runs for this
                    // link.
                    finish();
                    return;
                }
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.mysp_home_layout);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connect the client.
        mCredentialsApiClient.connect();
        // Start loading credentials if not returning from a credentials resolution
        if (!mIsResolving) {
            Log.e("MySpHome", "Start loading credentials!!!!");
            requestCredentials();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putBoolean(KEY_IS_RESOLVING, mIsResolving);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);
        switch (requestCode) {
            // A save result goes to the hub whether or not the user accepted the save, so
            // declining never keeps the user on this screen.
            case RC_SAVE:
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "Credential Save: OK");
                } else {
                    Log.e(TAG, "Credential Save: NOT OK");
                }
                toHub();
                break;
            case RC_HINT:
                // Drop through here. The logic for RESULT_OK and !RESULT_OK for RC_HINT and RC_READ
                // are the same.
            case RC_READ:
                // Both codes read the credential from the result intent's Credential.EXTRA_KEY and
                // prefill the fields; only the hint flag differs.
                if (resultCode == RESULT_OK) {
                    boolean isCredentialHint = requestCode == RC_HINT;
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    processRetrievedCredential(credential, isCredentialHint);
                } else {
                    Log.e(TAG, "Credential Read: NOT OK");
                }

                // Cleared for any read result, OK or not, so the next onStart may request
                // credentials again.
                mIsResolving = false;
                break;
        }
        // Every result, including the RC_ codes above, is also handed to the Facebook callback
        // manager; that is how the Facebook login started in facebookRequest reports back.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reached from the save callbacks and from the RC_SAVE result; btnClicked keeps a second
     * arrival from starting another hub.
     */
    private void toHub() {
        if (!btnClicked) {
            Intent intent = new Intent(MySpHome.this, MySpHub.class);
            intent.putExtra("nickname", BradevikPreferences.getNickName());
            startActivity(intent);
            finish();
            btnClicked = true;
        }
        // Cleared even when the hub was already opened, ending any resolution state left by the
        // save.
        mIsResolving = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the connect in onStart; the next onStart reconnects.
        mCredentialsApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended:" + cause);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.d(TAG, "onConnectionFailed:" + result);
    }

    /**
     * Called only after a successful server login or registration, with the email and password
     * from the server response. A status that can be resolved is started by
     * ResolvingResultCallbacks with RC_SAVE and ends in onActivityResult; success and unresolvable
     * failure go straight to toHub. Every outcome therefore ends at the hub.
     */
    private void saveCredentialClicked(String email, String password) {
        Log.d(TAG, "Saving Credential:" + email + ":" + anonymizePassword(password));
        Credential cred = new Credential.Builder(email)
                .setPassword(password)
                .build();

        Auth.CredentialsApi.save(mCredentialsApiClient, cred)
                .setResultCallback(new ResolvingResultCallbacks<Status>(MySpHome.this, RC_SAVE) {

                    @Override
                    public void onSuccess(@NonNull Status status) {
                        // onSuccess is the success path, so this check only decides whether to
                        // log.
                        if (status.isSuccess()) {
                            Log.e(TAG, "SAVE: OK");
                        }
                        toHub();
                    }

                    @Override
                    public void onUnresolvableFailure(@NonNull Status status) {
                        toHub();
                    }
                });
    }

    /**
     * Attempt to retrieve credentials for this application. This method will
     * ask the user for permission to load their credentials if necessary.
     */
    private void requestCredentials() {
        // Only password-based credentials are requested; no account types are set.
        CredentialRequest request = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build();

        Auth.CredentialsApi.request(mCredentialsApiClient, request).setResultCallback(
                new ResultCallback<CredentialRequestResult>() {
                    @Override
                    public void onResult(@NonNull CredentialRequestResult credentialRequestResult) {
                        Status status = credentialRequestResult.getStatus();
                        // Four outcomes: success prefills the fields; RESOLUTION_REQUIRED shows
                        // the picker through resolveResult with RC_READ; SIGN_IN_REQUIRED (nothing
                        // saved) and any other code are only logged.
                        if (status.isSuccess()) {
                            // Auto sign-in success
                            Credential credential = credentialRequestResult.getCredential();
                            processRetrievedCredential(credential, false);
                        } else if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                            // Getting credential needs to show some UI, start resolution
                            resolveResult(status, RC_READ);
                        } else if (status.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                            Log.e(TAG, "It's a hint!!!");
                        } else {
                            Log.w(TAG, "Unexpected status code: " + status.getStatusCode());
                        }
                    }
                });
    }

    /**
     * Prompt the user to pick a credential when multiple credentials are available, ask to
     * save a credential, or handle an unsuccessful smart lock save attempt.
     */
    private void resolveResult(Status status, int requestCode) {
        // We don't want to fire multiple resolutions at once
        // So we drop the ones that are created while another resolution
        // is in progress.
        if (mIsResolving) {
            Log.w(TAG, "resolveResult: already resolving.");
            return;
        }

        Log.d(TAG, "Resolving: " + status);
        if (status.hasResolution()) {
            Log.d(TAG, "STATUS: RESOLVING");
            try {
                // The flag is set only after the resolution actually starts; if sending fails it
                // stays false, so a later request may try again.
                status.startResolutionForResult(this, requestCode);
                mIsResolving = true;
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG, "STATUS: Failed to send resolution.", e);
            }
        } else {
            Log.e(TAG, "STATUS: FAIL");
            Log.e(TAG, "Could Not Resolve Error");
            // Request has no resolution
        }
    }


    /**
     * Process a credential which was successfully retrieved and pre-fill the login fields with it.
     *
     * @param credential the retrieved credential
     * @param isHint     true if the credential is only a hint; otherwise it is kept as the current credential
     */
    private void processRetrievedCredential(Credential credential, boolean isHint) {
        // Writes into mLoginEmail and mLoginPswd, so initUI must have bound them before a
        // credential arrives. A null password is logged as "null" by anonymizePassword.
        Log.d(TAG, "Credential Retrieved: " + credential.getId() + ":" +
                anonymizePassword(credential.getPassword()));

        if (!isHint) {
            mCurrentCredential = credential;
        } else {
            Log.e(TAG, "Credential Hint Retrieved");
        }

        mLoginEmail.setText(credential.getId());
        mLoginPswd.setText(credential.getPassword());
    }

    /**
     * Build a string composed of the same number of '*' as the length of password
     */
    private String anonymizePassword(String password) {
        // Null maps to the literal text "null"; otherwise one star per character, for example
        // "abc" gives "***" and an empty password gives "".
        if (password == null) {
            return "null";
        }

        StringBuilder passwordStars = new StringBuilder();
        for (int i=0; i<password.length(); i++) {
            passwordStars.append('*');
        }

        return passwordStars.toString();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Both mode flags default to false when their extras are absent.
        if (getIntent() != null && getIntent().hasExtra("com.bradevik.android.signInOnly")) {
            mSignInOnly = getIntent().getBooleanExtra("com.bradevik.android.signInOnly", false);
        }
        // Onboarding's Join: the screen opens on the register tab, and a successful registration
        // returns RESULT_OK to the caller as sign-in-only does.
        if (getIntent() != null && getIntent().hasExtra("com.bradevik.android.joinOnly")) {
            mJoinOnly = getIntent().getBooleanExtra("com.bradevik.android.joinOnly", false);
        }

        fbLoginButton = (ImageButton) findViewById(R.id.fbLoginButton);
        divider = (ImageView) findViewById(R.id.divider_line);
        fbJoinButton = (ImageButton) findViewById(R.id.fbJoinButton);
        divider1 = (ImageView) findViewById(R.id.divider_line1);
        // The Facebook join button and its divider start hidden because the login tab's layout is
        // the default; updateRegister and updateLogin swap the two sets.
        fbJoinButton.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        // Both Facebook buttons run the same request; the server response, not the tab, decides
        // the outcome.
        fbLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookRequest();
            }
        });
        fbJoinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookRequest();
            }
        });
        mLoginEmail = (EditText) findViewById(R.id.login_email);
        mLoginPswd = (EditText) findViewById(R.id.login_password);
        mNickName = (EditText) findViewById(R.id.nickname_text);
        mZipCodeInput = (EditText) findViewById(R.id.zipcode_text);
        mSignwMYSP = (ImageView) findViewById(R.id.sign_w_mysp);
        mSubmitBtn = (ImageButton) findViewById(R.id.signin_btn);
        mRegisterLayout = (RelativeLayout) findViewById(R.id.register_layout);
        mSortBar = (MySpHomeSortBar) findViewById(R.id.sp_home_sort_bar);
        mForgetPassword = (ImageView) findViewById(R.id.forget_password);
        mNavBar = (NavBarHeader) findViewById(R.id.header_layout);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mNavBar.hideSearch();
        // Highlight index 0 is set here and again in onResume.
        mNavBaradapter.setHighlight(0);


        // Created here, before any listener that fills it can run.
        allNameValuePair = new ArrayList<>();
        // Every bounce stage gets the same 100 ms linear timing and keeps its end position.
        createInterpolator(mAnim1);
        createInterpolator(mAnim2);
        createInterpolator(mAnim3);
        createInterpolator(mAnim4);
        createInterpolator(mAnim5);

        // A valid email in the field opens passwordAlert, whose "Email it" button runs
        // forgetPasswordTask; otherwise an alert asks for a valid account email.
        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackMySPForgetPwdClick();

                if (validEmail(mLoginEmail.getText().toString().trim())) {
                    passwordAlert("Forgot Your Password?", "We can send it to you", "Cancel");
                } else {
                    showAlertDialog("Forgot Your Password?", "Enter a valid My Listings account email address", "OK");
                }
            }
        });

        // IME "next" on the email field moves focus to the password field. Returning true consumes
        // the action; any other action returns false and keeps the default handling.
        mLoginEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (mLoginEmail != null) {
                        mLoginPswd.setFocusableInTouchMode(true);
                        mLoginPswd.requestFocus();
                    } else {
                        NotificationsUtils.toastShortMessage(getApplicationContext(), "Please enter email addess");
                    }

                    return true;
                }
                return false;
            }
        });

        mLoginPswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action checked depends on the tab and matches the IME option set by
                // updateLogin (DONE on tab 1) or updateRegister (NEXT on tab 2).
                if (mSortBar.getSortBar() == 1) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (mLoginPswd != null) {
                            hideSoftKeyboard();
                        } else {
                            NotificationsUtils.toastShortMessage(getApplicationContext(), "Please enter password");
                        }
                        return true;
                    }
                } else {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (mLoginPswd != null) {
                            mNickName.setFocusableInTouchMode(true);
                            mNickName.requestFocus();
                        } else {
                            NotificationsUtils.toastShortMessage(getApplicationContext(), "Please enter password");
                        }

                        return true;
                    }
                }

                return false;
            }
        });

        // Registration chain: nickname NEXT moves focus to the zip field.
        mNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (mNickName != null) {
                        mZipCodeInput.setFocusableInTouchMode(true);
                        mZipCodeInput.requestFocus();
                    } else {
                        NotificationsUtils.toastShortMessage(getApplicationContext(), "Please enter nickname");
                    }

                    return true;
                }
                return false;
            }
        });

        // The last registration field; DONE only hides the keyboard and does not submit.
        mZipCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mZipCodeInput != null) {
                        hideSoftKeyboard();
                    } else {
                        NotificationsUtils.toastShortMessage(getApplicationContext(), "Please enter zipcode");
                    }
                    return true;
                }
                return false;
            }
        });


        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("MySpHome", "submit btn click");
                // Validation runs first for both tabs. It refills allNameValuePair and shows any
                // alert itself, so the branches below only decide whether to send.
                boolean vaildInput = validateInput();

                if (mSortBar.getSortBar() == 1) {
                    // Tracking fires before the validity check, so invalid attempts are tracked
                    // too; the register branch does the same.
                    TrackingHelper.trackMySPSignIn(mLoginEmail.getText().toString().trim());
                    if (!vaildInput) {
                        return;
                    }

                    // The host is chosen in order: production, then cfit, then ppt, and the last
                    // host is the default when no flag is set. Each endpoint in this file follows
                    // the same order.
                    String url = AppConfig.isProduction() ? "https://m.listings.example/1/api/mylistings/user/login.json?" : AppConfig.isCfit() ? "https://m-cfit.listings.example/1/api/mylistings/user/login.json?" : AppConfig.isPpt() ? "https://m-ppt.listings.example/1/api/mylistings/user/login.json?" : "https://m-pm.listings.example/1/api/mylistings/user/login.json?";
                    mSearchTask = new MySPTask(url, allNameValuePair);
                } else {
                    TrackingHelper.trackMySPCreateAccount(mLoginEmail.getText().toString().trim(), mZipCodeInput.getText().toString().trim());
                    if (vaildInput) {
                        String url = AppConfig.isProduction() ? "https://m.listings.example/1/api/mylistings/user/register.json?" : AppConfig.isCfit() ? "https://m-cfit.listings.example/1/api/mylistings/user/register.json?" : AppConfig.isPpt() ? "https://m-ppt.listings.example/1/api/mylistings/user/register.json?" : "https://m-pm.listings.example/1/api/mylistings/user/register.json?";
                        mSearchTask = new MySPTask(url, allNameValuePair);
                    } else {
                        return;
                    }
                }

                // The task was already built above, but a tap while a request is pending returns
                // here, so that task is dropped without being executed.
                if(!alreadySubmitted) {
                    alreadySubmitted = true;
                } else {
                    return;
                }

                mSearchTask.execute();
                mSearchTask.setSearchTaskListener(new MySPSearchTaskListener() {
                    @Override
                    public void onRequestComplete(SPResponse postResponse, Exception exception) {
                        // Reset on every completion, errors included, so the user can submit
                        // again.
                        alreadySubmitted = false;

                        if (postResponse != null) {
                            // Only the first error key is inspected. The tab is read when the
                            // response arrives, not when it was sent.
                            if (postResponse.error != null && postResponse.error.size() > 0) {
                                if (mSortBar.getSortBar() == 1) {
                                    Log.d("MySpHome", "Post Response error:" + postResponse.error.get(0).key);
                                    // An unknown-user key shows a combination alert; a login error
                                    // offers the password email; anything else shows a generic
                                    // failure.
                                    if (postResponse.error.get(0).key.equalsIgnoreCase("registration.login.usernotexist")) {
                                        showAlertDialog("Yikes!", "Your email / password combination was entered incorrectly.", "Try Again");
                                    } else if (postResponse.error.get(0).key.equalsIgnoreCase("registration.login.error")) {
                                        passwordAlert("Forgot your Password?", "We can send it to you", "Cancel");
                                    } else {
                                        showAlertDialog("", "Unable to login at this time.", "OK");
                                    }
                                } else {
                                    // An existing-account key offers to email the password; any
                                    // other registration error shows a generic failure.
                                    if (postResponse.error.get(0).key.equalsIgnoreCase("registration.register.userexists")) {
                                        passwordAlert("That Email is already Registered.", "Do you want us to send you the password?", "Cancel");
                                    } else {
                                        showAlertDialog("", "Unable to register at this time.", "OK");
                                    }
                                }
                            } else {
                                // A response with neither errors nor csgListing falls through with
                                // nothing shown.
                                if (postResponse.csgListing != null) {
                                    Log.d("MySpHome", "user name:" + postResponse.csgListing.mUserName);
                                    if (postResponse.csgListing.address != null && postResponse.csgListing.address.zip != null) {
                                        Log.d("MySpHome", "user zip:" + postResponse.csgListing.address.zip);
                                    }
                                    BradevikPreferences.setUser(postResponse.csgListing);
                                    BradevikPreferences.loginUser(postResponse.csgListing);
                                    // The nickname is shown when present, otherwise the user name.
                                    updateMySpLogin(postResponse.csgListing.mNickname != null ? postResponse.csgListing.mNickname : postResponse.csgListing.mUserName, false);
                                    //    Store user credentials by request
                                    Log.d("MySpHome", "signin only" + mSignInOnly);

                                    // In sign-in-only and join-only modes the caller gets
                                    // RESULT_OK, and no credential is saved and no hub is opened.
                                    if (mSignInOnly || mJoinOnly) {
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        // The credential is saved only when the response carries
                                        // both email and password. If either is empty this branch
                                        // neither saves nor opens the hub, so the screen stays up.
                                        if (!TextUtils.isEmpty(postResponse.csgListing.getEmail()) && !TextUtils.isEmpty(postResponse.csgListing.getPassword())) {
                                            saveCredentialClicked(postResponse.csgListing.getEmail(), postResponse.csgListing.getPassword());
                                        }
                                    }
                                }
                            }
                        } else {
                            // A null response is only logged; no alert is shown, and
                            // alreadySubmitted was already reset above.
                            if (exception != null) {
                                Log.d("MySpHome", "exception:" + exception.toString());
                            } else {
                                Log.d("MySpHome", "empty post response");
                            }
                        }
                    }
                });
            }
        });

        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();

        // Any view-link path longer than "/" picks a tab here: the register-import path picks tab
        // 2, every other path picks tab 1.
        if (Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null) {
            String path = appLinkData.getPath();
            Log.e("TAG----------->", path);
            if (!TextUtils.isEmpty(path) && path.length() > 1) {
                int status = 1;
                if (path.equalsIgnoreCase("/profiler/register_import.jsp")) {
                    status = 2;
                }

                if (status == 1) {
                    updateLogin();
                } else if (status == 2) {
                    updateRegister();
                }

                // The sort bar is updated after the layout switch so that clearPrevTabData reads
                // the new tab; on tab 2 it also clears the nickname and zip.
                mSortBar.updateSortBar(status);
                mSortBar.setSortBar(status);

                // Clears the email and password fields too, which wipes anything typed or
                // prefilled before the link was handled.
                clearPrevTabData();
            }
        }
        if (mJoinOnly || mSortBar.getSortBar() == 2) {
            // Onboarding's Join and the register link select the register tab through the sort
            // bar's own tab listener. Posted, so that updateRegister sizes the password field from
            // the laid-out email field (before layout its size is 0).
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mSortBar.findViewWithTag(2).performClick();
                }
            });
        }
    }

    private boolean validateInput() {
        // All four fields are trimmed, so input made only of spaces counts as empty.
        String email = mLoginEmail.getText().toString().trim();
        String password = mLoginPswd.getText().toString().trim();
        String nickName = mNickName.getText().toString().trim();
        String zip = mZipCodeInput.getText().toString().trim();
        // Cleared first, so every false return leaves the list empty and only a true return leaves
        // parameters in it.
        allNameValuePair.clear();
        if (mSortBar.getSortBar() == 1) {
            Log.d("MySpHome", "email:" + email + ":password:" + anonymizePassword(password));
            boolean validEmail = validEmail(email);
            boolean validPassword = validPassword(password);

            // Tab 1 has four cases. Both invalid and both non-empty shows the combination alert
            // (for example "bob" with "x"); both invalid with one empty shows the missing-fields
            // alert.
            if (!validEmail && !validPassword) {
                Log.d("MySpHome", "in 1");
                if (!StringUtils.isEmpty(email) && !StringUtils.isEmpty(password)) {
                    showAlertDialog("Yikes", "Your email / password combination was entered incorrectly", "Try Again");
                } else {
                    showAlertDialog("Missing Information", "Both email and password fields are required.", "OK");
                }
            } else if (!validEmail && validPassword) {
                Log.d("MySpHome", "in 2");
                if (StringUtils.isEmpty(email)) {
                    showAlertDialog("Missing Information", "Both email and password fields are required.", "OK");
                } else {
                    showAlertDialog("Invalid Email Address", "Please recheck it (xxx@yyy.zzz).", "OK");
                }
            } else if (validEmail && !validPassword) {
                Log.d("MySpHome", "in 3");
                if (StringUtils.isEmpty(password)) {
                    Log.d("MySpHome", "password invalid but not null");
                    showAlertDialog("Missing Information", "Both email and password fields are required.", "OK");
                } else {
                    passwordAlert("Password Incorrect", "We can send it to you", "Try Again");
                }
            } else {
                // Both valid: email and password are the only login parameters.
                allNameValuePair.add(new BasicNameValuePair("email", email));
                allNameValuePair.add(new BasicNameValuePair("password", password));
                return true;
            }
        } else {
            // Registration needs a valid email, a non-empty password, nickname and zip. The zip
            // must then be exactly MIN_ZIP_LENGTH characters and all digits: "1234" fails on
            // length, and "1234a" passes length but fails the digit check.
            if (validEmail(email) && validPassword(password) && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(zip)) {
                if (zip.length() == MIN_ZIP_LENGTH) {

                    if (StringUtils.isNumber(zip)) {
                        allNameValuePair.add(new BasicNameValuePair("email", email));
                        allNameValuePair.add(new BasicNameValuePair("password", password));
                        allNameValuePair.add(new BasicNameValuePair("nickname", nickName));
                        allNameValuePair.add(new BasicNameValuePair("zipcode", zip));
                        return true;
                    }

                    showAlertDialog("Only digits allowed for Zip Code", "Please Recheck it", "OK");
                } else {
                    showAlertDialog("Invalid Zip Code", "Please Recheck it (5 digits)", "OK");
                }
            } else if (!TextUtils.isEmpty(email) && !StringUtils.isEmailAddress(email)) {
                showAlertDialog("Invalid Email Address", "Please recheck it (xxx@yyy.zzz).", "OK");
            } else {
                showAlertDialog("Missing Information", "All fields are required", "OK");
            }
        }
        return false;
    }

    public boolean validEmail(String email) {
        // Empty, or rejected by StringUtils.isEmailAddress, counts as invalid.
        if (TextUtils.isEmpty(email) || !StringUtils.isEmailAddress(email)) {
            Log.d("MySpHome", "not a valid email:" + email);
            return false;
        }
        Log.d("MySpHome", "valid email:" + email);
        return true;
    }

    public boolean validPassword(String password) {
        // Non-empty is the only rule; no length or character limit is applied.
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        return true;
    }

    /**
     * Proceeds only for a valid email in the login field, sending it as the single parameter, and
     * shows nothing when the email is invalid. The request does not use alreadySubmitted, and it
     * replaces mSearchTask.
     */
    public void forgetPasswordTask() {
        allNameValuePair.clear();
        if (validEmail(mLoginEmail.getText().toString().trim())) {
            TrackingHelper.trackMySPForgetPwdSubmit(mLoginEmail.getText().toString().trim());
            allNameValuePair.add(new BasicNameValuePair("email", mLoginEmail.getText().toString().trim()));
            String url = AppConfig.isProduction() ? "https://m.listings.example/1/api/mylistings/user/forgotPassword.json?" : AppConfig.isCfit() ? "https://m-cfit.listings.example/1/api/mylistings/user/forgotPassword.json?" : AppConfig.isPpt() ? "https://m-ppt.listings.example/1/api/mylistings/user/forgotPassword.json?" : "https://m-pm.listings.example/1/api/mylistings/user/forgotPassword.json?";
            mSearchTask = new MySPTask(url, allNameValuePair);
            mSearchTask.execute();
            mSearchTask.setSearchTaskListener(new MySPSearchTaskListener() {
                @Override
                public void onRequestComplete(SPResponse postResponse, Exception exception) {
                    if (postResponse != null) {
                        // Only the first error key counts, and only the unknown-user key shows an
                        // alert; other error keys are silent.
                        if (postResponse.error != null && postResponse.error.size() > 0 && postResponse.error.get(0).key != null) {
                            Log.d("MySpHome", "Post Response error:" + postResponse.error.get(0).key);
                            if (postResponse.error.get(0).key.equalsIgnoreCase("registration.password.usernotexist")) {
                                showAlertDialog("Invalid Email Address", "Enter a valid My Listings account email address.", "OK");
                            }
                        } else if (postResponse.csgListing != null && !StringUtils.isEmpty(postResponse.csgListing.mEmail)) {
                            showAlertDialog("Your Forgotten Password Will Arrive Soon", "Please check your email.", "OK");
                        }
                    }
                }
            });
        }
    }

    public void passwordAlert(String title, String message, String firstBtn) {
        // This acts as a toggle. A call while the password dialog is showing only dismisses it and
        // shows nothing new. A dialog closed any other way than its buttons clears
        // passwordDialogShown too, so the next call shows its dialog.
        if (passwordDialogShown) {
            passwordAlertDialog.dismiss();
            passwordDialogShown = false;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MySpHome.this);
            builder.setTitle(title)
                    .setPositiveButton(firstBtn, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            passwordAlertDialog.dismiss();
                            passwordDialogShown = false;
                        }
                    })
                    .setNegativeButton("Email it", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            forgetPasswordTask();
                            dialog.dismiss();
                            passwordAlertDialog.dismiss();
                            passwordDialogShown = false;
                        }
                    });
            builder.setMessage(message);
            passwordAlertDialog = builder.create();
            // Covers closes that bypass the buttons, such as Back or an outside touch, so the
            // toggle cannot get stuck at true.
            passwordAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    passwordDialogShown = false;
                }
            });
            passwordAlertDialog.show();
            passwordDialogShown = true;
        }
    }

    /**
     * Works as the same toggle as passwordAlert. If a second alert is requested while one is
     * visible, the first is dismissed and the second message is never shown; the caller would have
     * to call again.
     */
    public void showAlertDialog(String title, String message, String firstBtn) {
        Log.d("MySpHome", "show alert dialog:" + dialogShown);
        if (dialogShown) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            dialogShown = false;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MySpHome.this);
            builder.setTitle(title)
                    .setPositiveButton(firstBtn, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            dialogShown = false;
                        }
                    });
            builder.setMessage(message);
            alertDialog = builder.create();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShown = false;
                }
            });
            alertDialog.show();
            dialogShown = true;
        }
    }

    /**
     * The nickname and zip are cleared only when tab 2 is current, so call this after the sort bar
     * has been set to the new tab.
     */
    public void clearPrevTabData() {
        mLoginEmail.setText("");
        mLoginPswd.setText("");
        if (mSortBar.getSortBar() == 2) {
            mNickName.setText("");
            mZipCodeInput.setText("");
        }
        allNameValuePair.clear();
    }

    public void updateRegister() {
        hideSoftKeyboard();

        mRegisterLayout.setVisibility(View.VISIBLE);
        fbJoinButton.setVisibility(View.VISIBLE);
        divider1.setVisibility(View.VISIBLE);
        fbLoginButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        // The register tab swaps in the join artwork, shows the register block and Facebook join
        // button, and hides the forgot-password link.
        mSignwMYSP.setImageDrawable(getResources().getDrawable(R.drawable.join_with_sp));
        mSignwMYSP.setVisibility(View.VISIBLE);
        mSubmitBtn.setImageDrawable(getResources().getDrawable(R.drawable.join));
        mForgetPassword.setVisibility(View.GONE);
        // NEXT here makes the password editor listener move focus to the nickname field.
        mLoginPswd.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // The password field copies the email field's measured size, which is 0 by 0 before
        // layout; that is why initUI posts the tab click that reaches this method.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                mLoginEmail.getWidth(), mLoginEmail.getHeight());
        // The email field's left offset is used for both margins.
        layout.leftMargin = mLoginEmail.getLeft();
        layout.rightMargin = mLoginEmail.getLeft();
        mLoginPswd.setLayoutParams(layout);

        // A tab switch re-arms navigation and submission, even if a request from the other tab is
        // still pending.
        btnClicked = false;
        alreadySubmitted = false;
    }

    public void updateLogin() {
        hideSoftKeyboard();

        mRegisterLayout.setVisibility(View.GONE);
        fbJoinButton.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        fbLoginButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        mSignwMYSP.setImageDrawable(getResources().getDrawable(R.drawable.signin_with_sp));
        mSubmitBtn.setImageDrawable(getResources().getDrawable(R.drawable.sign_in_btn));
        mForgetPassword.setVisibility(View.VISIBLE);
        // DONE here makes the password editor listener hide the keyboard on tab 1.
        mLoginPswd.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // On the login tab the password field sits left of the forgot-password button and aligns
        // with its top and bottom.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.leftMargin = mLoginEmail.getLeft();
        layout.rightMargin = mLoginEmail.getLeft();
        layout.addRule(RelativeLayout.LEFT_OF, R.id.forget_password);
        layout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.forget_password);
        layout.addRule(RelativeLayout.ALIGN_TOP, R.id.forget_password);
        mLoginPswd.setLayoutParams(layout);

        btnClicked = false;
        alreadySubmitted = false;
    }

    @Override
    public void onBackPressed() {
        // Only sign-in-only callers get an explicit RESULT_CANCELED; join-only leaves whatever
        // result the framework default gives.
        if (mSignInOnly) {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, after returning from other screens.
        mNavBaradapter.setHighlight(0);
        closeMenu();
    }

    @Override
    protected void onLocationChanged() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String input = editable.toString();
        int inputLength = input.length();
        // Text of up to MIN_ZIP_LENGTH + 1 characters is checked against the partial-zip pattern,
        // and the last character is removed if the pattern rejects it. Longer text is cut to 5
        // characters: a paste of "1234567" becomes "12345". Each edit here calls this watcher
        // again with the shorter text, which repeats until the text is accepted.
        if (inputLength < MIN_ZIP_LENGTH + 1) {
            if (!StringUtils.validSearchString(StringUtils.regexPartialZipCode, input)) {
                if (inputLength > 0) {
                    editable.delete(inputLength - 1, inputLength);
                } else {
                    editable.clear();
                }
            }
        } else {
            editable.delete(MIN_ZIP_LENGTH, editable.length());
        }

    }

    private void facebookRequest() {
        // A new CallbackManager replaces the field on every press; onActivityResult forwards the
        // login result to the latest one.
        callbackManager = CallbackManager.Factory.create();

        // Set permissions
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile","user_friends"));
        // Logs the SHA digest of the signing certificate each time login starts.
        printKeyHash();
        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i(TAG, "LoginManager FacebookCallback onSuccess");
                // Success without an access token is ignored; with one, the token string is sent
                // to the server.
                if(loginResult.getAccessToken() != null) {
                    Log.i(TAG, "Access Token received");
                    executeSocialResponse(loginResult.getAccessToken().getToken());
                }
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "LoginManager FacebookCallback onCancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.i(TAG, "LoginManager FacebookCallback onError:" + e.toString());
            }
        });
    }

    /**
     * Each animation lasts 100 ms at constant speed and keeps its end position afterwards.
     */
    public void createInterpolator(TranslateAnimation anim) {
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(100);
    }

    /**
     * When cur ends, the view's current animation is cleared and next starts on the same view,
     * which links one stage of the bounce to the next.
     */
    public void setAnimation(TranslateAnimation cur, final TranslateAnimation next, final TextView txtView) {
        cur.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                txtView.clearAnimation();
                txtView.startAnimation(next);
            }
        });
    }

    /**
     * Colours the text and links the stages as 1, 2, 3, 4, 5; mAnim5 has no listener, so the chain
     * stops there and, with fill-after, the view ends 10 pixels down. This method only sets
     * listeners and colour: the bounce runs once mAnim1 is started on the view. The animations are
     * shared fields, so calling this for another view moves the whole chain to it.
     */
    public void fireAnimation(final TextView txtView) {
        txtView.setTextColor(0xFFFFC52B);
        setAnimation(mAnim2, mAnim3, txtView);
        setAnimation(mAnim3, mAnim4, txtView);
        setAnimation(mAnim4, mAnim5, txtView);

        mAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                txtView.clearAnimation();
                txtView.startAnimation(mAnim2);
            }
        });
    }

    private  void printKeyHash() {
        try {
            // Looks up this package's signatures; any failure, including a missing package or
            // digest algorithm, is caught below and only logged.
            PackageInfo info = getPackageManager().getPackageInfo("com.bradevik.android", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest per signature, so each logged Base64 value covers exactly one
                // certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("MySpHome", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            Log.d("MySpHome", "exception:"+e.toString());
        }
    }

    private void executeSocialResponse(String fbTokenKey) {
        // An indeterminate progress dialog stays up until the listener runs; it is dismissed first
        // on every completion path.
        final ProgressDialog progressDialog = ProgressDialog.show(MySpHome.this, "Please wait...", "Contacting server...", true);
        String url = AppConfig.isProduction() ? "https://m.listings.example/1/api/facebook/login.json?" : AppConfig.isCfit() ? "https://m-cfit.listings.example/1/api/facebook/login.json?" : AppConfig.isPpt() ? "https://m-ppt.listings.example/1/api/facebook/login.json?" : "https://m-pm.listings.example/1/api/facebook/login.json?";
        // The server receives the Facebook token; the environment host order is the same as for
        // the other endpoints.
        SocialResponseTask socialResponseTask = new SocialResponseTask("", fbTokenKey, url);
        socialResponseTask.execute();
        socialResponseTask.setSearchTaskListener(new SearchTaskListener() {
            @Override
            public void onSearchComplete(final SPResponse searchResponse, Exception e) {

                progressDialog.dismiss();
                // An exception, an error list or a null response is only logged; the user sees no
                // message.
                if (e != null) {
                    Log.d("MySpHome", "exception occurred:" + e.toString());
                } else {
                    if (searchResponse != null) {
                        Log.d("MySpHome", "searchResult not null");
                        if (searchResponse.error != null && searchResponse.error.size() > 0) {
                            Log.d("MySpHome", "error found:" + searchResponse.error.get(0).message + "," + searchResponse.error.get(0).key);
                        } else {
                            // Success needs a non-empty userType list and a profile for this
                            // service. Only then is the Facebook user stored and logged in, and
                            // the hub opened with a nickname when one exists.
                            if (searchResponse.socialResponse != null && searchResponse.socialResponse.userType != null && searchResponse.socialResponse.userType.size() > 0) {
                                Log.d("MySpHome", "User Type size:" + searchResponse.socialResponse.userType.size());
                                if (searchResponse.socialResponse.spUserProfile != null) {
                                    Log.d("MySpHome", "my listings profile found");
                                    BradevikPreferences.setFBUser(searchResponse.socialResponse);
                                    BradevikPreferences.loginFBUser(searchResponse.socialResponse);
                                    Intent intent = new Intent(MySpHome.this, MySpHub.class);
                                    if (!StringUtils.isEmpty(searchResponse.socialResponse.spUserProfile.nickName)) {
                                        intent.putExtra("nickname", searchResponse.socialResponse.spUserProfile.nickName);
                                    }
                                    startActivity(intent);
                                    finish();
                                }

                                // A Facebook-only profile is just logged; without a service
                                // profile the screen stays open.
                                if(searchResponse.socialResponse.spFbUserProfile != null) {
                                    Log.d("MySpHome","facebook profile found");
                                }
                            }
                        }
                    }else {
                        Log.d("MySpHome", "Not sure whats going on");
                    }
                }
            }
        });

    }
}
