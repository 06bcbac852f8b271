/*
 * Lets a user rate a business with five stars, write a titled review and post it. initUI builds
 * the environment's reviews URL for the listing passed in the intent, adds the star row and limits
 * the title to three lines. Submitting runs validatePhotoInput, checks for body text and a rating,
 * then starts BusinessReviewAddTask. A user with no nickname and no consumer id is sent to
 * MySpHome with request code 40, and onActivityResult retries the submit. The star bitmaps are
 * static and shared by all StarImageView instances.
 */
package com.bradevik.android.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.mobile.Config;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.task.BusinessReviewAddTask;
import com.bradevik.android.ui.task.MyProfileInfoTask;
import com.bradevik.android.ui.task.MySPSearchTaskListener;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BusinessReviewAdd extends MenuActivityHelper {

    final static String TAG = "BusinessReviewAdd";

    /**
     * Reviews endpoint for the listing: the environment prefix from initUI plus the lid and .json,
     * passed to every add task.
     */
    public StringBuilder mUrl;

	private TextView businessName, businessAddress, reviewerNickName;
	
	private LinearLayout rateLayout;
	
	private ImageButton mSubmit;

	private BusinessListing mBusinessListing;
	
	private EditText mReviewTitle , mReviewBody;
		
	/**
	 * At most one add task exists, because executeBusinessReviewAddTask cancels the previous one
	 * before creating the next.
	 */
	private BusinessReviewAddTask mBusinessReviewAddTask;

    /**
     * Shared cache of the two star images, index 0 the off drawable and index 1 the on drawable,
     * decoded on first use.
     */
    private static Bitmap[] mStars ;
	/**
	 * The initial 5 makes every star start with state true, which shows the off image; clicks
	 * overwrite it with the tapped star's index.
	 */
	private int mRating = 5;

	/**
	 * Rating sent with the review, 1 to 5 after a click; 0 means no star was chosen and blocks
	 * submission.
	 */
	private int curRating = 0;

	public String mReviewTitleText;
	/**
	 * Maximum title lines, enforced by both the text watcher and the Enter key listener.
	 */
	private int numberOfLines = 3;
	public String mReview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The layout is set in this MenuActivityHelper hook, since onCreate does nothing beyond
	 * calling super.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.add_review_layout);
	}
	
	@Override
	protected void initUI() {
		super.initUI();
        String Url ;
        if( AppConfig.isProduction() )
            Url = "https://m.listings.example/1/api/reviews/lid/" ;
        else if( AppConfig.isCfit() )
            Url = "https://m-cfit.listings.example/1/api/reviews/lid/" ;
        else if( AppConfig.isPpt() )
            Url = "https://m-ppt.listings.example/1/api/reviews/lid/" ;
        else
            Url = "https://m-pm.listings.example/1/api/reviews/lid/" ;
        mUrl = new StringBuilder(Url);
        reviewerNickName = (TextView)findViewById(R.id.reviewer_nickname);

        if( getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("com.bradevik.android.activity.business")) {
            mBusinessListing = (BusinessListing) getIntent().getExtras().getParcelable("com.bradevik.android.activity.business");
        }

		// Without a listing there is no lid to post to, so the activity closes before any view is
		// wired.
		if( mBusinessListing == null ) {
			Log.e(TAG,"business name or lid empty");
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			finish();
			return;
		}
        mUrl.append(mBusinessListing.lid+ ".json");
		businessName = (TextView )findViewById(R.id.business_name);
		businessName.setText(mBusinessListing.name);

		businessAddress = (TextView )findViewById(R.id.business_address);

		if( mBusinessListing.address != null ){
			businessAddress.setText(mBusinessListing.address.toString());
		}
	
		rateLayout = (LinearLayout)  findViewById(R.id.business_rate_layout);

		StarImageView image;
        // Five stars indexed 0 to 4; the index set here is what the click listener turns into the
        // rating.
        for( int i = 0; i < 5; i++) {
            image = new StarImageView(BusinessReviewAdd.this);
            image.setOnClickListener(new starClickListener());
            image.setState(i <= mRating );
            image.setNumber(i);
            rateLayout.addView(image);

            // addView gave the star LinearLayout params, so the cast holds; weight 1 spreads the
            // five stars evenly across the row.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
            params.weight = 1.0f;
        }
		
		mReviewTitle = (EditText)findViewById(R.id.review_title_text);
        mReviewBody = (EditText) findViewById(R.id.review_body_text);

        // beforeTextChanged keeps the previous text and afterTextChanged puts it back when an edit
        // pushes the title past three lines, so that edit is undone.
        mReviewTitle.addTextChangedListener(new TextWatcher() {
			private String text;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				text = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(mReviewTitle.getLineCount() > numberOfLines) {
			        mReviewTitle.setText(text);
			    }
			}
		});
		
		mReviewTitle.setOnKeyListener(new View.OnKeyListener() {			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {				
				// Consuming Enter at three lines stops further line breaks; returning false lets
				// every other key through.
				if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
		            EditText editText = (EditText) v;
		            if(editText.getLineCount() >= numberOfLines)
		                return true;
		        }
		        return false;
			}
		});
		
		mSubmit = (ImageButton)findViewById(R.id.review_submit_btn);
		mSubmit.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				submitReview();
			}
		});
		
		// The submit image and byline show whether a nickname is stored; onActivityResult repeats
		// this choice after sign-in.
		if( !StringUtils.isEmpty(BradevikPreferences.getNickName()) )
		{
			reviewerNickName.setText(ViewUtils.setTextStyleItalic("-by "+BradevikPreferences.getNickName()));
			mSubmit.setImageResource(R.drawable.submit);
		}else{
			reviewerNickName.setText(ViewUtils.setTextStyleItalic("-by anonymous"));
			mSubmit.setImageResource(R.drawable.signintosubmitreview);
		}
	}

    /**
     * Requires validatePhotoInput to pass, then a non-empty review body and a chosen star; the
     * title may be empty.
     */
    private void submitReview(){
		if(validatePhotoInput()) {
	        mReview = this.mReviewBody.getText().toString();
			mReviewTitleText = this.mReviewTitle.getText().toString();

			/*
			 * If No review text is added display alert message
			 */
			
			if( TextUtils.isEmpty(mReview) ){
				ratingAlertDialog("Please enter a review for this business","OK", false);
				return;
			}
			/*
			 * If No rating is added, display alert message
			 */
			if(curRating == 0)
			{
				ratingAlertDialog("Please rate this business","OK", false);
				return;
			}

			TrackingHelper.trackReviewStarBtnClick(curRating);
            TrackingHelper.trackReviewSubmit();
			executeBusinessReviewAddTask();
		}
	}
	/*
	 * If no nick name is stored, fetch the profile of a signed-in user,
	 * or ask the user to sign in when there is no consumer id.
	 */
	private boolean validatePhotoInput(){
		if (StringUtils.isEmpty(BradevikPreferences.getNickName())){
			if( StringUtils.isEmpty(BradevikPreferences.getConsumerId()) )
	    	{
				ratingAlertDialog("Please log into My Bradevik to add a review", "OK", true);
				return false;
	        }
			else {
				// The profile fetch runs asynchronously and true is returned at once, so the
				// submission goes ahead without waiting for the nickname.
				executeUserProfileRetrievalTask();
			}
		}
		return true;
	}

    /**
     * Posts the consumer id as userId to the profile endpoint and stores the returned user only
     * when it carries a nickname.
     */
    public void executeUserProfileRetrievalTask() {
        List<NameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("userId", BradevikPreferences.getConsumerId()));

        String baseUrl ;
        if ( AppConfig.isProduction() ) {
            baseUrl = "https://m.listings.example/1/api/mysuperpages/user/profile.json";
        } else if ( AppConfig.isCfit() ){
            baseUrl = "https://m-cfit.listings.example/1/api/mysuperpages/user/profile.json" ;
        } else if ( AppConfig.isPpt() ) {
            baseUrl = "https://m-ppt.listings.example/1/api/mysuperpages/user/profile.json";
        } else {
            baseUrl = "https://m-pm.listings.example/1/api/mysuperpages/user/profile.json";
        }
        MyProfileInfoTask mySPSearchTask = new MyProfileInfoTask(baseUrl, args);
        mySPSearchTask.execute();
        mySPSearchTask.setSearchTaskListener(new MySPSearchTaskListener() {

            @Override
            public void onRequestComplete(SPResponse response, Exception ex) {
                if( response != null && response.csgListing != null
                        && !StringUtils.isEmpty(response.csgListing.mNickname)) {
                    BradevikPreferences.setUser(response.csgListing);
                }
            }
        });

    }
	
	/*
	 * Execute AsyncTask to add a review
	 */
	private void executeBusinessReviewAddTask() {		
		// Cancelling first keeps a single add task in flight.
		cancelAddReviewTask();
		mBusinessReviewAddTask = new BusinessReviewAddTask(mReviewTitleText, mReview, curRating, mUrl.toString());
		mBusinessReviewAddTask.execute();
		mBusinessReviewAddTask.setSearchTaskListener(new SearchTaskListener() {
			@Override
			public void onSearchComplete(SPResponse response,Exception e) {					
					// An exception takes precedence; a review id of -1 is reported as a refused
					// post, any other non-empty id as success, and a missing id or response as a
					// failure.
					if( e != null ){
						NotificationsUtils.toastReasonForFailure(getBaseContext(), e);
					} else if (response != null && !StringUtils.isEmpty( response.businessReviewId )){
						Log.d(TAG,"review id:"+response.businessReviewId);
						if( "-1".equals(response.businessReviewId) ){
							NotificationsUtils.toastShortMessage(getBaseContext(), "Review can't be posted,review id -1");
						}else{
							showReviewIdAlert("Your Review was successfully received", "Thank You");
						}
					}else{
						NotificationsUtils.toastShortMessage(getBaseContext(), "Review cannot be posted , please try again later");
					}
				}
		});
	}

    /**
     * Cancels only a task that hasn't finished and logs when cancellation fails; the cancel-submit
     * tracking call and the reset to null happen on every call, including before each new
     * submission.
     */
    private void cancelAddReviewTask(){
        if( mBusinessReviewAddTask != null && mBusinessReviewAddTask.getStatus() != AsyncTask.Status.FINISHED) {
            if( !mBusinessReviewAddTask.cancel(true)
                    && !mBusinessReviewAddTask.isCancelled() ){
                Log.i(TAG, "onPause() search task cancel failed");
            }
        }
        TrackingHelper.trackCancelSubmitReview();
        mBusinessReviewAddTask = null;
    }
	
	/*
	 * Show alert message when a review is posted successfully
	 */
	public void showReviewIdAlert( String message , String button_message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setPositiveButton( button_message, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				setResult(RESULT_OK);
				finish();
			}
		});
		builder.setMessage(message);
		// This later setCancelable(false) is the one that applies, so the dialog closes only
		// through its button, which reports RESULT_OK and ends the activity.
		builder.setCancelable(false);
		AlertDialog club = builder.create();
		club.show() ;
	}
	
	/*
	 * To show alert messages
	 */
	public void ratingAlertDialog( String message , String button_message, final boolean loginAlert ) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setPositiveButton(button_message, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	                    dialog.dismiss();
                        // Only the login alert opens MySpHome, under request code 40, which
                        // onActivityResult answers.
                        if( loginAlert ) {
                            Intent i = new Intent(getBaseContext(), MySpHome.class);
                            i.putExtra("com.bradevik.android.signInOnly", true);
                            startActivityForResult(i, 40);
                        }
	               }
	           });
		AlertDialog alert = builder.create();
		alert.show();
	}

    /**
     * Location updates are ignored on this screen.
     */
    @Override
    protected void onLocationChanged() {

    }


    /**
     * Star view carrying its index and a flag: state true shows the off image and false the on
     * image, so a lit star has state false.
     */
    private static class StarImageView extends ImageView {

        private int number = -1;
        private boolean state = false;

        public StarImageView(Context context) {
            super(context);
        }

        public StarImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public StarImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        public boolean getState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
            updateImage();
        }

        private void updateImage() {

           // Bitmaps are decoded once and then shared by every star through the static array.
           if( mStars == null ){
                    mStars = new Bitmap[2];
                    mStars[0] = BitmapFactory.decodeResource(getResources(), R.drawable.star_addareview_off);
                    mStars[1] = BitmapFactory.decodeResource(getResources(), R.drawable.star_addareview_on);
           }
           setImageBitmap(state ? mStars[0] : mStars[1]);
           invalidate();
        }

    }

	/**
	 * Click for Rating 
	 */
	class starClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            if( !(v instanceof StarImageView))
                return ;

            StarImageView clickedView = (StarImageView) v;
            int number = clickedView.getNumber();
            boolean state = clickedView.getState();

            // Trace from all stars off: tapping index 2 takes the else branch and sets stars 0 to
            // 2 false, lighting them, and curRating becomes 3; tapping index 0 next sets stars 1
            // to 4 true, dimming them, and curRating becomes 1. Tapping the last star while it is
            // off lights all five.
            if (number >= 0 && number < 5 && !state) {
                // Not set before => Set all stars after this one
                for (int i = number + 1; i < rateLayout.getChildCount(); i++) {
                    clickedView = (StarImageView) rateLayout.getChildAt(i);
                    clickedView.setState(true);
                }
            } else if (state) {
                // Already set
                if (number == rateLayout.getChildCount() - 1) {
                    // Last star -> Clear all
                    for (int i = 0; i < rateLayout.getChildCount(); i++) {
                        clickedView = (StarImageView) rateLayout.getChildAt(i);
                        clickedView.setState(false);
                    }
                } else {
                    // Not last star -> Clear myself and all before
                    for (int i = 0; i <= number; i++) {
                        clickedView = (StarImageView) rateLayout.getChildAt(i);
                        clickedView.setState(false);
                    }
                }

            }

            // curRating is always the tapped index plus one, whichever branch ran, even when no
            // star changed.
            mRating = number;
            curRating = number + 1;
			TrackingHelper.trackReviewStarBtnClick(number);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Adobe lifecycle collection is paused here and resumed in onResume.
		Config.pauseCollectingLifecycleData();
	}

	@Override
	protected void onResume() {
		super.onResume();
        Config.collectLifecycleData();
	}

	@Override
	protected void onDestroy() {
		// Clearing the listener drops the task's reference to this activity's callback once the
		// activity is destroyed.
		if( mBusinessReviewAddTask != null ) {
			mBusinessReviewAddTask.setSearchTaskListener(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode == RESULT_OK ){
			// Request 40 comes from the login alert; after sign-in the byline and button are
			// refreshed and the submit is retried, which fetches the profile if a consumer id is
			// stored but no nickname.
			if( requestCode == 40 ) {
                if( StringUtils.isEmpty(BradevikPreferences.getNickName())  ){
                    mSubmit.setImageResource(R.drawable.signintosubmitreview);
                    reviewerNickName.setText(ViewUtils.setTextStyleItalic("-by anonymous"));
                }else{
                    mSubmit.setImageResource(R.drawable.submit);
                    reviewerNickName.setText(ViewUtils.setTextStyleItalic("-by "+BradevikPreferences.getNickName()));
                }

                submitReview();
            }
		}
	}

}
