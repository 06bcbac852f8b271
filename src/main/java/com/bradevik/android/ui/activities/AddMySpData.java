/*
 * Performs a single MyBradevik add or remove call for the command parcelled into the launching
 * intent. onCreate reads the command, then either runs executeSearchTask straight away or first
 * opens MySpHome and resumes through onActivityResult. generateBaseUrl maps the command's
 * operation and the environment to an endpoint, MySPDataTask sends it, and the task's listener
 * sets the activity result and closes the screen. The task is held in a field so onPause can
 * cancel it when the activity finishes.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.adobe.mobile.Config;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.command.MySPCommand;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.IntentReference;
import com.bradevik.android.ui.task.MySPDataTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.util.StringUtils;

/**
 * Runs one MyBradevik add or remove request described by the MySPCommand in the intent, signing
 * the user in first if needed, and then always finishes. RESULT_OK is set only when the response
 * confirms the change.
 */
public class AddMySpData extends Activity {

    private static final String TAG = "AddMySPData";

    /**
     * Read from the intent extra in onCreate; executeSearchTask fills its userId and hands it to
     * the task.
     */
    private MySPCommand mCommand;

    /**
     * Created on the first executeSearchTask and reused after that; held so onPause can cancel it.
     */
    private MySPDataTask mSearchTask;

