/*
 * Shows the signed-in user's saved businesses, people and reviews in one list, with a profile
 * header above it. onCreate builds the UI. onNewIntent then creates the StateHolder and its
 * command, builds the list URL from the environment and the sort bar, and runs MySPDataTask; that
 * task's listener stores the response and attaches the adapter for the selected tab. onItemClick
 * copies the tapped entry's name, phone, address, listing and review id into fields that
 * callPhone, saveContact, displayMap, startBusinessDetail and deleteRecord later read, so a click
 * must come before those actions. A phone-state listener and the PhoneOK dialog in onResume follow
 * calls started from the app, and sign-out deletes the stored credential through the
 * GoogleApiClient.
 */
package com.bradevik.android.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Config;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.command.MySPCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.CSGListing;
import com.bradevik.android.model.MySPListing;
import com.bradevik.android.model.SPNavigation;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.parsers.SPBusiness;
import com.bradevik.android.parsers.SPFacebookResponseParser;
import com.bradevik.android.parsers.SPPeople;
import com.bradevik.android.parsers.SPReview;
import com.bradevik.android.ui.BaseSearchAutoScrollListActivity;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.MyBusinessListAdapter;
import com.bradevik.android.ui.adapters.MyPeopleListAdapter;
import com.bradevik.android.ui.adapters.MyReviewListAdapter;
import com.bradevik.android.ui.location.DefaultMapViewActivity;
import com.bradevik.android.ui.task.ImplSubmitTask;
import com.bradevik.android.ui.task.MySPDataTask;
import com.bradevik.android.ui.task.MySPFacebookAuthListener;
import com.bradevik.android.ui.task.MySPProfileInfoTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.MySpProfileSortBar;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * <p>
 * Description: My BradeVik Result Page
 * </p>
 */

