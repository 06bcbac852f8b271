/*
 * A feedback form screen. initUI wires up the story, email and phone fields, the submit and done
 * controls, and a phone formatter that rewrites the field as the user types. Submitting runs
 * validateInput, then createFeedbackObj copies the fields into obj, and only after the user
 * confirms does executeSearchTask post obj to an endpoint chosen from the AppConfig flags. The
 * task callback turns the server's first error key into a thank-you or failure dialog, and the
 * thank-you dialog returns to SpinnerHome. Entering certain codes in the story field and pressing
 * done instead switches those AppConfig flags and reinitialises the HTTP client.
 */
package com.bradevik.android.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adobe.mobile.Config;
import com.bradevik.android.AppConfig;
import com.bradevik.android.Constants;
import com.bradevik.android.R;
import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.model.FeedbackObject;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.task.FeedbackTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.util.StringUtils;

public class FeedbackHome extends MenuActivityHelper   
{
	private static String TAG = "FeedbackHome";
	/**
	 * Navigation menu index for this screen; onResume resets highlight to it each time the screen
	 * returns.
	 */
	private static int FeedbackHighLight = 7;
	private int highlight = FeedbackHighLight;
	TelephonyManager telephonyManager;
	TextView feedbackHeader;
	TextView feedbackUserDetails;
	NavBarHeader mNavBar;
	EditText mStory;
	EditText mFeedbackMailId;
	EditText mFeedbackPhoneNo;
	TextView userNickName;
	ImageButton mSubmit;
	/**
	 * Built by createFeedbackObj on submit and read by executeSearchTask when the task is created;
	 * it is null until the first valid submit.
	 */
	FeedbackObject obj;
	/**
	 * Non-null while a submission is in flight; executeSearchTask refuses to start another until
	 * the callback clears it, so repeated Send taps post only once.
	 */
	FeedbackTask mTask;
	private Button btnDone;
	private ScrollView mScrollView;
	/**
	 * Re-entrancy guard for the phone watcher: its own setText fires afterTextChanged again, and
	 * this flag turns that nested call into a no-op.
	 */
	boolean isFormatted = false;

	@Override
	protected void setContentView() {
		setContentView(R.layout.feedback_layout);
	}

	@Override
	protected void initUI() {
		super.initUI();
		feedbackHeader = (TextView) findViewById(R.id.feedback_intro);
		feedbackUserDetails = (TextView) findViewById(R.id.feedback_email);
		mNavBar = (NavBarHeader) findViewById(R.id.header_layout);
		mNavBar.hideSearch();
		mNavBaradapter.setHighlight(highlight);
		
		// Each intro text is a bold lead-in followed by a string resource, built as a span so that
		// only the lead-in is bold.
		SpannableStringBuilder span = new SpannableStringBuilder("");

		SpannableString span3 = new SpannableString("Got an app ache? ");
		span3.setSpan(new StyleSpan(Typeface.BOLD), 0, span3.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.append(span3);
		span.append(getResources().getString(R.string.feedback_header));
		feedbackHeader.setText(span);
		
		SpannableStringBuilder span2 = new SpannableStringBuilder("");
		SpannableString span4 = new SpannableString("Want a response? ");
		span4.setSpan(new StyleSpan(Typeface.BOLD), 0, span4.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span2.append(span4);
		span2.append(getResources().getString(R.string.feedback_email));
		feedbackUserDetails.setText(span2);
		
		// Kept for createFeedbackObj, which copies the network operator name into the feedback.
		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		btnDone = (Button) findViewById(R.id.btnDone);
		// Invisible views take no taps, so btnDone is reached through the keyboard done action on
		// the story field below.
		btnDone.setVisibility(View.INVISIBLE);
		btnDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnDone();
            }
		});

		mStory = (EditText) findViewById(R.id.user_feedback_text);
		mFeedbackMailId = (EditText) findViewById(R.id.user_feedback_emailid);
		mFeedbackPhoneNo = (EditText) findViewById(R.id.user_feedback_phoneno);

