/*
 * Lets a signed-in user report a photo of a business listing. The launching intent supplies the
 * listing and photo id, a radio group picks the reason, and tapping the photo sends the report.
 * The reason and user id are gathered in one PhotoFlaggingCommand that initUI creates and the
 * listeners fill in. If no nickname is stored, the user's profile is fetched to show it, or a
 * login screen is opened and its result (request code 40) fills in the user id. The report's
 * outcome is shown in an alert whose OK button closes the activity with RESULT_OK.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradevik.android.AppConfig;
import com.bradevik.android.Constants;
import com.bradevik.android.R;
import com.bradevik.android.command.PhotoFlaggingCommand;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.task.FlagPhotoTask;
import com.bradevik.android.ui.task.MyProfileInfoTask;
import com.bradevik.android.ui.task.MySPSearchTaskListener;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FlagPhotoActivity extends Activity{
	private static String TAG = "FlagPhotoActivity";
	/**
	 * Listing whose lid forms part of the report URL; it stays null if the intent carries no such
	 * extra, and executeFlagPhoto then refuses to send.
	 */
	private BusinessListing mBusinessListing;
	private RadioGroup flagReasonGroup;
	private PhotoFlaggingCommand command;
	private NavBarHeader navHeader;
	private TextView flaggerUserId;
	private ImageView reportPhoto;
	/**
	 * Id of the photo to report, read from the intent; it stays 0 when the extra is missing, which
	 * executeFlagPhoto treats as not found.
	 */
	private int photoId;
	private ProgressBar loadingprogress;
	
	/**
	 * Writes the chosen reason as a fixed keyword into command.photoFlaggingResponse; an unknown
	 * id leaves the previous value, and the tap handler refuses to send while the reason is empty.
	 */
	RadioGroup.OnCheckedChangeListener FlagReasonChanged = new RadioGroup.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // find which radio button is selected
            switch(checkedId) {
	            case R.id.reason1_offensive:
	                command.photoFlaggingResponse = "offensive";
	                break;
				
				case R.id.reason2_notofbusiness:
		        	command.photoFlaggingResponse = "notofbusiness";
		        	break;
		        
		        case R.id.reason3_spam:
		        	command.photoFlaggingResponse = "spam";
		        	break;
		        
		        case R.id.reason4_copyright:
		        	command.photoFlaggingResponse = "copyright";
		        	break;
		        
		        case R.id.reason5_notlike:
		        	command.photoFlaggingResponse = "notlike";
		        	break;
		        	
	            default:
	            break;
            }
        }
    };


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_flagging_layout);
		// Extras are read before initUI so the listing and photo id are already in place when the
		// UI is wired.
		onNewIntent(getIntent());
		initUI();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Missing extras leave mBusinessListing null and photoId 0, which the send step later
		// rejects with a toast.
		if(getIntent()!=null && getIntent().getExtras()!=null){
			
			if(getIntent().getExtras().containsKey("com.bradevik.android.activity.business"))
				mBusinessListing = intent.getExtras().getParcelable("com.bradevik.android.activity.business");
			
			if(getIntent().getExtras().containsKey("photoId"))
				photoId= intent.getExtras().getInt("photoId");

		}
		else Log.d(TAG, "no business listing info to show");
	}
	
	
	protected void initUI(){
			navHeader = (NavBarHeader)findViewById(R.id.header_layout);
			navHeader.hideButtons();

			flagReasonGroup = (RadioGroup)findViewById(R.id.flag_reason);
			// The command is created here, and both the reason listener and the tap handler that
			// fill it are registered only after this point.
			command = new PhotoFlaggingCommand();

			reportPhoto = (ImageView)findViewById(R.id.report_photo);
			flagReasonGroup.setOnCheckedChangeListener(FlagReasonChanged);

			flaggerUserId = (TextView) findViewById(R.id.reviewer_nickname);
			
			navHeader.branding.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 goToHomePage();
				 }
			});


			// With a stored nickname the label is shown at once; with only a consumer id the
			// profile is fetched and the label set when it returns; with neither, userId stays
			// unset until a login comes back through onActivityResult.
			if (StringUtils.isEmpty(BradevikPreferences.getNickName()) == false) {
	            command.userId = BradevikPreferences.getConsumerId();
	            flaggerUserId.setText("- " + "by"+ " " + BradevikPreferences.getNickName());
	        } else if (StringUtils.isEmpty(BradevikPreferences.getConsumerId()) == false) {
	            command.userId = BradevikPreferences.getConsumerId();
	            executeUserProfileRetrievalTask();
	        }

	        reportPhoto.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {

				
	                // validateUser may open the login alert; only after it passes is an empty
	                // reason caught, with a plain alert that just dismisses.
	                if (validateUser()) {
						if (StringUtils.isEmpty(command.photoFlaggingResponse)) {
						showReviewIdAlert("Please choose a reason for photo flagging", "OK", false /* loginAlert */, false);
						} else { executeFlagPhoto();
						}
	                }


	            }
	        });
			
			loadingprogress = (ProgressBar) findViewById(R.id.loading_progress);
	}

		/**
		 * Returns false only when neither a nickname nor a consumer id is stored, after offering
		 * the login screen; with a consumer id but no nickname it starts a profile fetch and still
		 * returns true, so the report goes ahead with the consumer id as user id.
		 */
		private boolean validateUser() {
	        if (StringUtils.isEmpty(BradevikPreferences.getNickName())) {
				
				if (StringUtils.isEmpty(BradevikPreferences.getConsumerId())) {
		
	                showReviewIdAlert("Please log into My Bradevik to flag a photo", "OK", true /* loginAlert */, false);
					return false;
				} else   // Check for valid id
					executeUserProfileRetrievalTask();
			}
	            return true;
	    }
	 // Request the members profile
	    public void executeUserProfileRetrievalTask() {
	        // The profile request carries the stored consumer id as its userId parameter.
	        List<NameValuePair> extraParams = new ArrayList<NameValuePair>();
	        String consumerId = BradevikPreferences.getConsumerId();
	        extraParams.add(new BasicNameValuePair("userId", consumerId));

	        // The endpoint is picked by the AppConfig environment checks in order: production,
	        // then cfit, then ppt, with the last host as the fallback.
	        String apiUrl = AppConfig.isProduction() ? "https://m.listings.example/1/api/mylistings/user/profile.json" : AppConfig.isCfit() ? "https://m-cfit.listings.example/1/api/mylistings/user/profile.json" : AppConfig.isPpt() ? "https://m-ppt.listings.example/1/api/mylistings/user/profile.json" : "https://m-pm.listings.example/1/api/mylistings/user/profile.json";

	        MyProfileInfoTask myProfileInfoTask = new MyProfileInfoTask(apiUrl, extraParams);
	        myProfileInfoTask.execute();
	        // The listener is attached after execute(); a response with a non-empty nickname is
	        // stored as the user and updates the attribution label, and any other response or
	        // exception is ignored.
	        myProfileInfoTask.setSearchTaskListener(new MySPSearchTaskListener() {
	            @Override
	            public void onRequestComplete(SPResponse response, Exception e) {
	                if (response != null && response.csgListing != null && StringUtils.isEmpty(response.csgListing.mNickname) == false) {
	                    BradevikPreferences.setUser(response.csgListing);
	                    flaggerUserId.setText("- " + "by"+ " " + BradevikPreferences.getNickName());
	                }
	            }
	        });
	    }
		
		/**
		 * OK has three outcomes: loginAlert opens the sign-in screen for result 40, isFinish hands
		 * back the launching intent with RESULT_OK and closes with the slide-out animation, and
		 * otherwise the dialog is only dismissed. loginAlert is checked first, so it wins when
		 * both are true.
		 */
		public void showReviewIdAlert(String alertMessage, String buttonText, final boolean loginAlert,
	                final boolean isFinish) {
	        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	        dialog.setCancelable(true);
	        dialog.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();

	                if (loginAlert) {
	                    Intent intent = new Intent(getBaseContext(), MySpHome.class);
	                    intent.putExtra("com.bradevik.android.signInOnly", true);
	                    startActivityForResult(intent, 40);
	                } else if(isFinish) {
	                    Intent data = getIntent();
	                    FlagPhotoActivity.this.setResult(RESULT_OK, data);
	                    finish();
	                    overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
	                    
	                }
	            }
	        });
	        dialog.setMessage(alertMessage);
	        AlertDialog theDialog = dialog.create();
	        // Skips showing the dialog over an activity that is already closing.
	        if (!this.isFinishing()) {
	            theDialog.show();
	        }
	        
	    }
		
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);

	      // Request code 40 matches the login launch in showReviewIdAlert; only a successful
	      // sign-in refreshes the user id and label.
	      if (resultCode == RESULT_OK && requestCode == 40) {
	            // We get back to this step only when user logged in successfully in the call flow.
	            command.userId = BradevikPreferences.getConsumerId();
	            // Get user nick name to show who is logged in.
	            if (StringUtils.isEmpty(BradevikPreferences.getNickName()) == false) {
	                flaggerUserId.setText("- " + "by"+ " " + BradevikPreferences.getNickName());
	            }
	        }
	    }

	    	
		private void executeFlagPhoto(){
			// The URL is the photo server base, then the listing id, then the photo id and report
			// path; for lid "123" and photoId 7 it ends in "123/7/report.json?".
			StringBuilder flaggingUrl = new StringBuilder(Constants.getServerUrlPhoto());
			
			if(mBusinessListing==null||StringUtils.isEmpty(mBusinessListing.lid)){
				NotificationsUtils.toastShortMessage(this, "Business id  not found");
				return;
			}
			else flaggingUrl = flaggingUrl.append(mBusinessListing.lid);
			
			// A photoId of 0 or below, including the default when no extra was passed, stops the
			// request with a toast.
			if(photoId>0){
			flaggingUrl = flaggingUrl.append("/" + photoId + "/report.json?");
			}
			else {NotificationsUtils.toastShortMessage(this, "Photo id not found");
				return;
			}
			

			FlagPhotoTask task = new FlagPhotoTask(command, flaggingUrl);
			
			// The spinner stays visible until the callback hides it, whatever the outcome.
			loadingprogress.setVisibility(View.VISIBLE);
			task.execute();  
			task.setSearchTaskListener(new SearchTaskListener() {
	            @Override
	            public void onSearchComplete(SPResponse searchResult, Exception e) {				
            		loadingprogress.setVisibility(View.GONE);
	                // Checks run in order: an exception is only logged with no alert; a non-empty
	                // error list shows its first message; a non-empty response code shows thanks
	                // only when it equals success ignoring case; anything else is reported as
	                // failure. Every alert raised here closes the activity on OK.
	                if (e != null)
	                   	Log.d(TAG, "exception:"+e.toString());
	                else if(searchResult!= null && searchResult.error != null && searchResult.error.size() >0){
	                	Log.d(TAG, "size:"+searchResult.error.size());
	                	showReviewIdAlert("Flagging not successful ,"+searchResult.error.get(0).message, "OK", false /* loginAlert */, true);
	                	}
	                else if (searchResult!= null && !StringUtils.isEmpty(searchResult.responseCode)){
	                	
	                	Log.d(TAG, "response code:"+searchResult.responseCode);
	                	if (searchResult.responseCode.equalsIgnoreCase("success"))
	                	showReviewIdAlert("Thank you for reporting this photo", "OK", false,true);
	                }
	                else{
	                	Log.d(TAG, "searchresult error is null:"+String.valueOf(searchResult == null || searchResult.error==null));
	                	showReviewIdAlert("Flagging not successful", "OK", false,true);
	                }
	            }  
	        });		
		}
		
  
	    @Override
	    public void onBackPressed(){
	    		super.onBackPressed();
	            overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
	    }
	    
	   
	    private void goToHomePage() {
	            Intent intent = new Intent(getBaseContext(), SpinnerHome.class);
	            // CLEAR_TOP brings an existing home activity in the task to the front and removes
	            // the activities above it, this one included.
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);

	            overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
	    }
		

	}
