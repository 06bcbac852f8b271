/*
 * Implements a screen for sending corrections about one business listing: a review with a star
 * rating, a photo, opening hours, flags on wrong fields, or an out-of-business report. The listing
 * arrives as a parcelable intent extra, and mImplModeId holds the view id of the selected mode;
 * the icon listener, the end-of-bounce callback and the submit dispatcher all switch on it.
 * Tapping an icon deselects the old mode and bounces the new label through six chained translate
 * animations, and only when the last one ends are that mode's panel and the submit button shown.
 * Flags and hours build up in one shared implCommand, which a background task sends to an endpoint
 * picked by build environment plus the listing id; reviews go through their own task. Photos come
 * from the camera or the gallery, are shown scaled and EXIF-rotated, and are rotated and saved
 * again before upload when needed, after which a share chooser is offered.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.BusinessMapData;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.AlbumStorageDirFactory;
import com.bradevik.android.ui.BaseAlbumDirFactory;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.task.BusinessReviewAddTask;
import com.bradevik.android.ui.task.ImplSubmitTask;
import com.bradevik.android.ui.task.RotCompListener;
import com.bradevik.android.ui.task.RotateImageTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.task.UrlShorterTask;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.ui.widgets.RoundedImageView;
import com.bradevik.android.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Overrides the superclass hooks setContentView, initUI and onLocationChanged, and uses its
 * no-animation create and pause variants.
 */
public class ImproveListingHome extends MenuActivityHelper {
	private static String TAG = ImproveListingHome.class.getSimpleName() ;
	/**
	 * Shared-preferences key that saveCurrentPhotoPath writes and restoreCurrentPhotoPath reads.
	 */
	private static final String PREFERENCE_CURR_PHOTO_PATH = "impl_photo_path";
	private static final String PREFERENCE_IMPL_MODE_ID = "impl_mode_id";

	/**
	 * Request codes matched in onActivityResult. The sign-in screen opened from showLoginAlert
	 * uses the literal 40, so a new code must not reuse 40, 100 or 200.
	 */
	private static final int CAMERA_REQUEST = 100 ;
	private static final int PICK_IMAGE = 200 ;
	/**
	 * Static, so the chosen image path outlives a recreation of this activity. A fresh start
	 * clears it in onCreate.
	 */
	private static String mImageFilePath;

	/**
	 * The listing being improved, set from intent extras in onNewIntent. initUI and the submit
	 * paths dereference it for name, address, lid and disableReviews, so the activity finishes
	 * early when it is missing.
	 */
	BusinessMapData mBusiness;

	/**
	 * Container of the flag rows; updateFlagDataList empties and refills it.
	 */
	protected LinearLayout mFlagdataList;

	private NavBarHeader mNavHeader;
	RelativeLayout mPanel;
	/**
	 * View id of the mode selected at start; the photo-mode intent extra or a listing with reviews
	 * disabled overrides it.
	 */
	public static int DEFAULT_IMPL_MODE_ID = R.id.flag_data;

	/**
	 * Each mode has an icon that takes the tap, a label that is recoloured and bounced when
	 * chosen, and a content layout shown once the bounce ends.
	 */
	protected ImageView mImplAddReview;
	protected ImageView mImplAddPhoto;
	protected ImageView mImplBizHours;
	protected ImageView mImplFlagData;
	protected ImageView mImplOutOfBiz;

	protected ImageView mImplAddReviewHL;
	protected ImageView mImplAddPhotoHL;
	protected ImageView mImplBizHoursHL;
	protected ImageView mImplFlagDataHL;
	protected ImageView mImplOutOfBizHL;

	protected TextView mImplAddReviewTxt;
	protected TextView mImplAddPhotoTxt;
	protected TextView mImplBizHoursTxt;
	protected TextView mImplFlagDataTxt;
	protected TextView mImplOutOfBizTxt;

	protected RelativeLayout mImplAddReviewLayout;
	protected RelativeLayout mImplAddPhotoLayout;
	protected RelativeLayout mImplBizHoursLayout;
	protected RelativeLayout mImplFlagDataLayout;
	protected RelativeLayout mImplOutOfBizLayout;

	/**
	 * Holds the five star views in order, so child index equals the star number that
	 * starClickListener reads.
	 */
	private LinearLayout mImplRateLayout;

	private ImplSubmitTask mImplSubmitTask;
	/**
	 * Created lazily by whichever path needs it first: the 24/7 toggle, a flag row, setTime or a
	 * submit. Flags and hours stay in it across mode switches and across submits, and every
	 * ImplSubmitTask is built from this same object.
	 */
	ImplCommand implCommand;

	private BusinessReviewAddTask mBusinessReviewAddTask;
	private UrlShorterTask mUrlShorterTask;

	private ImageButton mSubmit;
	private EditText mReviewTitle;
	private EditText mReviewBody;
	private TextView mReviewerNickname;
	Handler handler;

	/**
	 * Three down-and-back pairs with vertical offsets of 20, 12 and 10 pixels. fireAnimation
	 * chains them in order 1 to 6, so the label bounces with a shrinking height; they are shared
	 * by every label.
	 */
	final TranslateAnimation mImplAnim1 = new TranslateAnimation(
			Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 20f);

	final TranslateAnimation mImplAnim2 = new TranslateAnimation(
			Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, 20f, Animation.ABSOLUTE, 0f);

	final TranslateAnimation mImplAnim3 = new TranslateAnimation(
			Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 12f);

	final TranslateAnimation mImplAnim4 = new TranslateAnimation(
			Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, 12f, Animation.ABSOLUTE, 0f);

	final TranslateAnimation mImplAnim5 = new TranslateAnimation(
			Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 10f);

	final TranslateAnimation mImplAnim6 = new TranslateAnimation(
			Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, 10f, Animation.ABSOLUTE, 0f);

	/**
	 * Holds a view id, not an index; it must match one of the five icon ids, because every switch
	 * that reads it falls through to doing nothing for any other value.
	 */
	private int mImplModeId = DEFAULT_IMPL_MODE_ID;

	public boolean implShowing = false;

	/**
	 * Row order is a contract with changeFlagItem, which maps index to field: 4, "Photos", sets
	 * wrongPhoto and 5, "Email", sets wrongEmail. Reordering labels requires reordering that
	 * switch.
	 */
	private String[] flagDataList = {
			"Business Name", 
			"Address", 
			"Phone",
			"Website", 
			"Photos", 
			"Email", 
			"Category",
			"Hours of Operation",
			"Payment Options"
	};
	
	AlertDialog alertDialog;
	private String currContext;

	private ImageView takePhoto;
	private ImageView choosePhoto;
	