    /**
     * Loading text; only operations 3 and 6 change it from the layout's default.
     */
    private TextView mLoadingMsgView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysp_add_data);
        setTitle("Please wait...");
        mLoadingMsgView = (TextView)findViewById(R.id.empty_text);

        // The extra key must match the one the launching code uses; without the extra mCommand
        // stays null and the activity ends below.
        if( getIntent() != null && getIntent().hasExtra("com.bradevik.android.activites.myspCommand")){
            mCommand = getIntent().getParcelableExtra("com.bradevik.android.activites.myspCommand");
            if ( mCommand.address != null ){
                Log.d(TAG, mCommand.address.toString());
            }
        }

        if( mCommand == null ){
            Log.e(TAG, "Error reading intent data");
            NotificationsUtils.toastUnknownFailure(getBaseContext());
            finish();
            return;
        }

        // operations 3 and 6 remove a business or a person
        if( mCommand.operation == 3 || mCommand.operation == 6 ) {
            mLoadingMsgView.setText("Removing from MyBradevik") ;
        }

        // The return value is dropped, so this call only logs the chosen URL; executeSearchTask
        // computes it again when it creates the task.
        generateBaseUrl();

        // With no consumer id the request has no user, so sign-in runs first. Request code
        // ADD_SP_DATA_REQUEST_CODE_FINISH brings control back to executeSearchTask through
        // onActivityResult.
        if( !TextUtils.isEmpty(BradevikPreferences.getConsumerId())) {
            executeSearchTask();
        }else{
            Intent i = new Intent(getBaseContext(),MySpHome.class);
            // The result MySpHome returns under this request code decides, in onActivityResult,
            // whether the request runs or this activity closes.
            i.putExtra("com.bradevik.android.signInOnly",true);
            startActivityForResult(i, IntentReference.ADD_SP_DATA_REQUEST_CODE_FINISH);
        }
    }

    /**
     * Operations 2 and 3 add or delete a business by lid, and 5 and 6 add or delete a person by
     * phone; the host is production, cfit, ppt, or pm as the fallback. For example, operation 3
     * with lid 123 on production yields the business delete path ending in 123.json. Any other
     * operation, or an empty lid or phone for its operation, returns null.
     */
    private String generateBaseUrl() {
        String baseUrl = null;

        if( mCommand.operation == 2 && !StringUtils.isEmpty(mCommand.lid) ){
            if( AppConfig.isProduction() ){
                baseUrl = "https://m.listings.example/1/api/mysuperpages/business/add/"+mCommand.lid+".json";
            }else if (  AppConfig.isCfit()  ){
                baseUrl = "https://m-cfit.listings.example/1/api/mysuperpages/business/add/"+ mCommand.lid +".json";
            }else if (  AppConfig.isPpt()  ){
                baseUrl = "https://m-ppt.listings.example/1/api/mysuperpages/business/add/"+ mCommand.lid +".json";
            }else{
                baseUrl = "https://m-pm.listings.example/1/api/mysuperpages/business/add/"+ mCommand.lid +".json";
            }
        }else  if( mCommand.operation == 3 && !StringUtils.isEmpty(mCommand.lid) ){
            if( AppConfig.isProduction() ){
                baseUrl = "https://m.listings.example/1/api/mysuperpages/business/delete/" + mCommand.lid+".json";
            }else if (  AppConfig.isCfit()  ){
                baseUrl = "https://m-cfit.listings.example/1/api/mysuperpages/business/delete/"+ mCommand.lid +".json";
            }else if (  AppConfig.isPpt()  ){
                baseUrl = "https://m-ppt.listings.example/1/api/mysuperpages/business/delete/"+ mCommand.lid +".json";
            }else{
                baseUrl = "https://m-pm.listings.example/1/api/mysuperpages/business/delete/" + mCommand.lid+".json";
            }
        }else if( mCommand.operation == 5 && !StringUtils.isEmpty(mCommand.phone) ){
            if( AppConfig.isProduction() ){
                baseUrl = "https://m.listings.example/1/api/mysuperpages/people/add/"+ mCommand.phone+".json";
            }else if (  AppConfig.isCfit()  ){
                baseUrl = "https://m-cfit.listings.example/1/api/mysuperpages/people/add/"+ mCommand.phone +".json";
            }else if (  AppConfig.isPpt()  ){
                baseUrl = "https://m-ppt.listings.example/1/api/mysuperpages/people/add/"+ mCommand.phone +".json";
            }else{
                baseUrl = "https://m-pm.listings.example/1/api/mysuperpages/people/add/"+ mCommand.phone +".json";
            }
        }else  if( mCommand.operation == 6 && !StringUtils.isEmpty(mCommand.phone) ){
            if( AppConfig.isProduction() ){
                baseUrl = "https://m.listings.example/1/api/mysuperpages/people/delete/" + mCommand.phone+".json";
            }else if (  AppConfig.isCfit()  ){
                baseUrl = "https://m-cfit.listings.example/1/api/mysuperpages/people/delete/"+ mCommand.phone +".json";
            }else if (  AppConfig.isPpt()  ){
                baseUrl = "https://m-ppt.listings.example/1/api/mysuperpages/people/delete/"+ mCommand.phone +".json";
            }else{
                baseUrl = "https://m-pm.listings.example/1/api/mysuperpages/people/delete/" + mCommand.phone+".json";
            }
        }

        Log.d(TAG, "getBaseUrl():"+ baseUrl);
        return baseUrl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adobe lifecycle collection starts here and is paused in onPause, keeping the two calls
        // paired.
        Config.collectLifecycleData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling only when isFinishing is true lets a request outlive an ordinary pause; once
        // the activity is closing its result is no longer needed.
        if( isFinishing() && mSearchTask != null ){
            mSearchTask.cancelSearchTask();
        }
        Config.pauseCollectingLifecycleData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK under ADD_SP_DATA_REQUEST_CODE_FINISH starts the request; a cancelled
        // sign-in closes this activity, and any other combination is ignored.
        if( resultCode == RESULT_OK ){
            if( requestCode == IntentReference.ADD_SP_DATA_REQUEST_CODE_FINISH ){
                executeSearchTask();
            }
        }else if( resultCode == RESULT_CANCELED ){
            this.finish();
        }
    }

    protected void executeSearchTask() {
        // Read here rather than in onCreate because sign-in may have just stored the consumer id;
        // the listener compares the response's user id with this value.
        mCommand.userId = BradevikPreferences.getConsumerId();

        if (mSearchTask == null) {
            mSearchTask = new MySPDataTask(generateBaseUrl());
        }
        mSearchTask.updateAddress(false);
        mSearchTask.execute(mCommand);

        // With no errors, operation 3 succeeds when mySpListing is present, and every other
        // operation succeeds only when csgListing's user id matches mCommand.userId ignoring case.
        // A response with errors toasts the first message and leaves the default RESULT_CANCELED,
        // and a null response sets RESULT_CANCELED and toasts the exception or a fixed text.
        mSearchTask.setSearchTaskListener(new SearchTaskListener() {
            @Override
            public void onSearchComplete(SPResponse response,Exception ex) {
                if( response != null ){
                    if( response.error == null || response.error.size() <= 0) {
                        if (mCommand.operation != 3
                                && response.csgListing != null) {
                            if( !StringUtils.isEmpty(response.csgListing.mUserId) &&
                                    response.csgListing.mUserId.equalsIgnoreCase(mCommand.userId) ) {
                                setResult(RESULT_OK);
                            }
                        }else if ( mCommand.operation == 3
                                && response.mySpListing != null){
                            setResult(RESULT_OK);
                        }
                    }else{
                        Log.d(TAG, "Post Response error:"+ response.error.get(0).message );
                        NotificationsUtils.toastShortMessage(getApplicationContext(), response.error
                                .get(0).message);
                    }
                }else{
                    setResult(RESULT_CANCELED);
                    if( ex != null ){
                        NotificationsUtils.toastShortMessage(getApplicationContext(),ex.toString());
                    } else {
                        NotificationsUtils.toastShortMessage(getApplicationContext(), "Empty Response");
                    }
                }
                // Finishing on every path means the caller's onActivityResult fires once, whatever
                // the outcome.
                finish();
            }
        });

    }

}