		// Formats the phone number as xxx-xxx-xxxx while typing
		mFeedbackPhoneNo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				if(!isFormatted)
				 {   int selectionStart = mFeedbackPhoneNo.getSelectionStart();
				 isFormatted = true;
				 char[] enterStr = s.toString().toCharArray();
				     StringBuilder strOutBuilder = new StringBuilder();
				     // Only the first 12 characters are read, which is the length of a fully
				     // formatted number, so extra input is dropped; dashes are stripped to leave
				     // the raw characters.
				     for(int i=0; i<enterStr.length && i < 12; i++)
				     {
				    	 if(enterStr[i] != '-') 
				    	 {
				    		 strOutBuilder.append(enterStr[i]);		    		 
				    	 }    	
				     }
				     // Dashes go back at positions 3 and 7, each only once the text reaches that
				     // far: "5551" becomes "555-1", and "5551234567" becomes "555-123-4567".
				     for(int i=0; i<enterStr.length && i < 12; i++)
				     {
				    	 if(i == 3 && i <= strOutBuilder.length())
				    	 {
				    		
				    	   strOutBuilder.insert(i,"-");
				    	 }
				    	 else if(i == 7 && i <= strOutBuilder.length())
				    	 {
				    		 strOutBuilder.insert(i,"-");
				    	 }
				     }
				     mFeedbackPhoneNo.setText(strOutBuilder.toString());
				     // The caret is always put at the end, so editing in the middle of the number
				     // moves the caret to the end after each keystroke.
				     mFeedbackPhoneNo.setSelection(strOutBuilder.length());
				     isFormatted = false;
				     
				     
				 }
			}
		});
		
		mStory.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mStory.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		    {
		        if (actionId == EditorInfo.IME_ACTION_DONE)
		        {
		           btnDone();
		        }
		        // Returning false lets the default done handling still run after btnDone.
		        return false;
		    }
		});
			// Opens the keyboard when the screen appears.
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		
		String userEmail="";
		// Prefills the optional email from preferences when one is stored.
		userEmail=BradevikPreferences.getUserEmail();
		if(userEmail != null && !userEmail.isEmpty()){
			mFeedbackMailId.setText(userEmail);
		}
		
		
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		
		mSubmit = (ImageButton) findViewById(R.id.submit_btn);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// validateInput returns the first failing check in the order story, email, phone,
				// so each tap shows at most one message.
				int response = validateInput();
				if (response == 0) 
				{
					
					// The fields are copied into obj now, before the confirm dialog, so edits made
					// while the dialog is open are not sent.
					createFeedbackObj();
					confirmFeedbackAlertDialog("Send this feedback?");
				}

				else if (response == 1) {
					showAlertDialog(
							"Please provide some feedback to help improve the app",
							"OK", false);
				}

				else if (response == 2) {
					showAlertDialog(
							"Invalid Email Address, Please recheck it.", "OK",
							false);
				}
				else if (response == 3) {
					showAlertDialog(
							"Please enter a valid phone number", "OK",
							false);
				}

			}
		});

		userNickName = (TextView) findViewById(R.id.user_nickname);
		// The signature label mirrors the nickname that createFeedbackObj sends, falling back to
		// anonymous.
		if (!StringUtils.isEmpty(BradevikPreferences.getNickName()))
			userNickName.setText(ViewUtils.setTextStyleItalic("-by "
					+ BradevikPreferences.getNickName()));
		else
			userNickName.setText(ViewUtils.setTextStyleItalic("-by anonymous"));
		
		// Keeps the parent scroll view from intercepting touches on the feedback text
		mStory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mScrollView != null) {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the touch to the EditText, so caret placement and its own
                // scrolling still work.
                return false;
            }
        });
	}
	
	
	
	
	/**
	 * Handles the done action. With an empty or unrecognised story it only hides the keyboard,
	 * "*##*" opens DisplayLocationScreen, and the four "$$$" codes switch the environment flags.
	 * It always returns true.
	 */
	private boolean btnDone() 
	{
		Log.d(TAG, "done pressed");
		hideSoftKeyboard();
		String search = getSearchText();
        Log.d(TAG, search);
        
        if (!StringUtils.isEmpty(search)) {
                if (search.toString().trim().equals("*##*"))
                {
                    showDisplayLocationScreen();
                }
                else if(search.equals("$$$cfit") || search.equals("$$$ppt") || search.equals("$$$pm") || 
                		search.equals("$$$pr0d!") )
                {
                		
                		// instanceName takes the code without its "$$$" prefix; for example,
                		// "$$$ppt" gives "ppt".
                		BradevikApplication.instanceName=search.substring(3);


                		
                	   // Each non-production code turns DEBUG on, clears production and sets
                	   // exactly one of the cfit, ppt and pm flags. It then reinitialises the HTTP
                	   // client so that later requests follow the new flags.
                	   if( search.equals("$$$cfit") ||  search.equals("$$$ppt") 
                                || search.equals("$$$pm"))
                	   {
                		   BradevikApplication.DEBUG = true;
                		   AppConfig.setProduction(false);
                		   if(search.equals("$$$cfit")) {
                			   AppConfig.setIsCfit(true);
						   		AppConfig.setIsPpt(false);
						   		AppConfig.setIsPm(false);

                           	BradevikHttpApi.getInstance(Constants.getinstance());
                		   } else if(search.equals("$$$ppt")) {
                			   AppConfig.setIsCfit(false);
						   		AppConfig.setIsPpt(true);
						   		AppConfig.setIsPm(false);
                           	BradevikHttpApi.getInstance(Constants.getinstance());
                		   } else if ((search.equals("$$$pm"))) {
                			   AppConfig.setIsCfit(false);
						   		AppConfig.setIsPpt(false);
						   		AppConfig.setIsPm(true);
                           	BradevikHttpApi.getInstance(Constants.getinstance());								
                		   }
                	   } else if(search.equals("$$$pr0d!")) {
                		   // The production code clears all three test flags, so the first branch
                		   // of executeSearchTask applies.
                		   BradevikApplication.DEBUG = false;
                		   AppConfig.setProduction(true);
                		   AppConfig.setIsCfit(false);
                		   AppConfig.setIsPpt(false);
                		   AppConfig.setIsPm(false);
                           	
                           	BradevikHttpApi.getInstance(Constants.getinstance());
                	   }
                	   // Shown only after a code was matched; its OK button finishes this screen.
                	   createDialog();
                }
		}

        return true;
	}

	private void showDisplayLocationScreen(){
        Intent intent = new Intent(FeedbackHome.this, DisplayLocationScreen.class);
        startActivity(intent);
    }
	
	/**
	 * Shows the value of Constants.getinstance() in a plain dialog. OK reinitialises the HTTP
	 * client with it once more, dismisses the dialog and closes the activity.
	 */
	public void createDialog()
    {

        final Dialog d = new Dialog(this);
        d.setTitle("Server URL Config");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(new String(Constants.getinstance()));
        text.setPadding(10, 0, 10, 10);
        text.setTextColor(Color.WHITE);

        layout.addView(text);
        Button finish = new Button(this);
        finish.setText("OK");
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	BradevikHttpApi.getInstance(new String(Constants.getinstance()));
                d.dismiss();
                FeedbackHome.this.finish();
            }
        });
        layout.addView(finish);
        d.setContentView(layout);
        d.show();


    }
	

	/**
	 * Returns the trimmed story text, or an empty string when the field or its text is null, so
	 * btnDone never receives null.
	 */
	protected String getSearchText() {

		String s = "";
		if ((mStory != null) && (mStory.getText() != null)) {
			String t = mStory.getText().toString();
			t = StringUtils.trim(t);
			s = t;
		}

		return s;
	}

	
	/**
	 * Chooses the feedback endpoint from the AppConfig flags, checked in the order production,
	 * cfit, ppt, with the pm endpoint as the fallback when none is set.
	 */
	public void executeSearchTask() {
		String url = null;
		if(AppConfig.isProduction()) {
			url = "https://m.service.example/1/api/feedback.json";
		} else if(AppConfig.isCfit()) {
			url = "https://m-cfit.service.example/1/api/feedback.json";
			
		} else if(AppConfig.isPpt()) {
			url = "https://m-ppt.service.example/1/api/feedback.json" ;
		} else {
			url = "https://m-pm.service.example/1/api/feedback.json";
			
		}
		 
		// Ignored while a task is pending; the callback resets mTask to null before handling the
		// result.
		if (mTask == null) {
			mTask = new FeedbackTask(
					obj,url
					);
			mTask.execute();
			mTask.setSearchTaskListener(new SearchTaskListener() {
				@Override
				public void onSearchComplete(SPResponse searchResponse,
						Exception exception) {
					mTask = null;
					Log.d(
							TAG,
							new StringBuilder()
									.append("searchResult is null")
									.append(String
											.valueOf(searchResponse == null))
									.toString());
					// A null response or an empty error list shows no dialog. The server reports
					// success as an error entry whose first key is "feedback.ok", compared without
					// case.
					if (searchResponse != null) {
						if ((searchResponse.error != null)
								&& (searchResponse.error.size() > 0)) {

							if (searchResponse.error.get(0).key
									.equalsIgnoreCase("feedback.ok")) {
								TrackingHelper.trackSubmitFeedback();
								// Passing true makes the OK button go back to SpinnerHome.
								showAlertDialog("Thank you!", "OK", true);
							} else {
								showAlertDialog(
										"Feedback can't be sent, please try again later",
										"OK", false);
							}
						}
					}
				}
			});

		}
	}

	/**
	 * Must run before executeSearchTask, which sends whatever obj holds; the submit handler calls
	 * it right after validation passes.
	 */
	public void createFeedbackObj() {
		obj = new FeedbackObject();
		obj.story = mStory.getText().toString();
		// An empty consumer id is sent as null and an empty nickname as "anonymous", matching the
		// "-by anonymous" label in initUI.
		obj.userId = StringUtils.isEmpty(BradevikPreferences
				.getConsumerId()) ? null : BradevikPreferences
				.getConsumerId();
		obj.nickname = StringUtils.isEmpty(BradevikPreferences.getNickName()) ? "anonymous"
				: BradevikPreferences.getNickName();
		obj.clientAppName = "Listings Android "
				+ BradevikPreferences.versionName;
		obj.clientCarrier = telephonyManager.getNetworkOperatorName();
		obj.userEmail = mFeedbackMailId.getText().toString();
		String ph=mFeedbackPhoneNo.getText().toString();
		// Dashes added by the formatter are removed, so "555-123-4567" is sent as "5551234567".
		// The email is sent untrimmed even though validEmail trims it.
		String phoneNo=ph.replace("-", "");
		obj.userPhone=phoneNo;
	}

	/**
	 * value selects what OK does: true also starts SpinnerHome with FLAG_ACTIVITY_CLEAR_TOP,
	 * clearing activities above it, while false only dismisses.
	 */
	public void showAlertDialog(String message, String buttonTitle,
			final boolean value) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setPositiveButton(buttonTitle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						if (value) {
							Intent resultIntent;
							
								resultIntent = new Intent(FeedbackHome.this,
										SpinnerHome.class);
							
							resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(resultIntent);
						}
					}
				});

		builder.setMessage(message);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Send dismisses and calls executeSearchTask with the obj built on submit; Cancel only
	 * dismisses, and obj stays until the next submit rebuilds it.
	 */
	public void confirmFeedbackAlertDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setPositiveButton("Send",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						executeSearchTask();
					}
				})

		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
		});
		builder.setMessage(message);
		AlertDialog alert = builder.create();
		alert.show();
	}
	

	/**
	 * validates whether the feedback data is there or not.
	 * @return 0 if valid, 1 if feedback editText is empty, 2 if email Id is not
	 *         valid, 3 if phone number is not valid
	 */
	public int validateInput() {
		if (StringUtils.isEmpty(mStory.getText().toString())) {
			return 1;
		}
		else if(!validEmail()){
			return 2;
		}
		else if(!validPhoneNo())
		{
			return 3;
		}
		return 0;
	}

	/**
	 * An empty or whitespace-only email is accepted because the email is optional; otherwise
	 * StringUtils.isEmailAddress decides.
	 */
	public boolean validEmail() {

		String email = mFeedbackMailId.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			return true;
		}
		if (StringUtils.isEmailAddress(email)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Empty is accepted; otherwise, after dashes are removed, the text must be numeric and exactly
	 * 10 characters long, so "555-123-456" fails with 9.
	 */
	public boolean validPhoneNo()
	{
		String phoneNo = mFeedbackPhoneNo.getText().toString().trim().replace("-", "");
		if (TextUtils.isEmpty(phoneNo)) 
		{
			return true;
		}
		else if(StringUtils.isNumber(phoneNo))
		{
			return (phoneNo.length()==10);
		}
		else{
			
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lifecycle data collection resumes here and pauses in onPause, keeping the two calls
		// paired.
		Config.collectLifecycleData();
		highlight = FeedbackHighLight;
		// Restores the feedback highlight in the navigation menu and closes the menu each time the
		// screen returns.
		mNavBaradapter.setHighlight(highlight);
		closeMenu();

	}

	@Override
	protected void onPause() {
		super.onPause();
		Config.pauseCollectingLifecycleData();
	}


	@Override
	protected void onLocationChanged() {
		
	}

}