public class MySpHub extends BaseSearchAutoScrollListActivity implements MyBusinessListAdapter.CallBusinessPhone,MyPeopleListAdapter.CallPeoplePhone,
        MyReviewListAdapter.MyReviewInterface, GoogleApiClient.ConnectionCallbacks {
    private final static String TAG = "MySpHub";

    /**
     * Keeps the last response and the command that is reused for every request. Each getter
     * returns null, not an empty list, when its section is absent or empty, so callers must check
     * for null.
     */
    protected static class StateHolder {
        public SPResponse searchResult;
        public MySPCommand command;

        public StateHolder() {
        }

        /**
         * Returns null when no response is stored, for example right after restartSearchTask or
         * deleteRecordTask sets searchResult to null.
         */
        public MySPListing getMySPListing() {
            if (null != searchResult && null != searchResult.mySpListing) {
                return searchResult.mySpListing;
            } else {
                return null;
            }
        }

        /**
         * Returns the businesses only when there is at least one. An empty list comes back as
         * null, which updateListAdapter treats as the empty case; getMyPeople and getMyReviews
         * follow the same rule.
         */
        public ArrayList<SPBusiness> getMyBusiness() {
            if (null != getMySPListing() && null != getMySPListing().businesses && getMySPListing().businesses.size() > 0) {
                return getMySPListing().businesses;
            } else {
                return null;
            }
        }

        public ArrayList<SPPeople> getMyPeople() {
            if (null != getMySPListing() && null != getMySPListing().people && getMySPListing().people.size() > 0) {
                return getMySPListing().people;
            } else {
                return null;
            }
        }

        public ArrayList<SPReview> getMyReviews() {
            if (null != getMySPListing() && null != getMySPListing().userReviews && getMySPListing().userReviews.size() > 0) {
                return getMySPListing().userReviews;
            } else {
                return null;
            }
        }
    }

    /**
     * There is one adapter per tab, and only one is attached to the list at a time, chosen by
     * updateListAdapter from the sort bar.
     */
    protected MyBusinessListAdapter mBusinessListAdapter;
    protected MyPeopleListAdapter mPeopleListAdapter;
    protected MyReviewListAdapter mReviewListAdapter;
    private ListView mMySpList;
    protected MySpProfileSortBar mSortBar;
    private StateHolder mStateHolder;
    private TextView mMySpNickName;
    private String mNickName;
    private boolean dialogShown = false;
    private MySPDataTask mSearchTask;
    /**
     * Rebuilt before each list or delete request. executeSearchTask reads it only when it creates
     * a new task, which is why every caller sets mSearchTask to null after changing it.
     */
    private StringBuilder mBaseUrl;
    private MySPProfileInfoTask mProfileSearchTask;
    /**
     * Set when the nickname click opens the edit-profile screen; onResume then reloads the
     * nickname from preferences and clears this flag.
     */
    private boolean profileUpdated = false;
    private TextView mWelcomeText;
    /**
     * List position of the last clicked item, or -1 when there is none; it identifies the item
     * whose action bar must be collapsed on the next click.
     */
    private int prevIndex = -1;
    private RelativeLayout profileHeader;
    private View mHeaderLayout;
    private boolean visibility;
    /**
     * Set by PhoneCallListener when a call goes off-hook and read once by onResume, which then
     * clears it.
     */
    private boolean isPhoneCalling = false;
    private PhoneCallListener phoneListener;
    /**
     * True after a business or review click and false after a people click; setIsBusiness can also
     * change it. The phone listener reacts only while it is true.
     */
    private boolean isBusiness = true;
    protected boolean callOriginatedFromApp = false;
    private ImplSubmitTask mImplSubmitTask;
    private ImplCommand implCommand;
    AlertDialog alertDialog;
    /**
     * Details of the most recently clicked entry, filled by onItemClick and read by the action
     * methods. type is "Biz", "People" or "Review", and stays null until the first click.
     */
    private String type;
    private String phone;
    private String rid;
    private String contactName;
    private BusinessListing mBusinessListing;
    private Address contactAddress;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop. The sign-out handler
     * uses it to delete the saved credential.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Static reference set in onCreate. onDestroy clears it only if it still points to that
     * instance, so destroying an older instance leaves a newer one in place.
     */
    static MySpHub mySpHub;

    /**
     * Registered in initUI only when calling is available, and unregistered in onDestroy. It
     * reacts only to OFFHOOK, and only when the last click was a business or review and the call
     * was flagged as coming from the app. It never resets isPhoneCalling; onResume does that.
     */
    private class PhoneCallListener extends PhoneStateListener {
        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.d(TAG, "phone state listener:" + String.valueOf(isBusiness));
            if (isBusiness && callOriginatedFromApp) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.i(LOG_TAG, "OFFHOOK");
                        isPhoneCalling = true;
                        break;
                }
            }
        }
    }

    /**
     * Closes the action bar of the previously expanded element, then sets the group on that
     * element's adapter again so the list redraws with the bar closed.
     */
    private void collapsePrevItem(Object element) {
        if (element instanceof SPBusiness) {
            SPBusiness aBus = (SPBusiness) element;
            if (aBus.getActionBar()) {
                aBus.setActionBar(false);
            }
            mBusinessListAdapter.setGroup(mStateHolder.getMyBusiness());
        } else if (element instanceof SPPeople) {
            SPPeople aPeople = (SPPeople) element;
            if (aPeople.getActionBar()) {
                aPeople.setActionBar(false);
            }
            mPeopleListAdapter.setGroup(mStateHolder.getMyPeople());
        } else if (element instanceof SPReview) {
            SPReview aReview = (SPReview) element;
            if (aReview.getActionBar()) {
                aReview.setActionBar(false);
            }
            mReviewListAdapter.setGroup(mStateHolder.getMyReviews());
        }
    }

    /**
     * Sets the adapter group again for the element's type, so a freshly toggled action bar is
     * drawn.
     */
    private void setMySpGroup(Object element) {
        if (element instanceof SPBusiness) {
            mBusinessListAdapter.setGroup(mStateHolder.getMyBusiness());
        } else if (element instanceof SPPeople) {
            mPeopleListAdapter.setGroup(mStateHolder.getMyPeople());
        } else if (element instanceof SPReview) {
            mReviewListAdapter.setGroup(mStateHolder.getMyReviews());
        }
    }

    /**
     * Toggles the clicked item's action bar and stores its details for later actions. Example: a
     * first click on position 3 opens its bar and, with prevIndex at -1, only redraws. A second
     * click on 3 closes the bar. A later click on 5 opens 5's bar and collapses 3 through
     * collapsePrevItem.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean showTray = false;

        // The item is read through the list's own adapter, and prevIndex is later resolved the
        // same way. An element of none of the three types leaves type and the contact fields
        // unchanged, but prevIndex is still updated.
        final Object element = parent.getAdapter().getItem(position);
        if (element instanceof SPBusiness) {
            isBusiness = true;
            type = "Biz";
            SPBusiness aBus = (SPBusiness) element;
            showTray = aBus.getActionBar();
            aBus.setActionBar(!showTray);
            // When the same position is clicked while its bar is closed, the bar is forced open.
            if (prevIndex == position && !showTray) {
                aBus.setActionBar(true);
            }
            // A business click always replaces mBusinessListing; the lid is copied only when it is
            // non-empty, so a listing without a lid has no key for info or delete.
            mBusinessListing = new BusinessListing();
            mBusinessListing.name = aBus.name;
            contactName = aBus.name;

            // phone falls back to "" rather than null, so callPhone and the people branch of
            // deleteRecordTask always receive a string.
            if (null != aBus.contact && !StringUtils.isEmpty(aBus.contact.phone)) {
                phone = aBus.contact.phone;
                aBus.contact.phone = aBus.contact.phone;
            } else {
                phone = "";
            }
            if (!StringUtils.isEmpty(aBus.lid)) {
                mBusinessListing.lid = aBus.lid;
            }
            // contactAddress becomes null when the entry has none; saveContact then passes "" for
            // the address and displayMap passes null.
            if (null != aBus.address) {
                if (contactAddress == null) {
                    contactAddress = new Address();
                }
                contactAddress = aBus.address;
                mBusinessListing.address = aBus.address;
            } else {
                contactAddress = null;
            }
        } else if (element instanceof SPPeople) {
            type = "People";
            isBusiness = false;
            SPPeople aPeople = (SPPeople) element;
            showTray = aPeople.getActionBar();
            aPeople.setActionBar(!showTray);
            if (prevIndex == position && !showTray) {
                aPeople.setActionBar(true);
            }
            // Missing name parts become "", so a person with only the first name Ann gives "Ann "
            // and a person with no name gives " ". A people click leaves mBusinessListing as the
            // earlier click set it.
            if (aPeople.name != null) {
                String fName = TextUtils.isEmpty(aPeople.name.firstName) == true ? "" : aPeople.name.firstName;
                String lName = TextUtils.isEmpty(aPeople.name.lastName) == true ? "" : aPeople.name.lastName;
                contactName = fName + " " + lName;
            } else {
                contactName = "";
            }

            if (null != aPeople.contact && !StringUtils.isEmpty(aPeople.contact.phone)) {
                phone = aPeople.contact.phone;
                aPeople.contact.phone = aPeople.contact.phone;
            } else {
                phone = "";
            }
            if (null != aPeople.address) {
                if (contactAddress == null) {
                    contactAddress = new Address();
                }
                contactAddress = aPeople.address;
            } else {
                contactAddress = null;
            }
        } else if (element instanceof SPReview) {
            type = "Review";
            isBusiness = true;
            SPReview aReview = (SPReview) element;
            showTray = aReview.getActionBar();
            aReview.setActionBar(!showTray);
            if (prevIndex == position && !showTray) {
                aReview.setActionBar(true);
            }

            if (null != aReview.contact && !StringUtils.isEmpty(aReview.contact.phone)) {
                phone = aReview.contact.phone;
                aReview.contact.phone = aReview.contact.phone;
            } else {
                phone = "";
            }
            // mBusinessListing and contactName are replaced only when the review carries a lid;
            // otherwise the values from an earlier click stay.
            if (!StringUtils.isEmpty(aReview.getLid())) {
                mBusinessListing = new BusinessListing();
                mBusinessListing.lid = aReview.getLid();
                mBusinessListing.name = aReview.getBusinessName();
                contactName = aReview.getBusinessName();
            }
            if (null != aReview.address) {
                if (contactAddress == null) {
                    contactAddress = new Address();
                }
                contactAddress = aReview.address;
                if (mBusinessListing != null) {
                    mBusinessListing.address = aReview.address;
                }
            } else {
                contactAddress = null;
            }
            // The review id is the key deleteRecordTask uses in the review delete URL.
            rid = aReview.getReviewId();
        }
        Log.d(TAG, prevIndex + "," + position + "," + showTray);
        // update list to show once item is on
        if (prevIndex != -1 && prevIndex != position) {
            // Only a previously expanded, different item is collapsed. Otherwise the clicked
            // element's group is set again so its toggled bar shows.
            collapsePrevItem(parent.getAdapter().getItem(prevIndex));
        } else {
            setMySpGroup(element);
        }
        prevIndex = position;
    }

    /**
     * Opens the map with the last clicked address and name. When the map is unavailable, it only
     * shows a toast.
     */
    public void displayMap() {
        if (BradevikApplication.MAP_AVAILABLE) {
            Log.d(TAG, "contact name:" + contactName);
            Intent aMapIntent = new Intent(MySpHub.this, DefaultMapViewActivity.class);
            aMapIntent.putExtra("com.bradevik.android.activity.address", contactAddress);
            aMapIntent.putExtra("com.bradevik.android.activity.name", contactName);
            startActivity(aMapIntent);
        } else {
            NotificationsUtils.toastShortMessage("Google Map is unavailable");
        }
    }

    /**
     * Resumes the action that asked for a permission: code 100 retries callPhone and code 101 runs
     * saveContact. An empty grant array, as from a cancelled request, counts as denied. Other
     * codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    Toast.makeText(MySpHub.this, "Call Phone Permission Denied", Toast.LENGTH_SHORT).show();
                }
                return;
            case REQUEST_CODE_SAVE_CONTACT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveContact();
                } else {
                    Toast.makeText(MySpHub.this, "Read Contact Permission Denied", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Places a direct ACTION_CALL to the last clicked phone. On API 23 and above without
     * CALL_PHONE it only requests the permission and returns; the call is made when
     * onRequestPermissionsResult calls this method again with the permission granted.
     */
    public void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * The two codes must stay distinct, since onRequestPermissionsResult tells the actions apart
     * by them alone.
     */
    private final int REQUEST_CODE_CALL_PHONE = 100;
    private final int REQUEST_CODE_SAVE_CONTACT = 101;

    /**
     * Does nothing until a business click, or a review click with a lid, has created
     * mBusinessListing.
     */
    public void startBusinessDetail() {
        if (mBusinessListing != null) {
            LaunchActivityUtils.startBusinessDetail(MySpHub.this, mBusinessListing, "", 0);
        }
    }

    /**
     * Creates a contact entry from the last click's name and phone, with the address as its
     * toString or "" when it is absent.
     */
    public void saveContact() {
        LaunchActivityUtils.createContactEntryHelper(this, contactName, phone,
                contactAddress != null ? contactAddress.toString() : "");
    }

    /**
     * Uses the same permission pattern as callPhone, for WRITE_CONTACTS with code 101.
     */
    public void savePermissionContact() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, REQUEST_CODE_SAVE_CONTACT);
            } else {
                saveContact();
            }
        } else {
            saveContact();
        }
    }

    /**
     * Order matters here. The client must exist before onStart connects it, and initUI must run
     * before onNewIntent, because onNewIntent writes to mMySpNickName and reads mSortBar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this).addApi(Auth.CREDENTIALS_API)
                .build();
        setContentView();
        initUI();
        onNewIntent(getIntent());
        mySpHub = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop, so the client is connected only while the activity
        // is visible.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    /**
     * Unregistering with LISTEN_NONE stops telephony callbacks from reaching this activity after
     * it is gone.
     */
    @Override
    public void onDestroy() {
        if (phoneListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mySpHub == this) {
            mySpHub = null;
        }
        super.onDestroy();
    }

    /**
     * Returns the most recently created instance. It is null until the first onCreate and again
     * once that instance is destroyed.
     */
    public static MySpHub getInstance() {
        return mySpHub;
    }

    /**
     * After a return from edit profile, the nickname is reloaded; an empty stored nickname leaves
     * the old text. With the PhoneOK feature on and a call gone off-hook, the dialog is shown once
     * and both flags are reset, so the next resume does not show it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Config.collectLifecycleData();

        if (profileUpdated == true) {
            if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
                mMySpNickName.setText(ViewUtils.setTextStyleItalic(BradevikPreferences.getNickName()));
            }
            profileUpdated = false;
        }
        Log.d(TAG, "phone calling:" + String.valueOf(isPhoneCalling));
        if (BradevikPreferences.TURNON_PHONEOK_FEATURE) {
            if (true == isPhoneCalling) {
                ViewUtils.phoneOKFeatureDialog(MySpHub.this);
                isPhoneCalling = false;
                callOriginatedFromApp = false;
            }
        }

        // set the highlight because we've arrived here
        mNavBaradapter.setHighlight(0);
        closeMenu();

    }

    @Override
    protected void setContentView() {
        // Uses the shared listing layout; the base class supplies the list, footer, empty text and
        // progress views used below.
        super.setContentView(R.layout.business_listing_layout);
    }

    /**
     * Inflates the profile header with no parent and adds it to the list before the first
     * setAdapter call, which older Android versions require for header views.
     */
    @Override
    protected void initUI() {
        super.initUI();

        mMySpList = getListView();
        mHeaderLayout = getLayoutInflater().inflate(R.layout.mysp_profile_header,
                null);
        mSortBar = (MySpProfileSortBar) mHeaderLayout
                .findViewById(R.id.action_sortbar);

        mWelcomeText = (TextView) mHeaderLayout
                .findViewById(R.id.welcome_text);
        mWelcomeText.setText(ViewUtils.setTextStyleItalic("Welcome "));
        mMySpList.addHeaderView(mHeaderLayout);
        mMySpNickName = (TextView) mHeaderLayout
                .findViewById(R.id.mysp_nickname);
        mBusinessListAdapter = new MyBusinessListAdapter(
                MySpHub.this);
        mBusinessListAdapter.setCallback(this);
        mMySpList.setAdapter(mBusinessListAdapter);

        mPeopleListAdapter = new MyPeopleListAdapter(
                MySpHub.this);
        mPeopleListAdapter.setCallback(this);
        mReviewListAdapter = new MyReviewListAdapter(
                MySpHub.this);
        mReviewListAdapter.setCallback(this);

        profileHeader = (RelativeLayout) mHeaderLayout
                .findViewById(R.id.profile_header);
        // set the highlight because we've arrived here
        mNavBaradapter.setHighlight(0);
        // Users with a non-empty Facebook id get a white nickname that does nothing on click.
        // Other users can tap it to open MySpEditProfile with their consumer id; profileUpdated is
        // set first so onResume refreshes the name.
        if (BradevikPreferences.user != null && BradevikPreferences.user.mFbId != null && BradevikPreferences.user.mFbId.length() > 0) {
            mMySpNickName.setTextColor(Color.WHITE);
        } else {
            mMySpNickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent aEditProfile = new Intent(MySpHub.this,
                            MySpEditProfile.class);
                    aEditProfile.putExtra("com.bradevik.android.userId",
                            BradevikPreferences.getConsumerId());
                    profileUpdated = true;
                    startActivity(aEditProfile);
                }
            });
        }

        // The call-state listener is registered only when calling is available, matching the null
        // check in onDestroy.
        if (BradevikApplication.CALLING_AVAILABLE) {
            phoneListener = new PhoneCallListener();
            TelephonyManager telephonyManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        mNavBar.updateButtonforMySPHub();
        if (mNavBar != null) {
            // If an email is stored, this asks the Credentials API to delete the credential built
            // from that email and password. The result is only logged, and logout goes ahead
            // without waiting for it. It then clears the login, opens MySpHome with CLEAR_TOP and
            // finishes this screen.
            mNavBar.signOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete the credential from store
                    if(BradevikPreferences.getUserEmail() != null){
                        Credential credential = new Credential.Builder(BradevikPreferences.getUserEmail())
                                .setPassword(BradevikPreferences.getPassword()).build();

                        Auth.CredentialsApi.delete(mGoogleApiClient,credential).setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                                if (status.isSuccess()){
                                    Log.d(TAG,"Credential successfully deleted.");
                                } else {
                                    Log.d(TAG,"Credential not deleted successfully.");
                                }
                            }
                        });
                    }

                    BradevikPreferences.logoutUser();
                    updateMySpLogin("", true);
                    Intent aHomePgIntent = new Intent(MySpHub.this, MySpHome.class);
                    aHomePgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(aHomePgIntent);
                    finish();

                }
            });
        }
    }

    /**
     * Reuses mSearchTask if one exists, otherwise creates one with the current mBaseUrl. On
     * success with a mySpListing, the listener stores the response and redraws; an error or a
     * response without a listing produces a toast instead.
     */
    protected void executeSearchTask() {
        if (mSearchTask == null) {
            mSearchTask = new MySPDataTask(mBaseUrl.toString());
        }

        mSearchTask.execute(mStateHolder.command);
        mSearchTask.setSearchTaskListener(new SearchTaskListener() {
            @Override
            public void onSearchComplete(SPResponse response, Exception error) {
                if (error != null) {
                    NotificationsUtils.toastReasonForFailure(MySpHub.this.getBaseContext(),
                            error);
                } else {
                    if (response != null && response.mySpListing != null) {
                        updateSearchResults(response);
                        updateListAdapter();
                    } else {
                        NotificationsUtils.toastReasonForFailure(
                                MySpHub.this.getBaseContext(), new Exception(
                                        "Empty Response"));
                    }
                }

            }
        });
    }

    /**
     * Picks the adapter by sort bar: 1 for businesses, 2 for people, 3 for reviews. It attaches
     * that adapter, sets its group and hides the footer. For example, tab 2 with no saved people,
     * or any other sort bar value, shows the empty view.
     */
    protected void updateListAdapter() {
        if (mSortBar.getSortBar() == 1) {
            if (null != mStateHolder.getMyBusiness() && mStateHolder.getMyBusiness().size() > 0) {
                mMySpList.setAdapter(mBusinessListAdapter);
                mBusinessListAdapter.setGroup(mStateHolder.getMyBusiness());
                mListFooter.setVisibility(View.INVISIBLE);
            } else {
                setEmptyView();
            }
        } else if (mSortBar.getSortBar() == 2) {
            if (null != mStateHolder.getMyPeople() && mStateHolder.getMyPeople().size() > 0) {
                mMySpList.setAdapter(mPeopleListAdapter);
                mPeopleListAdapter.setGroup(mStateHolder.getMyPeople());
                mListFooter.setVisibility(View.INVISIBLE);
            } else {
                setEmptyView();
            }
        } else if (mSortBar.getSortBar() == 3) {
            if (null != mStateHolder.getMyReviews() && mStateHolder.getMyReviews().size() > 0) {
                mMySpList.setAdapter(mReviewListAdapter);
                mReviewListAdapter.setGroup(mStateHolder.getMyReviews());
                mListFooter.setVisibility(View.INVISIBLE);
            } else {
                setEmptyView();
            }
        } else {
            setEmptyView();
        }
    }

    /**
     * Builds a two-part message. The first part is the no-result text with the section name, the
     * second part is the section's hint, and firstSet's length marks the split. For a 20-character
     * first part in a 60-character message, characters 0 to 20 are bold in one colour and 20 to 60
     * bold italic in another.
     */
    @Override
    protected void setEmptyView() {
        int sortBarType = mSortBar.getSortBar();
        String firstSet = null;
        StringBuilder sb = new StringBuilder();
        mEmptyProgress.setVisibility(View.GONE);

        switch (sortBarType) {
            case 1:
                sb.append(getString(R.string.my_sp_no_searchresult, "Businesses."));
                firstSet = sb.toString();
                sb.append(getString(R.string.my_sp_no_business));
                break;

            case 2:
                sb.append(getString(R.string.my_sp_no_searchresult, "People."));
                firstSet = sb.toString();
                sb.append(getString(R.string.my_sp_no_people));
                break;

            case 3:
                sb.append(getString(R.string.my_sp_no_searchresult, "Reviews."));
                firstSet = sb.toString();
                sb.append(getString(R.string.my_sp_no_review));
                break;

            default:
                break;
        }

        SpannableString content = new SpannableString(sb);
        content.setSpan(new ForegroundColorSpan(0xFFE4ECF1), 0, firstSet.length(), 0);
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, firstSet.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(0xFFB6CFE0), firstSet.length(), sb.length(), 0);
        content.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), firstSet.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEmptyText.setText(content);
    }


    /**
     * Clears the stored response and all three adapters, then maps the sort bar to a list
     * operation: 1 gives 4 and business/all, 2 gives 7 and people/all, 3 gives 14 and review/all.
     * mSearchTask is set to null so a new task uses the new URL, and prevIndex is reset because
     * the old positions no longer apply.
     */
    public void restartSearchTask() {
        mStateHolder.searchResult = null;
        mBusinessListAdapter.clear();
        mPeopleListAdapter.clear();
        mReviewListAdapter.clear();
        mListFooter.setVisibility(View.VISIBLE);
        mSearchTask = null;

        if (mSortBar.getSortBar() == 1) {
            mStateHolder.command.operation = 4;
        } else if (mSortBar.getSortBar() == 2) {
            mStateHolder.command.operation = 7;
        } else if (mSortBar.getSortBar() == 3) {
            mStateHolder.command.operation = 14;
        }

        // The base is picked by environment: production first, then Cfit, then Ppt, otherwise the
        // last one. The same chain appears in deleteRecordTask and onNewIntent, so a change must
        // be made in all three.
        String all_business_url = AppConfig.isProduction() ? "https://m.directory.example/1/api/mydirectory/"
                : (AppConfig.isCfit() ? "https://m-cfit.directory.example/1/api/mydirectory/"
                : (AppConfig.isPpt() ? "https://m-ppt.directory.example/1/api/mydirectory/"
                : "https://m-pm.directory.example/1/api/mydirectory/"));
        mBaseUrl = new StringBuilder(all_business_url);

        if (mStateHolder.command.operation == 4) {
            mBaseUrl.append("business/all.json");
        } else if (mStateHolder.command.operation == 7) {
            mBaseUrl.append("people/all.json");
        } else if (mStateHolder.command.operation == 14) {
            mBaseUrl.append("review/all.json");
        }

        setLoadingView();
        prevIndex = -1;
        executeSearchTask();
    }

    /**
     * The positive button, labelled by the caller and given "Cancel" by deleteRecord, closes the
     * dialog and, for business entries, resets the adapter's swipe gallery. The negative button,
     * labelled Delete, runs deleteRecordTask. alertDialog is assigned below, before either button
     * can be pressed.
     */
    public void showDeleteAlert(String title, String message, String positiveButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                alertDialog.dismiss();
                                if (type.equals("Biz")) {
                                    Log.d(TAG, "Business ");
                                    mBusinessListAdapter.resetSwipeActionGallery("Delete");
                                    mBusinessListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                )
                .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                alertDialog.dismiss();
                                deleteRecordTask();
                            }
                        }
                );
        builder.setMessage(message);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reads type and the details stored by onItemClick, so it expects an earlier click. For
     * reviews the title is built from mBusinessListing's name.
     */
    public void deleteRecord() {
        if (type.equals("Biz")) {
            showDeleteAlert(mBusinessListing.name, "This listing will be deleted from your saved businesses.", "Cancel");
        } else if (type.equals("People")) {
            showDeleteAlert(contactName, "This listing will be deleted from your saved people", "Cancel");
        } else if (type.equals("Review")) {
            showDeleteAlert(mBusinessListing.name + " Review", "This review will be deleted from your saved reviews", "Cancel");
        }
    }

    /**
     * Picks the target by sort bar, not by type: 1 gives operation 3 keyed by the business lid, 2
     * gives 6 keyed by phone, 3 gives 15 keyed by review id. A missing key only shows a toast and
     * sends no request. The response goes through the same listener as a list request, so it
     * replaces searchResult and redraws the list.
     */
    public void deleteRecordTask(){
        String all_business_url = AppConfig.isProduction() ? "https://m.directory.example/1/api/mydirectory/"
                : (AppConfig.isCfit() ? "https://m-cfit.directory.example/1/api/mydirectory/"
                : (AppConfig.isPpt() ? "https://m-ppt.directory.example/1/api/mydirectory/"
                : "https://m-pm.directory.example/1/api/mydirectory/"));
        mBaseUrl = new StringBuilder(all_business_url);
        mStateHolder.searchResult = null;
        mListFooter.setVisibility(View.VISIBLE);
        mSearchTask = null;
        prevIndex = -1;

        if (mSortBar.getSortBar() == 1) {
            mStateHolder.command.operation = 3;
            if (null != mBusinessListing && !StringUtils.isEmpty(mBusinessListing.lid)) {
                mBaseUrl.append("business" + "/delete/" + mBusinessListing.lid + ".json");
                mBusinessListAdapter.clear();
                setLoadingView();
                executeSearchTask();
            } else {
                NotificationsUtils.toastReasonForFailure(MySpHub.this.getBaseContext(), new Exception("Can't delete record,business lid not found"));
            }
        } else if (mSortBar.getSortBar() == 2) {
            mStateHolder.command.operation = 6;

            if (!StringUtils.isEmpty(phone)) {
                mBaseUrl.append("people" + "/delete/" + phone + ".json");
                mPeopleListAdapter.clear();
                setLoadingView();
                executeSearchTask();
            } else {
                NotificationsUtils.toastReasonForFailure(MySpHub.this.getBaseContext(), new Exception("Can't delete record,phone number not found"));
            }
        } else if (mSortBar.getSortBar() == 3) {
            mStateHolder.command.operation = 15;
            if (!StringUtils.isEmpty(rid)) {
                mBaseUrl.append("review" + "/delete/" + rid + ".json");
                mReviewListAdapter.clear();
                setLoadingView();
                executeSearchTask();
            } else {
                NotificationsUtils.toastReasonForFailure(MySpHub.this.getBaseContext(), new Exception("Can't delete record,review id not found"));
            }
        }
    }

    /**
     * StateHolder's getters read every section from this response.
     */
    protected void updateSearchResults(SPResponse result) {
        mStateHolder.searchResult = result;
    }

    /**
     * Works only with a "nickname" extra; without one it shows a toast and leaves mStateHolder
     * unset. An empty nickname hides the field and fetches the profile instead. Every valid intent
     * creates a fresh StateHolder and command.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null && intent.hasExtra("nickname")) {
            mNickName = intent.getStringExtra("nickname");

            if (!StringUtils.isEmpty(mNickName)) {
                mMySpNickName.setText(ViewUtils.setTextStyleItalic(mNickName + " "));
            } else {
                mMySpNickName.setVisibility(View.GONE);
                executeUserProfileRetrievalTask();
            }
            Log.d(TAG, "nick name:" + mNickName);
            mStateHolder = new StateHolder();
            mStateHolder.command = new MySPCommand();
            mStateHolder.command.userId = BradevikPreferences.getConsumerId();
            String all_business_url = AppConfig.isProduction() ? "https://m.directory.example/1/api/mydirectory/"
                    : (AppConfig.isCfit() ? "https://m-cfit.directory.example/1/api/mydirectory/"
                    : (AppConfig.isPpt() ? "https://m-ppt.directory.example/1/api/mydirectory/"
                    : "https://m-pm.directory.example/1/api/mydirectory/"));
            mBaseUrl = new StringBuilder(all_business_url);


            // Only sort bar 1 sets an operation here; for other values the operation keeps
            // whatever MySPCommand starts with, and the suffix below follows from that.
            if (mSortBar.getSortBar() == 1) {
                mStateHolder.command.operation = 4;
            }

            if (mStateHolder.command.operation == 4) {
                mBaseUrl.append("business/all.json");
            } else if (mStateHolder.command.operation == 7) {
                mBaseUrl.append("people/all.json");
            } else if (mStateHolder.command.operation == 14) {
                mBaseUrl.append("review/all.json");
            }
            Log.d(TAG, "calling url:" + mBaseUrl.toString());
            executeSearchTask();
        } else {
            Log.d(TAG, "no nickname with intent");
            NotificationsUtils.toastReasonForFailure(MySpHub.this.getBaseContext(), new Exception("No Valid User"));
        }
    }


    /**
     * Posts the consumer id as userId to the profile endpoint. A null response is ignored. A
     * parsed user with a nickname is saved to preferences and shown, which undoes the hiding done
     * in onNewIntent.
     */
    public void executeUserProfileRetrievalTask() {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("userId",
                BradevikPreferences.getConsumerId()));

        String userProfile_url = AppConfig.isProduction() ? "https://social.directory.example/msp/user/profile/all.json"
                : (AppConfig.isCfit() ? "https://social-test.directory.example/msp/user/profile/all.json"
                : (AppConfig.isPpt() ? "https://social-test.directory.example/msp/user/profile/all.json"
                : "https://social-test.directory.example/msp/user/profile/all.json"));
        mProfileSearchTask = new MySPProfileInfoTask(userProfile_url, nameValuePairs);
        mProfileSearchTask.execute();
        mProfileSearchTask.setSearchTaskListener(new MySPFacebookAuthListener() {
            @Override
            public void onRequestComplete(JSONObject response, Exception error) {

                if (response == null) {
                    return;
                }
                CSGListing aFbUser = SPFacebookResponseParser.parse(response);
                if (null != aFbUser && !StringUtils.isEmpty(aFbUser.mNickname)) {
                    BradevikPreferences.setUser(aFbUser);

                    mMySpNickName.setText(ViewUtils.setTextStyleItalic(aFbUser.mNickname));
                    mMySpNickName.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Non-cancellable dialog asking whether the phone was right. Yes shows the result dialog with
     * its default image. No first submits the wrong-phone flag, then shows the result dialog with
     * the alternate image.
     */
    public void messageDialog() {

        final Dialog myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.phone_data_check_layout);
        myDialog.setCancelable(false);

        ImageButton phoneOKYesBtn = (ImageButton) myDialog.findViewById(R.id.phoneok_yes);
        ImageButton phoneOKNoBtn = (ImageButton) myDialog.findViewById(R.id.phoneok_no);

        phoneOKYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                showPhoneDataCheckYesDialog(0);
            }
        });

        phoneOKNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhoneNoCheck();
                myDialog.dismiss();
                showPhoneDataCheckYesDialog(1);
            }
        });
        myDialog.getWindow().setBackgroundDrawableResource(R.color.transparent_black);
        myDialog.show();
        setDialogLayoutParams(myDialog);
    }

    /**
     * Copies the window's current attributes so only width and height change to fill the screen;
     * it is called after show here.
     */
    private void setDialogLayoutParams(Dialog myDialog) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(myDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        myDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * A phoneNoCheck of 0 keeps the layout's image, and any other value swaps in the alternate
     * one. The dialog closes itself through the fade below.
     */
    private void showPhoneDataCheckYesDialog(int phoneNoCheck) {

        View view = getLayoutInflater().inflate(R.layout.phone_data_check_yes, null);
        ImageView phoneOK = (ImageView) view.findViewById(R.id.phoneok_yes);

        if (phoneNoCheck != 0)
            phoneOK.setImageResource(R.drawable.phoneok_yikes);

        final Dialog myDialog = new Dialog(this);
        myDialog.setContentView(view);

        myDialog.getWindow().setBackgroundDrawableResource(R.color.transparent_black);
        myDialog.show();
        setDialogLayoutParams(myDialog);

        fadeOutAnimationDialog(myDialog, view);
    }

    /**
     * Waits 2000 ms, then fades from fully opaque to transparent over 1000 ms, and dismisses the
     * dialog when the animation ends, so it is visible about three seconds.
     */
    private void fadeOutAnimationDialog(final Dialog myDialog, final View view) {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setStartOffset(2000);
        anim.setDuration(1000);
        view.setAnimation(anim);
        view.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                myDialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds the update URL from the environment base plus the lid of mBusinessListing and
     * ".json", then submits it as a flag-data action.
     */
    public void submitPhoneNoCheck() {

        StringBuilder urlImprove = new StringBuilder();
        String bizUrl = AppConfig.isProduction() ? "https://m.directory.example/1/api/update/lid/"
                : (AppConfig.isCfit() ? "https://m-cfit.directory.example/1/api/update/lid/"
                : (AppConfig.isPpt() ? "https://m-ppt.directory.example/1/api/update/lid/"
                : "https://m-pm.directory.example/1/api/update/lid/"));

        urlImprove.append(bizUrl);
        urlImprove.append(mBusinessListing.lid + ".json");
        Log.d(TAG,"out of biz url:"+urlImprove+mBusinessListing.lid);
        executeImplSubmitTask(urlImprove.toString(), ImplCommand.ACTION_FLAG_DATA);
    }

    @Override
    public void setIsBusiness(boolean b) {
        isBusiness = b;
    }



    /**
     * Tries to cancel a submit still in progress, logging only when cancel returned false and the
     * task is still not cancelled. The reference is dropped in every case.
     */
    private void cancelImplTask() {
        if (mImplSubmitTask != null && mImplSubmitTask.getStatus() != AsyncTask.Status.FINISHED && !mImplSubmitTask.cancel(true)
                && !mImplSubmitTask.isCancelled())
            Log.i(TAG, "onPause() improve listing task cancel failed");
        mImplSubmitTask = null;
    }

    /**
     * Cancels any earlier submit first. The one ImplCommand is reused across submits, with
     * operation, action and wrongPhone overwritten each time. An error, or a response carrying an
     * error, produces a toast.
     */
    private void executeImplSubmitTask(String url, int operation) {

        cancelImplTask();
        if (null == implCommand) {
            implCommand = new ImplCommand();
        }
        implCommand.operation = operation;
        implCommand.action = "tag";
        implCommand.wrongPhone = true;

        mImplSubmitTask = new ImplSubmitTask(implCommand, url);

        mImplSubmitTask.execute();
        mImplSubmitTask.setSearchTaskListener(new SearchTaskListener() {

            @Override
            public void onSearchComplete(SPResponse response, Exception error) {
                if (error != null) {
                    NotificationsUtils.toastReasonForFailure(MySpHub.this.getBaseContext(),
                            error);
                } else {
                    if (response != null && response.error != null) {
                        NotificationsUtils.toastShortMessage(MySpHub.this.getBaseContext(),"Improvelisting cannot be posted , please try again later");
                    }
                }
            }

        });
    }

    /**
     * The adapters set this before a call so that PhoneCallListener counts only calls started from
     * this screen.
     */
    @Override
    public void setCallGeneratedFromApp(boolean b) {
        callOriginatedFromApp = b;
    }

    /**
     * Dials with the phone and name passed by the adapter, not with the fields stored by
     * onItemClick; callBusinessPhone does the same.
     */
    @Override
    public void callPeoplePhone(String phone, String name) {
        LaunchActivityUtils.dialer(this, phone, name);
    }

    @Override
    public void callBusinessPhone(String phone, String name) {
        LaunchActivityUtils.dialer(this, phone, name);
    }

    /**
     * Base-class hooks this screen does not use; getCurrentNavigation returns null.
     */
    @Override
    protected void onLocationChanged() {

    }

    @Override
    protected void updateBusinessCategory() {

    }

    @Override
    protected void onPause(){
        super.onPause();
        Config.pauseCollectingLifecycleData();
    }

    @Override
    public void autoLoadResult() {

    }

    @Override
    public SPNavigation getCurrentNavigation() {
        return null;
    }

    // Handles the info, delete and map actions of a list item
    public void onActionClick(String label) {
        // Labels are compared ignoring case, and any other label does nothing.
        if(label.equalsIgnoreCase("info")) {
            startBusinessDetail();
        } else if (label.equalsIgnoreCase("delete")){
            deleteRecord();
        } else if (label.equalsIgnoreCase("map")){
            displayMap();
        }
    }

    /**
     * Required by ConnectionCallbacks; nothing happens on connect or suspension.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