	private EditText imageCaption;
	private boolean isTextXAd;
	private boolean isActivityPaused;
	private ImageView moveImage;
	private RoundedImageView chosenImage;
	private RelativeLayout parentLayout;
	private TextView reviewerNickName;
	private TextView myText;
	private TextView adHeading;
	private TextView  adName;
	private TextView adSlogan;
	private ImageView adPhone;
	private String mXAdLid;
	private String mXAdAction;
	private String mXAdNotifyUrl;
	private BusinessListing xAdBusinessDetails;
	private boolean dialogShown=false;
	/**
	 * Zero means no star has been tapped, and submitReview then asks for a rating instead of
	 * sending. starClickListener sets it to the tapped star number plus one, giving 1 to 5.
	 */
	private int curRating = 0;
	public String mTextXAdUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "in Improve listing");
		if (savedInstanceState == null)
			mImageFilePath = null;
		// Runs the intent handling by hand with the launch intent, so mBusiness and the mode are
		// set before the superclass create step; when no business is found the activity finishes
		// inside this call.
		onNewIntent(getIntent());
		super.onCreateWithoutAnimation(savedInstanceState);
		mAlbumStorageDirFactory = new BaseAlbumDirFactory();
	}

	@Override
	protected void onResume() {
		super.onResume();	
		// Cleared here and set in onPause. showLoginAlert and showReviewIdAlert skip showing their
		// dialog while it is true, so a task result that arrives in the background produces no
		// dialog.
		isActivityPaused = false;
	}
	@Override
	public void onNewIntent(Intent aIntent) {
		super.onNewIntent(aIntent);
		// Reads getIntent() rather than the argument, with the listing parcelable under the fixed
		// key. A "mode" extra equal to "photo" preselects photo mode; any other value keeps the
		// current mode.
		if (getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().containsKey("com.bradevik.android.activity.business")) {
			mBusiness = (BusinessMapData)getIntent().getExtras().getParcelable("com.bradevik.android.activity.business");
			if (getIntent().getExtras().containsKey("mode") && getIntent().getExtras().getString("mode").equals("photo")) {
				mImplModeId= R.id.add_photos;
			}
		}
		// Without a listing the screen cannot build its panels or URLs, so it toasts, finishes
		// without a transition animation and returns.
		if (mBusiness==null) {
			Log.e(TAG, "Error reading Business data") ;
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			finish();
			overridePendingTransition(0, 0);
			return;
		}
	}

	static final int TIME_DIALOG_ID = 999;	
	
	@Override
	protected void initUI() {
		super.initUI();
	
		mNavHeader = (NavBarHeader) findViewById(R.id.header_layout);
		mNavHeader.setVisibility(View.GONE);
		mPanel= (RelativeLayout) findViewById(R.id.panel_layout);
		// The panel strip is given the helper's button height across the full width; tapping it,
		// set up further down, closes the screen.
		int height= ViewUtils.getButtonheight(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,height);
		mPanel.setLayoutParams(lp);

		final RelativeLayout implLayout = (RelativeLayout) findViewById(R.id.impl_home);
		mImplAddReview = (ImageView) implLayout.findViewById(R.id.add_review);
		mImplAddReviewTxt = (TextView) implLayout.findViewById(R.id.add_review_text);
		// Each icon gets its own listener instance; the listener tells the modes apart by the
		// clicked view's id.
		mImplAddReview.setOnClickListener(new ImplModeChangedListener());

		mImplAddPhoto =  (ImageView) implLayout.findViewById(R.id.add_photos);
		mImplAddPhotoTxt = (TextView)implLayout.findViewById(R.id.add_photos_text);
		mImplAddPhoto.setOnClickListener(new ImplModeChangedListener());

		mImplBizHours = (ImageView) implLayout.findViewById(R.id.biz_hours);
		mImplBizHoursTxt = (TextView)implLayout.findViewById(R.id.biz_hours_text);
		mImplBizHours.setOnClickListener(new ImplModeChangedListener());


		mImplFlagData = (ImageView) implLayout.findViewById(R.id.flag_data);
		mImplFlagDataTxt = (TextView)implLayout.findViewById(R.id.flag_data_text);
		mImplFlagData.setOnClickListener(new ImplModeChangedListener());
		

		mImplOutOfBiz = (ImageView) implLayout.findViewById(R.id.out_of_biz);
		mImplOutOfBizTxt = (TextView)implLayout.findViewById(R.id.out_of_biz_text);
		mImplOutOfBiz.setOnClickListener(new ImplModeChangedListener());

		mImplAddReviewLayout = (RelativeLayout) implLayout.findViewById(R.id.implisting_add_review);
		mImplAddPhotoLayout = (RelativeLayout) implLayout.findViewById(R.id.impl_add_photo);
		mImplBizHoursLayout = (RelativeLayout) implLayout.findViewById(R.id.impl_biz_hours);
		mImplFlagDataLayout = (RelativeLayout) implLayout.findViewById(R.id.impl_flag_data);
		mImplOutOfBizLayout = (RelativeLayout) implLayout.findViewById(R.id.impl_out_of_biz);

		mReviewTitle= (EditText)implLayout.findViewById(R.id.review_title_text);
		reviewerNickName = (TextView)implLayout.findViewById(R.id.reviewer_nickname);

		// The byline is "-by " plus the stored nickname, in italics, or "-by anonymous" when no
		// nickname is stored; an empty nickname is also what the photo flow treats as signed out.
		if(!StringUtils.isEmpty(BradevikPreferences.getNickName())){
			reviewerNickName.setText(ViewUtils.setTextStyleItalic("-by "+BradevikPreferences.getNickName()));	
		}
		else{
			reviewerNickName.setText(ViewUtils.setTextStyleItalic("-by anonymous"));
		}

		mReviewBody= (EditText)implLayout.findViewById(R.id.review_body_text);

		// Review title text watcher

		mReviewTitle.addTextChangedListener(new TextWatcher() {
			String text = null;
			public void afterTextChanged(Editable s) {
				if (mReviewTitle.getLineCount() > numberOfLines) 
				{   
					mReviewTitle.setText(text);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				text = s.toString(); 
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}}); 

		// keyListener for review

		mReviewTitle.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					if (((EditText) v).getLineCount() >= numberOfLines)
						return true;
				}
				return false;
			}

		});

		mFlagdataList = (LinearLayout) mImplFlagDataLayout.findViewById(R.id.flag_data_list);
		// Each of the six bounce animations gets an interpolator from ViewUtils before
		// fireAnimation chains them.
		ViewUtils.createInterpolator(mImplAnim1);
		ViewUtils.createInterpolator(mImplAnim2);
		ViewUtils.createInterpolator(mImplAnim3);
		ViewUtils.createInterpolator(mImplAnim4);
		ViewUtils.createInterpolator(mImplAnim5);
		ViewUtils.createInterpolator(mImplAnim6);

		mMondayTime=(TextView)implLayout.findViewById(R.id.Monday_time);
		mTuesdayTime=(TextView)implLayout.findViewById(R.id.Tuesday_time);
		mWednesdayTime=(TextView)implLayout.findViewById(R.id.Wednesday_time);
		mThursdayTime=(TextView)implLayout.findViewById(R.id.Thursday_time);
		mFridayTime=(TextView)implLayout.findViewById(R.id.Friday_time);
		mSaturdayTime=(TextView)implLayout.findViewById(R.id.Saturday_time);
		mSundayTime=(TextView)implLayout.findViewById(R.id.Sunday_time);

		// Every day label opens the same time dialog; its own view id is passed through so setTime
		// knows which day to update.
		mMondayTime.setOnClickListener(new timerPickListener());
		mTuesdayTime.setOnClickListener(new timerPickListener());
		mWednesdayTime.setOnClickListener(new timerPickListener());
		mThursdayTime.setOnClickListener(new timerPickListener());
		mFridayTime.setOnClickListener(new timerPickListener());
		mSaturdayTime.setOnClickListener(new timerPickListener());
		mSundayTime.setOnClickListener(new timerPickListener());
		mOpen247=(ImageView) implLayout.findViewById(R.id.open_24_7);
		// Toggles between 24/7 and per-day hours by the visibility of the time_picker row. Hiding
		// it calls set24by7 on the shared hours, showing it calls unSet24by7, and a row that is
		// GONE matches neither branch and is left alone.
		mOpen247.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(implCommand==null){
					implCommand = new ImplCommand();
				}
				LinearLayout ll=(LinearLayout) implLayout.findViewById(R.id.time_picker);
				if(ll.getVisibility()==View.VISIBLE){
					mOpen247.setImageResource(R.drawable.checkboxx);
					ll.setVisibility(View.INVISIBLE);
					implCommand.bizOpHours.set24by7();
				}
				else if(ll.getVisibility()==View.INVISIBLE){
					mOpen247.setImageResource(R.drawable.checkbox);
					ll.setVisibility(View.VISIBLE);
					implCommand.bizOpHours.unSet24by7();
				}
			}
		});

		// The out-of-business panel shows the listing name when non-empty. The address is shown
		// only when present and non-blank; otherwise INVISIBLE keeps its space in the layout.
		final TextView bizName = (TextView)mImplOutOfBizLayout.findViewById(R.id.business_name);
		if(!TextUtils.isEmpty(mBusiness.name)){
			bizName.setText(mBusiness.name);
		}
		final TextView bizAddress = (TextView)mImplOutOfBizLayout.findViewById(R.id.business_address);
		if(mBusiness.address!=null && !TextUtils.isEmpty(mBusiness.address.toString())){
			bizAddress.setVisibility(View.VISIBLE);
			bizAddress.setText(mBusiness.address.toString());
		}
		else {
			bizAddress.setVisibility(View.INVISIBLE);
		}

		// Flag rows are built once per UI setup; their flagged state lives only in the row symbols
		// and in implCommand.
		updateFlagDataList();

		takePhoto = (ImageView)mImplAddPhotoLayout.findViewById(R.id.take_photo);
		choosePhoto = (ImageView)mImplAddPhotoLayout.findViewById(R.id.choose_photo);
		
		final TextView takePhotoText = (TextView)mImplAddPhotoLayout.findViewById(R.id.take_photo_text);
		final TextView choosePhotoText = (TextView)mImplAddPhotoLayout.findViewById(R.id.choose_photo_text);
		
		parentLayout = (RelativeLayout)mImplAddPhotoLayout.findViewById(R.id.move_scale_frame);

		// The tap only highlights and starts the bounce. The camera is launched from
		// fireAnimation's end callback, which recognises this label by its text "Take" while in
		// photo mode; the gallery button below does the same with "Choose".
		takePhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takePhoto.setBackgroundResource(R.drawable.nav_highlight);
				fireAnimation(takePhotoText);
				takePhotoText.startAnimation(mImplAnim1);
			}
		});

		choosePhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				choosePhoto.setBackgroundResource(R.drawable.nav_highlight);

				fireAnimation(choosePhotoText);
				choosePhotoText.startAnimation(mImplAnim1);
			}
		});

		mImplRateLayout = (LinearLayout) mImplAddReviewLayout.findViewById(R.id.business_rate_layout);
		// Builds stars numbered 0 to 4. The condition i<=5 holds for every i here, so all five
		// start with state true; starClickListener then changes states in runs relative to the
		// tapped star.
		for (int i = 0; i < 5; i++) {
			ViewUtils.StarImageView  mBizRateStarView = new ViewUtils.StarImageView(this);
			mBizRateStarView.setOnClickListener(new starClickListener());
			mBizRateStarView.setState(i<=5 ? true: false);
			mBizRateStarView.setNumber(i);
			mImplRateLayout.addView(mBizRateStarView);
			((LinearLayout.LayoutParams) mBizRateStarView.getLayoutParams()).weight = 1.0f;
		}

		mSubmit = (ImageButton)implLayout.findViewById(R.id.submit_btn);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitButtonAction();
			}
		});
		// Tapping the panel closes the screen with RESULT_OK and an empty intent, with no
		// transition animation.
		mPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(Activity.RESULT_OK, i);
				finish();
				overridePendingTransition(0,0);
			}
		});

		mReviewerNickname = (TextView)mImplAddPhotoLayout.findViewById(R.id.reviewer_nickname);
		chosenImage = (RoundedImageView)mImplAddPhotoLayout.findViewById(R.id.imageView1);

		/*
		 * If a business has disabled reviews, we disable the review option in the impl UI
		 */
		

		if (mBusiness.disableReviews) {
			
			mImplAddReviewLayout.setVisibility(View.GONE);
			mImplAddReview.setVisibility(View.GONE);
			mImplAddReviewTxt.setVisibility(View.GONE);
			// With reviews disabled the screen is forced into photo mode, whatever mode the intent
			// asked for.
			mImplAddPhoto.setBackgroundResource(R.drawable.nav_highlight);
			mImplModeId= R.id.add_photos;
			
			mImplAddPhotoLayout.setVisibility(View.VISIBLE);
			mImplAddPhotoTxt
			.setTextColor(0xFFFFC52B);
			// Pushes the photo icon down by 20 dp, converted to pixels for this screen's density.
			RelativeLayout.LayoutParams rp=(RelativeLayout.LayoutParams) mImplAddPhoto.getLayoutParams();
			rp.topMargin=ViewUtils.dpToPx(20, this);
			mImplAddPhoto.setLayoutParams(rp);
			// Signed-out users see the sign-in-to-add-photo button image; pressing it goes through
			// validatePhotoInput, which offers sign-in.
			if(StringUtils.isEmpty(BradevikPreferences.getNickName())){
				mSubmit.setImageResource(R.drawable.signinaddphoto);
			}
			else{
				mSubmit.setImageResource(R.drawable.impl_submit); 

			}
		} else {
			// Only photo mode opens its panel at start-up; in flag-data mode only the icon and
			// label are highlighted, and its panel appears after the user taps an icon.
			if (mImplModeId == R.id.add_photos) {		


				mImplAddPhoto.setBackgroundResource(R.drawable.nav_highlight);

				mImplAddPhotoLayout.setVisibility(View.VISIBLE);
				mImplAddPhotoTxt
				.setTextColor(0xFFFFC52B);
				// Clears the review icon's highlight and restores its label style when photo mode
				// is preselected at start-up.
				mImplAddReview.setBackgroundResource(0);
				ViewUtils.undoTextChange(mImplAddReviewTxt);

				if(StringUtils.isEmpty(BradevikPreferences.getNickName())){
					mSubmit.setImageResource(R.drawable.signinaddphoto);
				}
				else{
					mReviewerNickname.setText(BradevikPreferences.getNickName());
					mSubmit.setImageResource(R.drawable.impl_submit); 

				}
			} else if (mImplModeId == R.id.flag_data) {

				mImplFlagData.setBackgroundResource(R.drawable.nav_highlight);
				mImplFlagDataTxt
				.setTextColor(0xFFFFC52B);
			}
		}
		myText = (TextView)findViewById(R.id.new_feature);

	}

	/**
	 * Prepares an empty file at the external temp path and passes its URI as the capture output.
	 * If the file cannot be created, the intent is still sent without an output. The camera starts
	 * only when some activity resolves the intent, and any exception becomes a toast.
	 */
	private void startCameraActivity()  {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Log.d(TAG, TMP_EXTERNAL_FILE_PATH) ;
			if (createTempFile(TMP_EXTERNAL_FILE_PATH)) {
				Log.e(TAG, "mTempImageFilePath : " + TMP_EXTERNAL_FILE_PATH) ;
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TMP_EXTERNAL_FILE_PATH)));
			}
			else {
				Log.e(TAG, "Temp file cannot be created") ;
			}

			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivityForResult(intent, CAMERA_REQUEST);
			}
		} catch (Exception ex) {
			NotificationsUtils.toastShortMessage(getApplicationContext(),getString(R.string.review_image_exception));
		}
	}

	/**
	 * Path of the file the camera writes to, set by setUpPhotoFile. handleBigCameraPhoto copies it
	 * into mImageFilePath and then sets it back to null, so a second camera result without a new
	 * file is ignored.
	 */
	private String mCurrentPhotoPath;

	/**
	 * File.createTempFile adds a unique part between the "JPEG_" plus year-to-second prefix and
	 * ".jpg", so two captures in the same second still get distinct files in the public Pictures
	 * directory.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
				);

		saveCurrentPhotoPath(mCurrentPhotoPath);
		return image;
	}

	/**
	 * Broadcasts a media-scan request for the captured file so it shows up in the device gallery.
	 * It reads mCurrentPhotoPath, so handleBigCameraPhoto calls it before clearing that field.
	 */
	private void galleryAddPic() {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	/**
	 * When the file cannot be set up, the camera still starts, but without an output URI and with
	 * mCurrentPhotoPath null, so handleBigCameraPhoto does nothing with the result.
	 */
	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Create the File where the photo should go
		File photoFile = null;
		try {
			photoFile = setUpPhotoFile();
			mCurrentPhotoPath = photoFile.getAbsolutePath();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		} catch (IOException ex) {
			ex.printStackTrace();
			photoFile = null;
			mCurrentPhotoPath = null;
		}


		startActivityForResult(takePictureIntent, CAMERA_REQUEST);
	}

	private static String CROPPED_IMAGE_INTERNAL_FILE_PATH = "data/data/com.bradevik.android/sp_image_cropped.jpg" ;
	private static String TMP_EXTERNAL_FILE_PATH ;
	private static String TMP_INTERNAL_FILE_PATH = "data/data/com.bradevik.android/sp_image_temp.jpg" ;

	static {
		String mountState = Environment.getExternalStorageState();
		if (mountState != null && mountState.equals(Environment.MEDIA_MOUNTED)) {
			TMP_EXTERNAL_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "com.bradevik.android" + File.separator+"images" + File.separator  + "sp_image_temp.jpg" ;
		} 
		else {
			TMP_EXTERNAL_FILE_PATH = "";
		}
	}

	/**
	 * Clockwise degrees from the current image's EXIF orientation: 0, 90, 180 or 270. A non-zero
	 * value makes the photo upload rotate and save a copy first, and rotateImage resets it to 0
	 * once that copy is saved.
	 */
	private int rotate=0;
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		super.onActivityResult(aRequestCode, aResultCode, aData);
		// Cancelled or failed results are ignored entirely, including a sign-in screen closed
		// without RESULT_OK, which therefore triggers no photo upload.
		if (aResultCode == Activity.RESULT_OK) {
			try {
				if (aRequestCode == CAMERA_REQUEST) {
					Log.d(TAG, "camera request was successful:"+mCurrentPhotoPath) ;
					handleBigCameraPhoto();
				} else if (aRequestCode == PICK_IMAGE && aData != null) {
					Log.d(TAG, "image pickup was successful") ;
					Uri uri = aData.getData();
					if (uri != null) {
						String contentPath = uri.getPath();
						// Prefers the file path from the media store's DATA column; if that is
						// null it falls back to the URI's own path, and if that is null too the
						// empty string is logged as an unknown path.
						String filePath = getPath(uri);
						if (filePath == null) {
							if (contentPath != null) {
								filePath = contentPath;
							}
							else {
								filePath = "";
							}
						}

						if (!TextUtils.isEmpty(filePath)) {
							Log.d(TAG, "gallery path : " + filePath);
							readImageData(filePath);
						}
						else {
							Log.e(TAG, "Unknown path") ;
						}
					}
				}

				// A separate check, not part of the chain above: 40 is the sign-in screen started
				// by showLoginAlert. After a successful sign-in the byline and button image are
				// refreshed, and the photo is submitted straight away without the user tapping
				// submit again.
				if (aRequestCode == 40) { 


					initAddphoto();
					if(StringUtils.isEmpty(BradevikPreferences.getNickName())){
						mSubmit.setImageResource(R.drawable.signinaddphoto);
					}
					else{
						mSubmit.setImageResource(R.drawable.impl_submit); 

					}                     
					submitImpl(ImplCommand.ACTION_ADD_PHOTO);
				}
				
			} catch (Exception aExp) {
				Log.e(TAG, "Unknown Exception", aExp) ;
			}
		}
	}

	/**
	 * Picks from external media-store images; the chosen URI comes back under PICK_IMAGE. Any
	 * failure to start the picker becomes a toast.
	 */
	private void startPickImageActivity() {		
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICK_IMAGE);
		} catch (Exception aExp) {
			NotificationsUtils.toastShortMessage(getApplicationContext(),getString(R.string.review_image_exception));
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.impl_home_layout);
	}

	@Override
	protected void onLocationChanged() {
	}


	@Override
	public void onPause() {
		// Sets the pause flag but cancels no task; results that arrive later still run their
		// callbacks, only without showing dialogs.
		super.onPauseWithoutAnimation();
		isActivityPaused=true;
	}

	/**
	 * Sends the submit to the handler for the current mode and reports a tracking label first.
	 * Only photo mode checks a precondition here, sign-in; a mode id outside the five does
	 * nothing.
	 */
	public void submitButtonAction(){
		switch(mImplModeId){
		case R.id.add_photos:
		{
			if(validatePhotoInput()==true){
				TrackingHelper.improveListingSubmit("Photo");
				submitImpl(ImplCommand.ACTION_ADD_PHOTO);   
			}
			break;
		}
		case R.id.add_review:
		{
			TrackingHelper.improveListingSubmit("Review");
			submitReview();
			break;
		}
		case R.id.biz_hours:
		{
			TrackingHelper.improveListingSubmit("Biz Hours");
			submitImpl(ImplCommand.ACTION_BIZ_HOURS);
			break;
		}
		case R.id.flag_data:
		{
			TrackingHelper.improveListingSubmit("Flag Data");
			submitImpl(ImplCommand.ACTION_FLAG_DATA);
			break;
		}
		case R.id.out_of_biz:
		{
			TrackingHelper.improveListingSubmit("Out of biz");
			submitImpl(ImplCommand.ACTION_OUT_OF_BIZ);
			break;
		}
		default:
		{
			break;
		}
		}
	}
	private boolean validatePhotoInput()
	{
		// Signed in means a non-empty stored nickname; otherwise the login alert is shown and
		// nothing is sent.
		if(StringUtils.isEmpty(BradevikPreferences.getNickName())){
			showLoginAlert("Please log into My Bradevik to upload a photo", "OK");
			return false;
		}

		return true;
	}
	/**
	 * The positive button opens the sign-in screen in sign-in-only mode under request code 40,
	 * which onActivityResult answers by submitting the photo. While the activity is finishing or
	 * paused the dialog is simply not shown, and it is not queued for later.
	 */
	public void showLoginAlert(String aMessage, String buttontext) {
		AlertDialog.Builder builder =  new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setPositiveButton(buttontext,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent i = new Intent(getBaseContext(),MySpHome.class);  
				i.putExtra("com.bradevik.android.signInOnly", true);
				startActivityForResult(i, 40);  
			}
		});
		builder.setMessage(aMessage);
		AlertDialog alert = builder.create();
		if (!isFinishing() && !isActivityPaused)
			alert.show();
	}

	/**
	 * Single-button message dialog used for both success confirmations and validation messages.
	 * Dismissing it has no other effect, and like the login alert it is skipped while paused or
	 * finishing.
	 */
	public void showReviewIdAlert(String aMessage, String buttontext) {
		AlertDialog.Builder builder =  new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setPositiveButton(buttontext,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setMessage(aMessage);
		AlertDialog alert = builder.create();
		if (!isFinishing() && !isActivityPaused)
			alert.show();
	}

	public void submitReview() {
		TextView reviewText = (TextView)mImplAddReviewLayout.findViewById(R.id.review_body_text);
		TextView reviewTitle = (TextView)mImplAddReviewLayout.findViewById(R.id.review_title_text);
		String tempReviewBody = reviewText.getText().toString();
		String tempReviewTitle = reviewTitle.getText().toString();
		String tempUrl;

		// An empty body stops the submit with a toast; an empty title is allowed through.
		if (TextUtils.isEmpty(tempReviewBody)) {
			NotificationsUtils.toastShortMessage(getBaseContext(),"Please enter a review for this business");
		} else {
			if(curRating==0) {
				ratingAlertDialog();
			} else {
					// The base URL is chosen by build environment: production, then cfit, then
					// ppt, with a fourth base for any other build. The listing lid plus ".json" is
					// appended, so lid 123 ends in "123.json".
					tempUrl = AppConfig.isProduction()? "https://m.listings.example/1/api/reviews/lid/": 
					(AppConfig.isCfit() ? "https://m-cfit.listings.example/1/api/reviews/lid/": 
						(AppConfig.isPpt()? "https://m-ppt.listings.example/1/api/reviews/lid/":"https://m-pm.listings.example/1/api/reviews/lid/"));
					StringBuilder s = new StringBuilder(tempUrl).append(mBusiness.lid + ".json");
						executeBusinessReviewAddTask(tempReviewTitle, tempReviewBody, curRating, s.toString());
			}
		}
	}

	/**
	 * Cancels any review task still running, so only the latest submit reports back. The result is
	 * handled in four cases: an exception toasts its reason, review id "-1" toasts a failure, any
	 * other non-empty id shows the thank-you dialog, and a null response or empty id toasts a
	 * retry message.
	 */
	private void executeBusinessReviewAddTask(String aReviewTitle, String aReviewText, int aRating, String aUrl) {
		cancelAddReviewTask();
		mBusinessReviewAddTask = new BusinessReviewAddTask(aReviewTitle, aReviewText, aRating, aUrl);
		mBusinessReviewAddTask.execute();
		mBusinessReviewAddTask.setSearchTaskListener(new SearchTaskListener() {
			@Override
			public void onSearchComplete(SPResponse response, Exception aExe) {
				if(aExe!=null)
				{
					NotificationsUtils.toastReasonForFailure(getBaseContext(), aExe);
				} else if (response!=null && !StringUtils.isEmpty(response.businessReviewId)){
					if("-1".equals(response.businessReviewId)){
						NotificationsUtils.toastShortMessage(getBaseContext(), "Review can't be posted,review id -1");
					}
					else
					{
						showReviewIdAlert("Your Review was successfully received", "Thank You");
					}
				} else {
					NotificationsUtils.toastShortMessage(getBaseContext(), "Review cannot be posted , please try again later");
				}

			}
		});
	}
	/**
	 * Photo uploads use the photos endpoint, and every other operation uses the update endpoint.
	 * Both pick the base by the same environment order as reviews and end in lid plus ".json".
	 */
	public void submitImpl(int operation) {
		StringBuilder s = new StringBuilder();
		String tempUrl;
		if (operation!= ImplCommand.ACTION_ADD_PHOTO) {
			tempUrl = AppConfig.isProduction() ? "https://m.listings.example/1/api/update/lid/": (AppConfig.isCfit() ? "https://m-cfit.listings.example/1/api/update/lid/" : (AppConfig.isPpt()? "https://m-ppt.listings.example/1/api/update/lid/": "https://m-pm.listings.example/1/api/update/lid/"));
			s.append(tempUrl);
		}
		else
		{
			tempUrl = AppConfig.isProduction() ? "https://m.listings.example/1/api/photos/lid/": (AppConfig.isCfit() ? "https://m-cfit.listings.example/1/api/photos/lid/": (AppConfig.isPpt()?"https://m-ppt.listings.example/1/api/photos/lid/":"https://m-pm.listings.example/1/api/photos/lid/"));
			s.append(tempUrl);
		}
		s.append(mBusiness.lid + ".json");
		Log.d(TAG, "out of biz url:"+s.toString());
		executeImplSubmitTask(s.toString(),operation);
	}


	/**
	 * Fills the shared implCommand for the operation and then sends it. Out-of-business and
	 * flag-data are sent as "tag" actions, and out-of-business also marks the listing as not in
	 * business. Hours are sent as "update". Photos set the lid and file path. Any previous submit
	 * task is cancelled first.
	 */
	private void executeImplSubmitTask(String url, int operation) {
		cancelImplTask();
		if(implCommand==null){
			implCommand = new ImplCommand();
		}
		implCommand.operation = operation;
		if (operation == ImplCommand.ACTION_OUT_OF_BIZ) {
			Log.d(TAG, "out of biz command parameters:"+url);
			implCommand.action = "tag";
			implCommand.inBusiness = false;
		} else if (operation == ImplCommand.ACTION_FLAG_DATA) {
			implCommand.action = "tag";
			// The empty branch means at least one flag is set and the submit continues; with none
			// set, an alert is shown and nothing is sent.
			if (implCommand.wrongName ||
					implCommand.wrongAddress ||
					implCommand.wrongPhone ||
					implCommand.wrongWebsite ||
					implCommand.wrongEmail ||
					implCommand.wrongCategory ||
					implCommand.wrongPhoto ||
					implCommand.wrongHours ||
					implCommand.wrongPaymentOptions) {
			} else {
				showReviewIdAlert("At least one item needs to be flagged","OK");
				return;
			}
		} else if (operation == ImplCommand.ACTION_BIZ_HOURS) {
			implCommand.action = "update";
		}  else if (operation == ImplCommand.ACTION_ADD_PHOTO) {
			implCommand.lid = mBusiness.lid;
			if (!StringUtils.isEmpty(mImageFilePath)){
				// A photo that needs rotation is decoded and rotated in the background, and the
				// upload starts from rotateImage's callback. If decoding returns null, nothing is
				// sent and no message is shown.
				if(rotate>0){
					Bitmap myBitmap = decodeFile(mImageFilePath);
					Log.d(TAG, "image file path:"+mImageFilePath);
					if(myBitmap!=null){
						rotateImage(rotate,myBitmap,false,url);

					}
				}
				else{
					implCommand.filePath = getImageFilePath();
					executeTask(url);

				}
			} else {
				showReviewIdAlert("Please select a photo","OK");
			}
		}
		// Photo uploads were already started inside their branch, or deliberately not started, so
		// they are excluded here to avoid a second send.
		if(operation!=ImplCommand.ACTION_ADD_PHOTO){
			executeTask(url);
		}


	}
	/**
	 * Builds the task from the shared implCommand and reports the outcome by implCommand.operation
	 * as read when the result arrives. A null response with no exception falls into the success
	 * branch; for photos that shows the failure message, because success needs responseCode
	 * "success".
	 */
	private void executeTask(String url){

		mImplSubmitTask = new ImplSubmitTask(implCommand, url);
		mImplSubmitTask.execute();
		mImplSubmitTask.setSearchTaskListener(new SearchTaskListener() {
			@Override
			public void onSearchComplete(SPResponse aBizDetailResponse, Exception aExe) {
				if (aExe!=null) {
					NotificationsUtils.toastReasonForFailure(getBaseContext(), aExe);
				} else if(aBizDetailResponse!=null && aBizDetailResponse.error!=null) {
					NotificationsUtils.toastShortMessage(getBaseContext(), "Improvelisting cannot be posted , please try again later");
				} else {
					if(implCommand.operation==ImplCommand.ACTION_OUT_OF_BIZ)  {
						TrackingHelper.improveOutOfBiz(mBusiness.lid);
						showReviewIdAlert("Your Out of Business submission \nhas been successfully received","Thank You!");
					} else if(implCommand.operation==ImplCommand.ACTION_FLAG_DATA)  {
						TrackingHelper.flagData(implCommand,mBusiness.lid);
						showReviewIdAlert("Your flagged data selection\nhas been successfully received","Thank You!");
					} else if(implCommand.operation==ImplCommand.ACTION_BIZ_HOURS)  {
						TrackingHelper.improveHour();
						showReviewIdAlert("Your Hours of Operation\nhas been successfully received","Thank You!");
					} else if(implCommand.operation==ImplCommand.ACTION_ADD_PHOTO)  {
						if(aBizDetailResponse!=null && aBizDetailResponse.responseCode!=null && aBizDetailResponse.responseCode.equals("success"))
							showReviewIdAlert("Your photo has been successfully received","Thank You!");
						else
							showReviewIdAlert("Cannot post photo at this time, please try again later","OK");
					}
					if(implCommand.operation==ImplCommand.ACTION_ADD_PHOTO) {
						// After any photo result without an error, a share chooser is offered with
						// hashtag text. Whitespace and apostrophes are stripped from the name, so
						// "Main St Cafe" gives "#MainStCafe #explorelocal".
						String tags = "#"+mBusiness.name.replaceAll("[\\s\\']", "") + " #explorelocal";
						createInstagramIntent("image/*",mImageFilePath,tags);
					}
				}
			}
		});
	}

	/**
	 * Finds every activity that handles a send with the image stream and text. It keeps those
	 * whose package name contains one of a fixed set of fragments, each as an explicit intent, so
	 * the chooser lists only those apps. The first kept intent becomes the chooser target and the
	 * rest become its initial intents. No match shows an install prompt, and no handler at all
	 * shows nothing.
	 */
	private void createInstagramIntent(String type,String filePath,String aText){
		if (!StringUtils.isEmpty(filePath)){
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType(type);

			Uri uri = Uri.fromFile(new File(filePath));

			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.putExtra(Intent.EXTRA_TEXT, aText);

			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent sharePlus;
			List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(share, 0);
			if (!resInfos.isEmpty()){
				for (ResolveInfo resInfo : resInfos) {
					String packageName = resInfo.activityInfo.packageName;
					Log.i("Package Name", packageName);

					if (packageName.contains("com.twitter.android") || packageName.contains("com.facebook.katana") || packageName.contains("com.instagram.android")||packageName.contains("com.tumblr")|| packageName.contains("com.yahoo.mobile.client.android.flickr")||packageName.contains("com.google.android.apps.plus")||packageName.contains("com.google.android.gm") ){         
						sharePlus = new Intent();
						sharePlus.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
						sharePlus.setAction(Intent.ACTION_SEND);
						sharePlus.putExtra(Intent.EXTRA_STREAM, uri);
						sharePlus.putExtra(Intent.EXTRA_TEXT, aText);
						sharePlus.setPackage(packageName);
						targetedShareIntents.add(sharePlus);
					}

				}
				if(!targetedShareIntents.isEmpty()){
					System.out.println("Have Intent");
					Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
					startActivity(chooserIntent);

				}

				else{
					Log.d(TAG, "Do not Have Intent");
					showReviewIdAlert("Please install twitter,facebook,instagram,tumblr,gmail,google plus app to share it", "OK" );


				}
			}
		}
		else {
			showReviewIdAlert("Please select a photo","OK");
		}

	}
	/**
	 * Cancels an unfinished submit task, interrupting it, and logs when the cancel is refused. The
	 * reference is cleared in every case so the next submit starts a fresh task.
	 */
	private void cancelImplTask() {
		if (mImplSubmitTask != null	&& mImplSubmitTask.getStatus() != AsyncTask.Status.FINISHED) {
			if (!mImplSubmitTask.cancel(true)
					&& !mImplSubmitTask.isCancelled()) {
				Log.i(TAG, "onPause() improve listing"
						+ " task cancel failed");
			}
		}
		mImplSubmitTask = null;
	}

	/**
	 * Same pattern for the review task: cancel while unfinished, log a refused cancel, and always
	 * drop the reference.
	 */
	private void cancelAddReviewTask() {
		if (mBusinessReviewAddTask != null && mBusinessReviewAddTask.getStatus() != AsyncTask.Status.FINISHED) {
			if (!mBusinessReviewAddTask.cancel(true)
					&& !mBusinessReviewAddTask.isCancelled()) {
				Log.i(TAG, "onPause() search task cancel failed");
			}
		}
		mBusinessReviewAddTask = null;
	}

	/**
	 * Shown when a review has no rating yet. The OK button only closes the dialog; the review
	 * stays unsent until the user taps a star and submits again.
	 */
	public void ratingAlertDialog() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("Please rate this business")
		.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel(); 
			} 
		});
		AlertDialog alert = builder.create();         

		alert.show(); 
	}

	/**
	 * Removes any old rows first, so calling this again gives no duplicates. It inflates one cell
	 * per label, hides the divider above the first row, and gives each cell a listener that knows
	 * its index and its flag symbol.
	 */
	private void updateFlagDataList() {			
		mFlagdataList.removeAllViews();
		for (int i = 0; i < flagDataList.length; i++) {

			RelativeLayout cell = (RelativeLayout)this.getLayoutInflater().inflate(R.layout.flag_data_cell, null);
			TextView flagDataTextView = (TextView)cell.findViewById(R.id.flag_value);
			ImageView flagDataImageView = (ImageView)cell.findViewById(R.id.flag_symbol);
			flagDataTextView.setText(flagDataList[i]);
			if (i == 0) {
				cell.findViewById(R.id.flag_value_divider).setVisibility(View.GONE);
			}				

			mFlagdataList.addView(cell);
			cell.setOnClickListener(new FlagListener(i, flagDataImageView));
		}

		mFlagdataList.setBackgroundResource(R.drawable.fuel_grade_shape);
	}

	/**
	 * Writes one row's flagged state into the matching implCommand boolean; positions outside 0 to
	 * 8 match no case and are ignored.
	 */
	private void changeFlagItem(int position, boolean isWrong) {
		if(implCommand==null){
			implCommand = new ImplCommand();
		}
		switch(position) {
		case 0:
			implCommand.wrongName = isWrong;
			break;
		case 1:
			implCommand.wrongAddress = isWrong;
			break;
		case 2:
			implCommand.wrongPhone = isWrong;
			break;
		case 3:
			implCommand.wrongWebsite = isWrong;
			break;
		case 4:
			implCommand.wrongPhoto = isWrong;
			break;
		case 5:
			implCommand.wrongEmail = isWrong;
			break;
		case 6:
			implCommand.wrongCategory = isWrong;
			break;
		case 7:
			implCommand.wrongHours = isWrong;
			break;
		case 8:
			implCommand.wrongPaymentOptions = isWrong;
			break;
		}
	}

	/**
	 * Toggles the row's flag symbol between INVISIBLE and VISIBLE and pushes the result into
	 * implCommand, so a visible symbol means flagged. A symbol that is GONE is left as it is and
	 * recorded as not flagged.
	 */
	private class FlagListener implements View.OnClickListener {
		int pos;
		ImageView mFlagSymbol;

		public FlagListener(int aPosition, ImageView aImageView) {
			pos = aPosition;
			mFlagSymbol = aImageView;
		}

		@Override
		public void onClick(View v) {

			boolean isWrong = false;
			if (mFlagSymbol.getVisibility() == View.INVISIBLE) {
				mFlagSymbol.setVisibility(View.VISIBLE);
			} else if (mFlagSymbol.getVisibility() == View.VISIBLE) {
				mFlagSymbol.setVisibility(View.INVISIBLE);
			}
			isWrong = mFlagSymbol.getVisibility() == View.VISIBLE ? true : false; 
			changeFlagItem(pos, isWrong);
		}

	}
	/**
	 * Star states change in runs relative to the tapped star. Tapping a star whose state is false
	 * sets every later star to true. Tapping a star whose state is true sets all five to false
	 * when it is the last one, or else stars 0 through it to false. For example, tapping star 2
	 * with state true sets stars 0 to 2 false and the rating to 3.
	 */
	class starClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Ignores taps from any view that is not a star, leaving the rating unchanged.
			if (!(v instanceof ViewUtils.StarImageView))
				return;
			ViewUtils.StarImageView mStarImageView = (ViewUtils.StarImageView) v;
			int i = mStarImageView.getNumber();
			boolean selected = mStarImageView.getState();
			if((i >= 0 && i < 5) && !selected){
				for (int index = i+1; index < mImplRateLayout.getChildCount(); index++) {
					ViewUtils.StarImageView  mBizRateStarView = (ViewUtils.StarImageView) mImplRateLayout.getChildAt(index);
					mBizRateStarView.setState(true);
				}
			}
			else if(selected){
				if(i==mImplRateLayout.getChildCount()-1){
					for (int index = 0; index < mImplRateLayout.getChildCount(); index++) {
						ViewUtils.StarImageView  mBizRateStarView = (ViewUtils.StarImageView) mImplRateLayout.getChildAt(index);
						mBizRateStarView.setState(false);
					}
				}
				else{
					for (int index = 0; index <=i; index++) {
						ViewUtils.StarImageView  mBizRateStarView = (ViewUtils.StarImageView) mImplRateLayout.getChildAt(index);
						mBizRateStarView.setState(false);
					}
				}

			}
			// Every accepted tap sets the rating to the star number plus one, whichever branch
			// ran.
			curRating=i+1;
		}
	} 
	/**
	 * Hides submit, then undoes the current mode (hides its panel, clears the icon highlight,
	 * restores the label) before selecting the tapped one. The new panel and submit reappear only
	 * in fireAnimation's end callback, so tapping the current mode again re-runs the whole cycle.
	 */
	class ImplModeChangedListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mSubmit.setVisibility(View.GONE);
			switch (mImplModeId) {
			case R.id.add_review: {
				mImplAddReviewLayout.setVisibility(View.GONE);
				mImplAddReview.setBackgroundResource(0);
				ViewUtils.undoTextChange(mImplAddReviewTxt);
				break;
			}
			case R.id.add_photos: {
				mImplAddPhotoLayout.setVisibility(View.GONE);
				mImplAddPhoto.setBackgroundResource(0);
				ViewUtils.undoTextChange(mImplAddPhotoTxt);
				break;
			}
			case R.id.biz_hours: {
				mImplBizHoursLayout.setVisibility(View.GONE);
				mImplBizHours.setBackgroundResource(0);
				ViewUtils.undoTextChange(mImplBizHoursTxt);
				break;
			}
			case R.id.flag_data: {
				mImplFlagDataLayout.setVisibility(View.GONE);
				mImplFlagData.setBackgroundResource(0);
				ViewUtils.undoTextChange(mImplFlagDataTxt);
				break;
			}
			case R.id.out_of_biz: {
				mImplOutOfBizLayout.setVisibility(View.GONE);
				mImplOutOfBiz.setBackgroundResource(0);
				ViewUtils.undoTextChange(mImplOutOfBizTxt);
				break;
			}
			default: {
				break;
			}
			}

			switch (v.getId()) {
			case R.id.add_review: {
				TrackingHelper.improveReview();
				mImplAddReview.setBackgroundResource(R.drawable.nav_highlight);
				mImplModeId = R.id.add_review;
				fireAnimation(mImplAddReviewTxt);
				mImplAddReviewTxt.startAnimation(mImplAnim1);
				mSubmit.setImageResource(R.drawable.impl_submit); 
				myText.setVisibility(View.GONE);
				break;
			}
			case R.id.add_photos: 
			{
				// Every mode except review hides the soft keyboard, since only the review panel
				// has text fields.
				hideSoftKeyboard();
				mImplAddPhoto.setBackgroundResource(R.drawable.nav_highlight);
				Log.d(TAG, "updating impl mode id to add photos:"+R.id.add_photos);
				mImplModeId = R.id.add_photos;
				fireAnimation(mImplAddPhotoTxt);
				mImplAddPhotoTxt.startAnimation(mImplAnim1);
				// Signed-out users get the sign-in button image in photo mode, matching the
				// start-up setup in initUI.
				if(StringUtils.isEmpty(BradevikPreferences.getNickName())){
					mSubmit.setImageResource(R.drawable.signinaddphoto);
				}
				else{
					mSubmit.setImageResource(R.drawable.impl_submit);
				}
				myText.setVisibility(View.GONE);

				break;

			}
			case R.id.biz_hours: {
				hideSoftKeyboard();
				mImplBizHours.setBackgroundResource(R.drawable.nav_highlight);
				mImplModeId = R.id.biz_hours;
				fireAnimation(mImplBizHoursTxt);
				mImplBizHoursTxt.startAnimation(mImplAnim1);
				mSubmit.setImageResource(R.drawable.impl_submit);
				myText.setVisibility(View.GONE);
				break;
			}
			case R.id.flag_data: {
				hideSoftKeyboard();
				mImplFlagData.setBackgroundResource(R.drawable.nav_highlight);
				mImplModeId = R.id.flag_data;
				fireAnimation(mImplFlagDataTxt);
				mImplFlagDataTxt.startAnimation(mImplAnim1);
				mSubmit.setImageResource(R.drawable.impl_submit);
				myText.setVisibility(View.GONE);
				break;
			}
			case R.id.out_of_biz: {
				hideSoftKeyboard();
				mImplOutOfBiz.setBackgroundResource(R.drawable.nav_highlight);
				mImplModeId = R.id.out_of_biz;
				fireAnimation(mImplOutOfBizTxt);
				mImplOutOfBizTxt.startAnimation(mImplAnim1);
				mSubmit.setImageResource(R.drawable.impl_submit);
				myText.setVisibility(View.GONE);
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	/**
	 * Colours the label and passes each consecutive pair of the six animations, 1 to 6, to
	 * ViewUtils.setAnimation for this label; the caller then starts mImplAnim1. The final listener
	 * is replaced on every call, because the animations are shared, so the end actions follow the
	 * latest call.
	 */
	public void fireAnimation(final TextView txtView) {
		txtView.setTextColor(0xFFFFC52B);
		ViewUtils.setAnimation(mImplAnim1, mImplAnim2, txtView);
		ViewUtils.setAnimation(mImplAnim2, mImplAnim3, txtView);
		ViewUtils.setAnimation(mImplAnim3, mImplAnim4, txtView);
		ViewUtils.setAnimation(mImplAnim4, mImplAnim5, txtView);
		ViewUtils.setAnimation(mImplAnim5, mImplAnim6, txtView);

		mImplAnim6.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {

				// On the last bounce the label's animation is cleared and submit is shown; then
				// the current mode's panel opens.
				txtView.clearAnimation();
				mSubmit.setVisibility(View.VISIBLE);
				switch(mImplModeId){
				case R.id.add_photos:{
					mImplAddPhotoLayout.setVisibility(View.VISIBLE);			
					initAddphoto();
					// In photo mode the label's text decides what follows: "Take" launches the
					// camera and "Choose" launches the picker, each after un-highlighting its
					// button. Labels with any other text only open the panel.
					if(txtView.getText().equals("Take")){ 		
						ViewUtils.undoTextChange(txtView);
						takePhoto.setBackgroundResource(0);
						dispatchTakePictureIntent();
					} 
					else if(txtView.getText().equals("Choose")){
						ViewUtils.undoTextChange(txtView);
						choosePhoto.setBackgroundResource(0);
						startPickImageActivity();
					}
					break;
				}
				case R.id.add_review:{
					mImplAddReviewLayout.setVisibility(View.VISIBLE);
					mSubmit.setVisibility(View.VISIBLE);
					break;
				}
				case R.id.biz_hours:{
					mImplBizHoursLayout.setVisibility(View.VISIBLE);
					mSubmit.setVisibility(View.VISIBLE);
					break;
				}
				case R.id.flag_data:{
					mImplFlagDataLayout.setVisibility(View.VISIBLE);
					mSubmit.setVisibility(View.VISIBLE);
					break;
				}
				case R.id.out_of_biz:{
					mImplOutOfBizLayout.setVisibility(View.VISIBLE);
					mSubmit.setVisibility(View.VISIBLE);
					break;
				}
				default:{
					break;
				}
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});
	}

	/**
	 * Fills the byline under the chosen photo the same way as the review byline: the nickname in
	 * italics, or "-by anonymous".
	 */
	public void initAddphoto(){
		if(!StringUtils.isEmpty(BradevikPreferences.getNickName())){
			mReviewerNickname.setText(ViewUtils.setTextStyleItalic("-by "+BradevikPreferences.getNickName()));	
		}
		else{
			mReviewerNickname.setText(ViewUtils.setTextStyleItalic("-by anonymous"));
		}
	}

	private void setImageFilePath(String aImageFilePath) {
		Log.d(TAG, "imageFilePath : " + aImageFilePath);
		// Writes the static path, so the selected photo survives activity recreation; onCreate
		// clears it only on a fresh start.
		mImageFilePath = aImageFilePath;
	}

	private String getImageFilePath() {
		return mImageFilePath;
	}
	/**
	 * Deletes any existing file, then creates an empty one. It returns false for an empty path or
	 * when creation throws, for example when the parent directory does not exist, since
	 * createNewFile makes no directories.
	 */
	private boolean createTempFile(String aFile) {
		if (!TextUtils.isEmpty(aFile)) {
			try {
				File aTempFile = new File(aFile);
				if (aTempFile.exists()) {
					aTempFile.delete();
				}
				return aTempFile.createNewFile();
			} catch (Exception aExp) {
				Log.e(TAG, "Exception creating file : ", aExp);
				return false;
			}
		}
		return false;
	}
	// Time picker code starts 

	private TextView mMondayTime;
	private TextView mTuesdayTime;
	private TextView mWednesdayTime;
	private TextView mThursdayTime;
	private TextView mFridayTime;
	private TextView mSaturdayTime;
	private TextView mSundayTime;
	private ImageView mOpen247;

	/**
	 * Passes the tapped day label's id to the dialog.
	 */
	class timerPickListener implements View.OnClickListener { 
		@Override
		public void onClick(View v) {
			TimePickerDialog(v.getId());
		}
	 }
	/**
	 * Line limit for the review title, shared by its text watcher and key listener.
	 */
	private int numberOfLines = 3;
	/**
	 * Starts the pickers at 10:00 and 22:00 in 12-hour view. Ticking "closed" hides the time area,
	 * and Set then reports "Closed"; otherwise it formats both times. The defaults give "10:00 AM
	 * - 10:00 PM", because 22 is above 12 and becomes 10 with PM.
	 */
	public void TimePickerDialog(final Integer aViewId){
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.timepicker_dialog_layout);						
		final TimePicker starttimePicker=(TimePicker)dialog.findViewById(R.id.starttimePicker);
		final TimePicker endtimePicker=(TimePicker)dialog.findViewById(R.id.endtimePicker);
		starttimePicker.setIs24HourView(false);
		endtimePicker.setIs24HourView(false);

		starttimePicker.setCurrentHour(10);
		starttimePicker.setCurrentMinute(0);
		endtimePicker.setCurrentHour(22);
		endtimePicker.setCurrentMinute(0);

		dialog.setCancelable(true);
		final Button setButton=(Button)dialog.findViewById(R.id.set_button);
		final Button cancelButton=(Button)dialog.findViewById(R.id.cancel_button);
		final CheckBox checkBox=(CheckBox)dialog.findViewById(R.id.checkbox_closed);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					dialog.findViewById(R.id.timer_layout).setVisibility(View.INVISIBLE);
				}
				else{
					dialog.findViewById(R.id.timer_layout).setVisibility(View.VISIBLE);
				}
			}

		});

		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(dialog.findViewById(R.id.timer_layout).getVisibility()==View.INVISIBLE){
					setTime(aViewId,"Closed"); 
				}
				else{
					starttimePicker.clearFocus();
					Log.d(TAG,"start hour:"+starttimePicker.getCurrentHour()+":"+starttimePicker.getCurrentMinute());
					endtimePicker.clearFocus();
					Log.d(TAG,"end hour:"+endtimePicker.getCurrentHour()+":"+endtimePicker.getCurrentMinute());
					StringBuilder s1 = new StringBuilder();
					StringBuilder s2 = new StringBuilder();
					// The suffix comes from the 24-hour value, and only hours above 12 are
					// reduced. Hour 12 stays "12 PM", and hour 0 stays "00 AM".
					if(starttimePicker.getCurrentHour()<12){
						s1.append(" AM");
					}
					else{
						s1.append(" PM");
					}

					if(endtimePicker.getCurrentHour()<12){
						s2.append(" AM");
					}
					else{
						s2.append(" PM");
					}
					int sthour, ethour;
					if(starttimePicker.getCurrentHour()>12){
						sthour = starttimePicker.getCurrentHour()-12;
					}
					else{
						sthour=starttimePicker.getCurrentHour();
					}
					if(endtimePicker.getCurrentHour()>12){
						ethour = endtimePicker.getCurrentHour()-12;
					}else{
						ethour = endtimePicker.getCurrentHour();
					}
					String time = pad(sthour)+":"+pad(starttimePicker.getCurrentMinute())+s1.toString()+" - "+pad(ethour)+":"+pad(endtimePicker.getCurrentMinute())+s2.toString();
					Log.d(TAG,"time:"+time);
					setTime(aViewId,time);
				}
				dialog.dismiss();

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	/**
	 * Shows the text on the day's label and stores it with a closed flag that is true only for the
	 * exact text "Closed". The 24/7 state is not touched, and ids outside the seven days are
	 * ignored.
	 */
	public void setTime(int aViewId, String aTime){
		if(implCommand==null){
			implCommand = new ImplCommand();
		}
		Log.d(TAG,aTime);
		switch(aViewId){
		case R.id.Monday_time :{
			mMondayTime.setText(aTime);
			if(aTime.equals("Closed")){
				Log.d(TAG,"Monday:"+aTime);
				implCommand.bizOpHours.monday.closed=true;
			}
			else{
				implCommand.bizOpHours.monday.closed=false;
			}
			implCommand.bizOpHours.monday.time=aTime;
			break;
		}
		case R.id.Tuesday_time :{
			mTuesdayTime.setText(aTime);
			implCommand.bizOpHours.tuesday.time=aTime;
			if(aTime.equals("Closed")){
				implCommand.bizOpHours.tuesday.closed=true;
			}
			else{
				implCommand.bizOpHours.tuesday.closed=false;
			}
			break;
		}
		case R.id.Wednesday_time :{
			mWednesdayTime.setText(aTime);
			implCommand.bizOpHours.wedensday.time=aTime;
			if(aTime.equals("Closed")){
				implCommand.bizOpHours.wedensday.closed=true;
			}
			else{
				implCommand.bizOpHours.wedensday.closed=false;
			}
			break;
		}
		case R.id.Thursday_time :{
			mThursdayTime.setText(aTime);
			implCommand.bizOpHours.thursday.time=aTime;
			if(aTime.equals("Closed")){
				implCommand.bizOpHours.thursday.closed=true;
			}
			else{
				implCommand.bizOpHours.thursday.closed=false;
			}
			break;
		}
		case R.id.Friday_time :{
			mFridayTime.setText(aTime);
			implCommand.bizOpHours.friday.time=aTime;
			if(aTime.equals("Closed")){
				implCommand.bizOpHours.friday.closed=true;
			}
			else{
				implCommand.bizOpHours.friday.closed=false;
			}
			break;
		}
		case R.id.Saturday_time :{
			mSaturdayTime.setText(aTime);
			implCommand.bizOpHours.saturday.time=aTime;
			if(aTime.equals("Closed")){
				implCommand.bizOpHours.saturday.closed=true;
			}
			else{
				implCommand.bizOpHours.saturday.closed=false;
			}
			break;
		}
		case R.id.Sunday_time :{
			mSundayTime.setText(aTime);
			implCommand.bizOpHours.sunday.time=aTime;
			if(aTime.equals("Closed")){
				implCommand.bizOpHours.sunday.closed=true;
			}
			else{
				implCommand.bizOpHours.sunday.closed=false;
			}
			break;
		}

		}
	}

	/**
	 * Left-pads single digits to two, so 5 gives "05"; 10 and above are returned unchanged.
	 */
	private String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
	// Time picker code ends 

	private void readImageData(Bitmap aImage) {
		// Chooses where to record the image: the external temp file if it already exists,
		// otherwise a newly created internal file, otherwise a system temp file. The bitmap is
		// shown and that file's path becomes the selected image path only when the chosen file
		// exists.
		try {
			Log.d(TAG, "bitmap is null:" + String.valueOf(aImage == null));
			if (aImage != null) {
				Log.d(TAG, "externalTmpFileExist is:" + String.valueOf(externalTmpFileExist()));
				File aTempFile = null;
				if (externalTmpFileExist()) {
					aTempFile = new File(TMP_EXTERNAL_FILE_PATH);
				}
				if (aTempFile == null) {
					if (createTempFile(TMP_INTERNAL_FILE_PATH)) {
						aTempFile = new File(TMP_INTERNAL_FILE_PATH);
					}
					else {
						Log.d(TAG, "Trying to create file");
						aTempFile = File.createTempFile("sp_image_temp", "jpg");
					}
				}
				if (aTempFile != null && aTempFile.exists()) {
					Log.d(TAG, "file created");
					new FileOutputStream(aTempFile);
					if (aImage != null) {
						Log.d(TAG, "updating review image");
						updateReviewImage(aImage);
					}
					setImageFilePath(aTempFile.getPath());
				}
			}
		} catch (Exception aExp) {
			Log.e(TAG, "Unknown Exception", aExp);
			Log.e(TAG, "readImageData(B) : File does not exist");
			NotificationsUtils.toastShortMessage(getApplicationContext(),getString(R.string.review_image_exception));
		}
	}

	/**
	 * Decodes a sampled bitmap and, if that works, records the path and the EXIF rotation. An
	 * upright image is shown directly; a rotated one is rotated in the background only for
	 * display, and the file on disk is left as it is until upload. Missing files, failed decodes
	 * and exceptions leave the previous selection unchanged.
	 */
	private void readImageData(String aifilePath) {
		try {
			if (!TextUtils.isEmpty(aifilePath)) {
				File aImageFile = new File(aifilePath);
				if (aImageFile.exists()) {
					Bitmap bitmap = decodeFile(aifilePath);

					if (bitmap != null) {
						rotate = checkIfRotationNeeded(aifilePath);
						setImageFilePath(aifilePath);
						if(rotate==0)
							updateReviewImage(bitmap);
						else{
							Log.d(TAG, "rotation:"+rotate);
							rotateImage(rotate,bitmap,true,"");

						}
					}
				}
			}
		} catch (Exception aExp) {
			Log.e(TAG, "readImageData : Unknown Exception", aExp);
		}
	}

	// Maps the EXIF orientation of the image to a rotation in degrees
	private int checkIfRotationNeeded(String aFilePath) {
		// Orientation values other than the three rotations, including mirrored ones, and files
		// whose EXIF cannot be read all give 0.
		int rotation = 0;
		try {
			int orientation = new ExifInterface(aFilePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Log.e("ExifInteface .........", "rotation =" + orientation);
			Log.e("orientation", "" + orientation);
			new Matrix();
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotation = 180;
			}
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotation = 90;
			}
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotation = 270;
			}
		} catch (Exception e) {
			Log.e(TAG, "Error decoding file", e);
		}
		return rotation;
	}

	/**
	 * True only when the external temp path was set when the class loaded and a file exists there
	 * now.
	 */
	private boolean externalTmpFileExist() {
		return !TextUtils.isEmpty(TMP_EXTERNAL_FILE_PATH) && new File(TMP_EXTERNAL_FILE_PATH).exists();
	}

	/**
	 * A bounds-only pass reads the size, then the real decode uses a sample size that starts at 4
	 * and doubles for each halving needed to bring both sides under 4096. A 3000x2000 image keeps
	 * scale 4 and decodes to about 750x500; 9000x6000 halves once, takes scale 8 and decodes to
	 * about 1125x750.
	 */
	public Bitmap decodeFile(String aFilePath){
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(aFilePath, options);

			int width = options.outWidth;
			int height = options.outHeight;
			int scale = 4;
			while (width >= 4096 || height >= 4096) {
				width /= 2;
				height /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = scale;
			return BitmapFactory.decodeFile(aFilePath, options2);

		} catch (Exception e) {
			Log.e(TAG, "Error decoding file", e);

			return null;
		}
	}

	/**
	 * Sizes the preview to the frame's current width: 3:4 of it for portrait bitmaps and 9:16 for
	 * others, with the frame 10 dp taller. The int cast applies to the quotient, so width 1080
	 * gives 270*3=810 or 67*9=603; an unmeasured frame of width 0 gives height 0.
	 */
	private void setPhotoParams(Bitmap aBitmap) {
		RelativeLayout.LayoutParams lpImage = (RelativeLayout.LayoutParams)chosenImage.getLayoutParams();
		RelativeLayout.LayoutParams lpParentFrame = (RelativeLayout.LayoutParams)parentLayout.getLayoutParams();

		int width =  parentLayout.getWidth();
		int height ;
		if(aBitmap.getHeight()>aBitmap.getWidth()){
			height = (int) (((double)width)/4)*3;
		}
		else{
			height = (int) (((double)width)/16)*9;
		}

		lpImage.width=width;
		lpImage.height=height;
		lpParentFrame.height=(int)(height+ViewUtils.dipToPx(10));
		lpParentFrame.leftMargin=0;

		parentLayout.setLayoutParams(lpParentFrame);
		Log.d(TAG,"width2,height2:"+width+","+height);
		chosenImage.setLayoutParams(lpImage);
		mImplAddPhotoLayout.findViewById(R.id.move_scale_frame).setBackgroundResource(android.R.color.transparent);
	}
	/**
	 * Null bitmaps are skipped, so a failed decode leaves the previous preview in place.
	 */
	private void updateReviewImage(Bitmap aBitmap){
		if (aBitmap != null) {
			setPhotoParams(aBitmap);
			chosenImage.setImageBitmap(aBitmap);
		}
	}

	/**
	 * Rotates in the background. With editImage true the result is only displayed, falling back to
	 * the unrotated bitmap on error. Otherwise it is an upload: the rotated bitmap is saved as PNG
	 * to a new photo file, the path is switched to it, and then the task is sent with the current
	 * path. A save failure makes that path null, and an empty URL sends nothing.
	 */
	private void rotateImage(int rotationValue, final Bitmap aImageFilePath,final boolean editImage,final String aUrl) {
		RotateImageTask task = new RotateImageTask(rotationValue, aImageFilePath);
		task.execute();
		task.setListener(new RotCompListener(){
			@Override
			public void onRotationComplete(Bitmap aBitmap, Exception aExp) {
				if(editImage){
					if (aExp == null) {
						updateReviewImage(aBitmap);
					}
					else{
						Log.d(TAG,"error while rotaing image:"+aExp.toString());
						updateReviewImage(aImageFilePath);
					}
				}
				else{
					Log.d(TAG,"rotation given to photo:"+String.valueOf(aExp==null));
					if(aExp==null){
						try{
							File photoFile = null;
							photoFile = setUpPhotoFile();
							setImageFilePath(photoFile.getAbsolutePath());
							FileOutputStream fOut = new FileOutputStream(photoFile);
							aBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
							fOut.flush();
							fOut.close();
							// The saved file is upright, so a second submit sends it unrotated.
							rotate = 0;
						}
						catch(IOException e){
							Log.d(TAG,"prob while storing the rotated image:"+e.toString());
							mImageFilePath=null;
						}
					}
					else
						Log.d(TAG,"prob occured while rotating image before upload:"+aExp.toString());
					implCommand.filePath = getImageFilePath();
					if(!StringUtils.isEmpty(aUrl)){
						executeTask(aUrl);
					}
					else{
						Log.d(TAG,"empty photo post url");
					}

				}
			}
		});
	}

	/**
	 * Looks up the file path in the media store's DATA column of the first row; a null cursor
	 * returns null so the caller falls back to the URI path.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if(cursor!=null)
		{
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		else return null;
	}

	/**
	 * Creates the capture file and records its absolute path as the current camera target.
	 */
	private File setUpPhotoFile() throws IOException {
		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();

		return f;
	}

	/**
	 * Uses commit, which writes synchronously and returns whether the write succeeded.
	 */
	public static boolean saveCurrentPhotoPath(String aPhotoPath) {
		SharedPreferences.Editor editor = BradevikApplication.SHARED_PREFERENCE.edit();
		editor.putString(PREFERENCE_CURR_PHOTO_PATH, aPhotoPath);
		return editor.commit();
	}

	/**
	 * Returns the empty string when no path has been saved.
	 */
	public static String restoreCurrentPhotoPath() {
		return BradevikApplication.SHARED_PREFERENCE.getString(PREFERENCE_CURR_PHOTO_PATH, "");
	}

	/**
	 * Decodes a scaled bitmap of the capture, sizes the preview, and shows it directly or rotated
	 * by its EXIF angle. It then registers the file with the gallery, which needs the path still
	 * set, and moves the path into mImageFilePath before clearing the camera path.
	 */
	private void handleBigCameraPhoto() {
		if (mCurrentPhotoPath != null) {
			Bitmap bitmap = setPic();
			setPhotoParams(bitmap);
			rotate = checkIfRotationNeeded(mCurrentPhotoPath);
			if(rotate==0)
				chosenImage.setImageBitmap(bitmap);
			else
				rotateImage(rotate,bitmap,true,"");
			galleryAddPic();
			mImageFilePath = mCurrentPhotoPath;
			mCurrentPhotoPath = null;
		}
	}

	private Bitmap setPic() {
		// Target size follows the width of the image view at a 16:9 ratio
		int targetW = chosenImage.getWidth();
		int targetH = targetW * 9 / 16;
		Log.d(TAG, "target w:" + targetW + "," + targetH);

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Samples down by the smaller of the two size ratios. A 4000x3000 photo in a view 1080
		// wide, target height 607, gives min(3, 4) = 3. When the view is unmeasured both targets
		// are 0 and the factor is 1.
		int scaleFactor = (targetW <= 0 && targetH <= 0) ? 1 : Math.min(photoW / targetW, photoH / targetH);

		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;
		return BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
	}

	/**
	 * Fits the bitmap into a 200-pixel box, keeping its aspect ratio: 400x300 becomes 200x150,
	 * 300x400 becomes 150x200, and a square becomes 200x200. The thumbnail is then encoded as PNG
	 * bytes and passed on with a fixed caption.
	 */
	private void scaleImageToThumbNailSize(Bitmap aBitmap) {
		try {
			int width = aBitmap.getWidth();
			int height = aBitmap.getHeight();
			int thumbWidth = -1;
			int thumbHeight = 200;
			if (height > width) {
				thumbWidth = (int) (200 * ((float) width / height));
			}
			else if (width > height) {
				thumbHeight = (int) (200 * ((float) height / width));
				thumbWidth = 200;
			}
			else if (height != width) {
				thumbHeight = -1;
			}
			else {
				thumbWidth = 200;
			}
			Bitmap thumbnail = Bitmap.createScaledBitmap(aBitmap, thumbWidth, thumbHeight, false);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
			authenticateAndPost("Sharing photo through facebook", "", "", true, stream.toByteArray());
		} catch (Exception e) {
			Log.d(TAG, "cannot scale the image:" + e.toString());
		}
	}

	/**
	 * Scrolls moveImage vertically against the finger, clamping each move to plus or minus maxY.
	 * Every move is clamped on its own, so repeated moves can add up beyond that limit.
	 */
	class PhotoTouchListener implements View.OnTouchListener {
		public PhotoTouchListener(int maxY){	
			this.maxY = maxY;
			maxBottom = maxY;
			maxTop = maxY * -1;
		}
		int maxTop;
		int maxBottom;
		int maxY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int x=0;
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN :
				x=(int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE :
			{
				float y = event.getY();
				// With maxY 50, a move at y=30 scrolls by -30, and one at y=80 gives maxLimit -80,
				// below maxTop -50, so it is clamped to -50.
				int norm = (int)(0-y);
				int maxLimit;
				if(y>0)
				{	
					if (maxTop == 0) {
						norm = 0;
					}
					if (maxTop<0) {
						maxLimit = norm;
					}
					else {
						maxLimit = 0;
					}
					if(maxLimit<maxTop)
					{
						norm=maxTop-(maxLimit-norm);
						maxLimit=maxTop;
					}
				}
				else {
					maxLimit = 0;
				}
				// For touches above the view, for example y=-80, maxLimit becomes 80, which
				// exceeds maxBottom 50, so norm is clamped to 50.
				if(y<0)
				{
					if (maxLimit == maxBottom) {
						norm = 0;
					}
					if (maxLimit < maxBottom) {
						maxLimit=maxLimit+norm;
					}
					if(maxLimit>maxBottom)
					{
						norm=maxBottom-(maxLimit-norm);
					}
				}
				moveImage.scrollBy(0,norm);
				break;
			}
			default:
				break;
			}
			// Consumes every touch event, including those not handled above, so the view under the
			// image gets none of them.
			return true;
		}
	}

}
