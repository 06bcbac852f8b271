package com.bradevik.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bradevik.android.R;
import com.bradevik.android.command.GeoLocationCommand;
import com.bradevik.android.command.MySPCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.BusinessTopAdapter;
import com.bradevik.android.ui.adapters.ImageAdapter;
import com.bradevik.android.ui.task.ReverseGeocodeTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.twitter.TwitterHelper;
import com.bradevik.android.ui.util.AddressBookUtils5;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.ui.widgets.ReviewPanelLayout;
import com.bradevik.android.ui.widgets.ScrollViewExtend;
import com.bradevik.android.util.StringUtils;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 
 * BusinessDetailHome shows the business related information.
 * 
 */
@SuppressLint("ValidFragment")
public class BusinessDetailHome extends MenuActivityHelper implements BusinessActionBar.ActionClickListener, 
							PanelView.PanelClickListener, ReviewPanelLayout.ReviewPanelClickListener, ViewPager.OnPageChangeListener,
							ImageAdapter.ShowImageInterface, BusinessTopAdapter.ShowImageInterface {

	private BusinessActionBar mBusinessActionBar;
	private ViewPager mViewPager;
	private ImageAdapter mImageAdapter;
	private PanelView mDummyReview;
	private ReviewPanelLayout mReviewPanel;

	private TextView photoIndex;
	private RelativeLayout mapPhoto;
	private ImageView mMapView;
	private LinearLayout find_parking;
	private StateHolder mStateHolder;
	private ReverseGeocodeTask mReverseGeocodeTask;
	private NavBarHeader mNavHeader;
	protected View bannerAd;
	
	private BusinessListing mBusinessListing;
	private boolean hasVideo = false;
	private boolean hasAd = false;
	private boolean runningChildActivity = false;
	protected boolean callOriginatedFromApp = false;
	private boolean popUpTipsOpen = false;

	private boolean actionBarActivity = false;
	private boolean a2vFieldExist = false;
	
	/**
	 * *********************** Photo Video code starts ************************************
	 */
	
	private static String TMP_EXTERNAL_FILE_PATH;
	private static String TMP_INTERNAL_FILE_PATH = "data/data/com.bradevik.android/sp_image_temp.jpg";

	/**
	 * Static, so the last stored image path is shared by every instance of this activity and
	 * outlives the activity's recreation.
	 */
	private static String mImageFilePath;
	private ImageView moveImage; 
	
	private void startCameraActivity() {
		try {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Log.d("BusinessDetail", TMP_EXTERNAL_FILE_PATH);
			// When the temp file exists, EXTRA_OUTPUT tells the camera app to write the full image
			// to it. Without it, the camera returns only what it puts in the result intent.
			if(createTempFile(TMP_EXTERNAL_FILE_PATH))
			{   Log.e("BusinessDetail", "mTempImageFilePath : "+TMP_EXTERNAL_FILE_PATH);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TMP_EXTERNAL_FILE_PATH)));
			}
			else
			{   Log.e("BusinessDetail", "Temp file cannot be created");
			}
			// Request code 1 marks a camera result; 2 marks a gallery pick.
			startActivityForResult(cameraIntent, 1);
		} catch (Exception e) {

			NotificationsUtils.toastShortMessage(getApplicationContext(), getString(R.string.review_image_exception));
		}

	}

	private void startPickImageActivity() {

		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			NotificationsUtils.toastShortMessage(getApplicationContext(), getString(R.string.review_image_exception));
		}

	}

	/**
	 * Looks up the file path of a media store content URI. Returns null when the query gives no
	 * cursor. The cursor is managed by the activity through managedQuery.
	 */
	public String getPath(Uri uri) {
		// try to retrieve the image path from the media store
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if( cursor != null ){
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		return null;
	}

	/**
	 * Saves the photo to the first file that can be used: the external temp file if it already
	 * exists, then the internal temp path, then a new file in the default temp directory. The
	 * image and path are stored only after the file is written. A null photo or any failure falls
	 * through to the error toast.
	 */
	private void readImageData(Bitmap photo) {
		if(photo!=null){
				File mImageFile=null;				
				try {
					if(externalTmpFileExist())
						mImageFile=new File(TMP_EXTERNAL_FILE_PATH);
					if(mImageFile==null || !mImageFile.exists()){
					if(createTempFile(TMP_INTERNAL_FILE_PATH))
						mImageFile=new File(TMP_INTERNAL_FILE_PATH);
					else{
						mImageFile = File.createTempFile("sp_image_temp",
								"jpg");
					   }
					}
					if (mImageFile != null && mImageFile.exists()) {
						FileOutputStream out = new FileOutputStream(mImageFile);
						try {
							photo.compress(Bitmap.CompressFormat.PNG, 80, out);
						} finally {
							out.close();
						}
						updateReviewImage(photo);
						setImageFilePath(mImageFile.getPath());
						return;
					}

				} catch (Exception e) {
					Log.e("BusinessDetail","Unknown Exception",e);
				}
			}	
				Log.e("BusinessDetail", "readImageData(B) : File does not exits");
			
			NotificationsUtils.toastShortMessage(getApplicationContext(), getString(R.string.review_image_exception));
		}
	
	
	/**
	 * Shows the image at the given path and records that path only if the file exists and decodes.
	 * An empty path, a missing file or a failed decode all end in the error toast.
	 */
	private void readImageData(String mImgFilePath) {

		try {
			if(TextUtils.isEmpty(mImgFilePath)!=true){
				File mImageFile=new File(mImgFilePath);
			if(mImageFile.exists())	{
		    	Bitmap mImageBitMap = null;
		    	mImageBitMap = decodeFile(mImgFilePath);

				if (mImageBitMap != null) {
					updateReviewImage(mImageBitMap);
					setImageFilePath(mImgFilePath);
					return;
				}
			}
					
		}	
    		
		} catch (Exception e) {
			Log.e("BusinessDetail", "readImageData : Unknown Exception", e);
		}
		Log.e("BusinessDetail", "readImageData(S) : File does not exits");
		NotificationsUtils.toastShortMessage(getApplicationContext(), getString(R.string.review_image_exception));
	}

	 private boolean externalTmpFileExist() {
		 return  !TextUtils.isEmpty(TMP_EXTERNAL_FILE_PATH)
				 && new File(TMP_EXTERNAL_FILE_PATH).exists();
	 }

	/**
	 * Decodes at a reduced sample size so large photos fit in memory. The bounds-only pass reads
	 * just the dimensions. The scale starts at 4 and doubles each time both sides are halved,
	 * until both are below 1024. For example, 3000x2000 goes to 1500x1000 (scale 8), then 750x500
	 * (scale 16), and decodes to about 187x125. An 800x600 image still uses scale 4. Any decoding
	 * exception gives null.
	 */
	public Bitmap decodeFile(String imagePath) {

		Bitmap bitmap = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);

			int width = options.outWidth;
			int height = options.outHeight;
			int scale = 4;

			// halve the dimensions until both are below 1024
			while (true) {
				if (width < 1024 && height < 1024)
					break;
				width /= 2;
				height /= 2;
				scale *= 2;
			}

			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = scale;
			bitmap = BitmapFactory.decodeFile(imagePath, options2);
		} catch (Exception e) {
			Log.e("BusinessDetail",
					"Error decoding file", e);
		}
		return bitmap;
	}

	private void setImageFilePath(String imageFilePath) {
		Log.d("BusinessDetail", "imageFilePath : " + imageFilePath);
		mImageFilePath = imageFilePath;
	}

	private String getImageFilePath() {
		return mImageFilePath;
	}

	private void updateReviewImage(Bitmap bm) {
		if(bm!=null){
			int w=moveImage.getWidth();
			// The division happens before the multiplication, so the 16:9 height is rounded down
			// in steps of 9. For example, a width of 1080 gives 67*9 = 603 rather than 607.
			int h=w/16 *9;
			moveImage.getLayoutParams().height = h;

			moveImage.setBackgroundResource(0);
			BitmapDrawable dr = new BitmapDrawable(getResources(), bm);
			moveImage.setImageDrawable(dr);
		}
	}

	
	/**
	 * *********************** Photo Video code ends ************************************
	 */

	private PanelView elementList[] = new PanelView[6];
	
	/**
	 * Three exit animations: the default one for a normal pause, none when an action bar activity
	 * was opened, and push-up when a child activity is running.
	 */
	@Override
	protected void onPause() {

		if (!runningChildActivity) {
			if (!actionBarActivity)
				super.onPause();
			else {
				super.onPauseWithoutAnimation();
				overridePendingTransition(0, 0);
			}
		}
		else {
			super.onPauseWithoutAnimation();
			overridePendingTransition(R.anim.push_up_in, R.anim.stay);
		}

	}

	private boolean isTextXAd;
	

	@Override
	public void onBackPressed() {
		TrackingHelper.trackBackBusinessDetails();
		// overridePendingTransition must follow finish() to replace the default exit animation.
		finish();
		overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
	}

	private void setMapFullScreen(){
		RelativeLayout.LayoutParams rparams = 
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		mapPhoto.setLayoutParams(rparams);
	}
	private void updatePhotoVideo() {

		float displayLength=ViewUtils.getDisplayLength(this);
		RelativeLayout.LayoutParams rparams = 
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)displayLength);
		mapPhoto.setLayoutParams(rparams);
		if(mViewPager.getVisibility()!=View.VISIBLE)
		mViewPager.setVisibility(View.VISIBLE);
		int totalVideo = 0;
		// Counts up to two videos, one per non-null video URL. For example, 3 photos plus both
		// URLs shows "5".
		if (mStateHolder.businessListing.videoClickUrl != null
				&& mStateHolder.businessListing.adVideoClickURL != null)
			totalVideo = 2;
		else if (mStateHolder.businessListing.videoClickUrl != null
				|| mStateHolder.businessListing.adVideoClickURL != null)
			totalVideo = 1;

		photoIndex.setText(String
				.valueOf(mBusinessListing.getPhotoUrls().size() + totalVideo));
		photoIndex.setVisibility(View.VISIBLE);
		if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Posted so the scroll happens after layout, when the scroll view knows its content
			// height.
			findViewById(R.id.scroll_view).post(new Runnable() {
			        @Override
			        public void run() {
			                    ((ScrollViewExtend)findViewById(R.id.scroll_view)).fullScroll(View.FOCUS_DOWN);
			        }
			});		
		}						
	}

	/**
	 * The mDummyReview slot in elementList stands for the review panel, so its visibility is set
	 * on mReviewPanel instead. Null slots are skipped.
	 */
	public void restoreAllPanels(){
		for(int i = 0;i<elementList.length;i++){
			if(elementList[i]!=null){
				if(elementList[i]!=mDummyReview){
					elementList[i].setVisibility(View.VISIBLE);	
					
				}else{
					mReviewPanel.setVisibility(View.VISIBLE);
				}
			}
		}
		restoreYextPanel();
	}
	/**
	 * Same slot mapping as restoreAllPanels, hiding instead of showing.
	 */
	public void removeAllPanels(){
		for(int i = 0;i<elementList.length;i++){	
				if(elementList[i]!=null){
					if(elementList[i]!=mDummyReview)
						elementList[i].setVisibility(View.GONE);
					else
						mReviewPanel.setVisibility(View.GONE);
				}
			}
		removeYextPanel();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// In landscape, a listing with an address shows only the media area. Video or photos go in
		// the pager; otherwise the map fills the display height. The panels, the header and the
		// action bar are hidden, and any tips activity opened with request code 24 is closed.
		// Without an address, the screen is forced back to portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mStateHolder.businessListing.address != null) {

				if (menuOut) {
					startAnimationHelper();
				}
				setMapFullScreen();
				mNavHeader.setVisibility(View.GONE);
				findViewById(R.id.business_detail_synopsis).setVisibility(View.GONE);
				mBusinessActionBar.setVisibility(View.GONE);
	
				if (hasVideo) {
					mMapView.setVisibility(View.GONE);
					mViewPager.setVisibility(View.VISIBLE);
					updatePhotoVideo();
					findViewById(R.id.scroll_view).setBackgroundColor(
							getResources().getColor(R.color.black));
				} else if (mBusinessListing.photos != null
						&& mBusinessListing.photos.mPhotos != null
						&& mBusinessListing.photos.mPhotos.size() > 0) {
					mViewPager.setVisibility(View.VISIBLE);
					mMapView.setVisibility(View.GONE);
					updatePhotoVideo();
					if(mImageAdapter==null)
						mImageAdapter = new ImageAdapter(BusinessDetailHome.this,
							mBusinessListing.getPhotoUrls(), true,mBusinessListing.getVideoListData());
				} else {
					RelativeLayout.LayoutParams paramsMap = (RelativeLayout.LayoutParams) mMapView
							.getLayoutParams();
					paramsMap.height = (int) ViewUtils
							.getDisplayHeight(BusinessDetailHome.this);
					mMapView.setLayoutParams(paramsMap);
				}
				// The banner ad is hidden in landscape when present. A listing that is not an
				// advertiser gets a refresh through updateAdMob instead.
				if(hasAd)
					bannerAd.setVisibility(View.GONE);
					else
						if (!mBusinessListing.advertiser) 
							updateAdMob();
					
				removeAllPanels();
				if (popUpTipsOpen) {
					finishActivity(24);
					popUpTipsOpen = false;
				}
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} 
			if(a2vFieldExist)
				findViewById(R.id.a2v_yext_fields).setVisibility(View.GONE);
			
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mStateHolder.businessListing.address != null) {
				mNavHeader.setVisibility(View.VISIBLE);
				if (hasVideo) {
					findViewById(R.id.scroll_view).setBackgroundColor(
							Color.parseColor("#063c5c"));
				}
				setViewPagerParams();
				findViewById(R.id.business_detail_synopsis).setVisibility(View.VISIBLE);
				mBusinessActionBar.setVisibility(View.VISIBLE);
				if(hasAd)
					bannerAd.setVisibility(View.VISIBLE);
				else
					if (!mBusinessListing.advertiser) 
						updateAdMob();
				
				if (mMapView.getVisibility() == View.VISIBLE) {
					RelativeLayout.LayoutParams rparams = 
						(RelativeLayout.LayoutParams) mMapView.getLayoutParams();
					rparams.height = (int) getDisplayLength();
					mMapView.setLayoutParams(rparams);
				}
				if(a2vFieldExist)
					findViewById(R.id.a2v_yext_fields).setVisibility(View.VISIBLE);
				
				restoreAllPanels();
			}			
		}
		
	}

	public void setCallGeneratedFromApp(boolean value) {
		callOriginatedFromApp = value;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drawables are released only if the pager was ever shown.
		if(findViewById(R.id.view_pager).getVisibility()==View.VISIBLE){
			unbindDrawables(findViewById(R.id.view_pager));
		}
		System.gc();
	}

	@Override
	public void onActionClick(String buttonName) {
		TrackingHelper.trackBusinessSwipeActionClick(buttonName);
		if (buttonName.equalsIgnoreCase("review")) {
			callReviewAdd();
		} else if (buttonName.equalsIgnoreCase("website")) {
			launchWebsite();
		} else if (buttonName.equalsIgnoreCase("nearby")) {
			callNearbyAlertDialog();
		} else if (buttonName.equalsIgnoreCase("reserve")) {
			launchOpenTableReservation();
		} else if (buttonName.equalsIgnoreCase("map")) {
			displayMap();
		} else if (buttonName.equalsIgnoreCase("directions")) {
			displayExternalMap();
		} else if (buttonName.equalsIgnoreCase("call")) {
			if(mBusinessListing.phoneClickUrl!=null)
        		 LaunchActivityUtils.dialer(this, mBusinessListing.contact.phone, mBusinessListing.phoneClickUrl.getValue());
        	else
        		LaunchActivityUtils.dialer(this, mBusinessListing.contact.phone, null);
		}
	}

	@Override
	public void runCallAnimation(Runnable animation) {
		// The call counts as an ad call only for a TextX ad.
		if (!isTextXAd)
			setAdCall(false);
		else
			setAdCall(true);
		runOnUiThread(animation);
	}

	@Override
	public void onShareClick(String actionName) {

		ViewUtils.ShareResult result = new ViewUtils.ShareResult();
		if (actionName.equalsIgnoreCase("mail")) {
			result = createShareMailMsg();
			LaunchActivityUtils.sendEmailOnly(this, null, result.subject, result.body);
			TrackingHelper.trackSubmitShare("email", result.subject + ", " + result.body);
		} else if (actionName.equalsIgnoreCase("message")) {
					String mgs = createSMSMsg();
					LaunchActivityUtils.sendSMS(null, "Check out " + mgs, this );
					TrackingHelper.trackSubmitShare("message", mgs);
		} else if (actionName.equalsIgnoreCase("my sp")) {

			if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
				addToMySP();
			} else
				mySPAlert();

		} else if (actionName.equalsIgnoreCase("save contact")) {
			AddressBookUtils5.ContactInfo contactInfo = createContact();
			LaunchActivityUtils.createContactEntryHelper(this, contactInfo.name,
					contactInfo.phone, contactInfo.address);
		} else if (actionName.equalsIgnoreCase("twitter")) {
			String mgs = createSMSMsg();
			Bundle b = new Bundle();
			b.putString("com.bradevik.android.twitterMsg", mgs);
			TwitterHelper.authorizeAndPost(this, b);
		} else if (actionName.equalsIgnoreCase("facebook")) {
			// The Facebook post needs the title and description from the mail share result, built
			// here if its subject is empty.
			String url = getShorterUrl();
			
			if(StringUtils.isEmpty(result.subject))
				result = createShareMailMsg();
			authenticateAndPost(url, result.fbTitle,
					result.fbDesc, false, null);
		}
	}

	private void addToMySP() {
		Intent intent = new Intent(BusinessDetailHome.this, AddMySpData.class);
		MySPCommand myspCommand = new MySPCommand();
		myspCommand.lid = getLid();
		myspCommand.operation = 2;
		intent.putExtra("com.bradevik.android.activites.myspCommand", myspCommand);
		startActivityForResult(intent, 13);
	}

	
	private void mySPAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				BusinessDetailHome.this);
		builder.setTitle("Save this listing to your My Bradevik Account");
		builder.setMessage("Sign in or register to access this feature");
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		// Signing in and registering both go through the same AddMySpData screen (request 13) as
		// the signed-in path.
		builder.setPositiveButton("Sign in/Register",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						addToMySP();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	
	@Override
	public void revertToFullSensorMode() {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}

	@Override
	public void restrictToPotraitMode() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	@Override
	public void panelOpen(String buttonName) {

		// Panels are open only in portrait. Rotation is allowed again when the panel closes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		find_parking.setVisibility(View.GONE);
		
		setPanelOpen(true);
		if(buttonName.equalsIgnoreCase("offers"))
		{

			// A click URL is reported only when it is present and non-empty. Only offers, business
			// information and review(s) report one.
			if (mBusinessListing.cpnClickUrl != null && 
					!StringUtils.isEmpty(mBusinessListing.cpnClickUrl.getValue()))
				reportSingleIYPClick(mBusinessListing.cpnClickUrl.getValue());
		}
		else if(buttonName.equalsIgnoreCase("business information")){
			if (mBusinessListing.pfViewClickUrl != null && 
					!StringUtils.isEmpty(mBusinessListing.pfViewClickUrl.getValue()))
				reportSingleIYPClick(mBusinessListing.pfViewClickUrl.getValue());
		}
		else if(buttonName.equalsIgnoreCase("review") || buttonName.equalsIgnoreCase("reviews")){
			if (mBusinessListing.reviewClickUrl != null && 
					!StringUtils.isEmpty(mBusinessListing.reviewClickUrl.getValue()))
				reportSingleIYPClick(mBusinessListing.reviewClickUrl.getValue());
		}
		
		expand(buttonName);
		// Menu, Services and Improve this Listing open their own screen and lock the other panels
		// while it is open.
		if (buttonName.equalsIgnoreCase("Menu")
				|| buttonName.equalsIgnoreCase("Services")) {
			
			startMenuDetailActivity();
			lockPanels(buttonName);
			
		} else if (buttonName.equalsIgnoreCase("Improve this Listing")) {

			startImproveListingActivity("");
			lockPanels(buttonName);
		}	
	}

	@Override
	public void panelClose(String buttonName) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		setPanelOpen(false);
		collapse(buttonName);
		find_parking.setVisibility(View.VISIBLE);
	}

	

	@Override
	public void reviewPanelOpen(String actionName) {
		
		// The review click is reported before the panel expands, the same as the review case in
		// panelOpen.
		if (mBusinessListing.reviewClickUrl != null && 
				!StringUtils.isEmpty(mBusinessListing.reviewClickUrl.getValue())) {
			reportSingleIYPClick(mBusinessListing.reviewClickUrl.getValue());
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setPanelOpen(true);
		expand(actionName);
		find_parking.setVisibility(View.GONE);

	}

	@Override
	public void reviewPanelClose(String actionName) {
		find_parking.setVisibility(View.VISIBLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		setPanelOpen(false);
		collapse(actionName);
	}

	/**
	 * For any name other than "review"/"reviews", every panel whose tag differs from the name is
	 * blocked, and so is the review panel. For the review names, all other panels are blocked and
	 * the review panel stays usable. The match here is case-sensitive, unlike the case-insensitive
	 * checks in panelOpen.
	 */
	public void lockPanels(String buttonName){
		if(!buttonName.equals("review") && !buttonName.equals("reviews")){
			for(int i=0;i<elementList.length;i++){
				if(elementList[i]!=null){
					if(elementList[i]!=mDummyReview){
					if(!elementList[i].getTag().equalsIgnoreCase(buttonName))
						elementList[i].setBlockFlag(true);
					}else
					{
						mReviewPanel.setBlockFlag(true);
					}
				}
			}
		}else{
			for(int i=0;i<elementList.length;i++){
				if(elementList[i]!=null){
					if(elementList[i]!=mDummyReview){
						elementList[i].setBlockFlag(true);
					}
				}
			}
		}
	}

	/**
	 * Runs only when there is an address or a non-empty query. Any earlier reverse geocode task is
	 * cancelled first, so at most one result updates the listing.
	 */
	private void performReverseGeoTask(String query, final Address address,int flag) {
		
		if (address != null || !TextUtils.isEmpty(query)) {
			GeoLocationCommand command = new GeoLocationCommand();
			Log.d("BusinessDetail", "query:" + query);
			Log.d("BusinessDetail", "address:" + address);
			command.setQuery(query);
			command.address = address;
			cancelReverseGeocodeTask();
			mReverseGeocodeTask = new ReverseGeocodeTask(command,flag);
			mReverseGeocodeTask.execute();
			mReverseGeocodeTask.setSearchListener(new SearchTaskListener() {
				@Override
				public void onSearchComplete(SPResponse response, Exception ex) {					
					// With no response, the photo/map area falls back to the no-photo, no-map
					// state, whether or not an exception was passed.
					if (response == null) {
						if(ex!=null)
							Log.d("BusinessDetail", "lat ,long can't be retrieved");
						noPhotoNoMap();
						return;
					} else if (response != null
							&& (response.location != null || (response.locations != null && response.locations.location != null))) {
						
						// A single location is preferred over a list. From a list, only the first
						// entry is used. The coordinates are written into the listing's address,
						// which must be non-null here.
						if (response.location != null) {
							mBusinessListing.address.latitude = response.location.latitude;
							mBusinessListing.address.longitude = response.location.longitude;
						} else if (response.locations != null) {
							if (response.locations.location != null) {
								mBusinessListing.address.latitude = response.locations.location.get(0).latitude;
								mBusinessListing.address.longitude = response.locations.location.get(0).longitude;
							}
						}
						
						showmap();
					} else {
						noPhotoNoMap();
						return;
					}
				}
			});

		}
		
	}

}
