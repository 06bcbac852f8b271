package com.bradevik.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.command.MySPCommand;
import com.bradevik.android.command.YellowSearchCommand;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.YextInfo;
import com.bradevik.android.parsers.SPBusiness;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.BusinessTopAdapter;
import com.bradevik.android.ui.adapters.ImageAdapter;
import com.bradevik.android.ui.foursquare.FoursquareVenuePhotoTask;
import com.bradevik.android.ui.task.GetAllPhoto;
import com.bradevik.android.ui.task.MySPDataTask;
import com.bradevik.android.ui.task.ReportingTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.ui.widgets.ReviewPanelLayout;
import com.bradevik.android.ui.widgets.ScrollViewExtend;
import com.bradevik.android.util.StringUtils;

import fi.foyt.foursquare.api.entities.CompleteTip;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("ValidFragment")
public class BusinessDetailHome  extends MenuActivityHelper implements BusinessActionBar.ActionClickListener, PanelView.PanelClickListener, ReviewPanelLayout.ReviewPanelClickListener, ViewPager.OnPageChangeListener, ImageAdapter.ShowImageInterface, BusinessTopAdapter.ShowImageInterface {
	private BusinessListing mBusinessListing;
	private StateHolder mStateHolder;
	private ImageView mMapView;
	private ViewPager mViewPager;
	private LruCache<String, Bitmap> mMemoryCache;
	private PanelView mMenuPanel;
	private ReviewPanelLayout mReviewPanel;
	private View eventsPanel;
	private View biosPanel;
	private View productsPanel;
	private Integer currrSelectedPhotoIndex;
	private TextView photoIndex;
	public ScrollViewExtend mScrollView;
	private boolean isTextXAd=false;

	private TextView title_btn;
	private ImageView arrow_btn;
	
	
	Handler h;
	private MySPDataTask mFavoriteInfoTask;
	private boolean adCall = false;
	
	private ImageView mFavotiteBtn;
	private boolean mIsFavoriteSaved = false;
	private boolean isPhoneCalling=false;
	protected boolean callOriginatedFromApp=false;
	private String lid;
	private PanelView[] elementList = new PanelView[6];
	public boolean isPanelOpen = false;
	private boolean actionBarActivity = false;
	public boolean hasYextMenuInfo = false;
	public boolean hasYextInfo = false;
	private String[] yextList = new String[3];


	/**
	 * Appends spaces from the current length up to and including length, so the result is one
	 * longer than length when str is shorter. For example, "ab" with length 4 gets three spaces
	 * and becomes 5 characters. A str already longer than length is returned unchanged.
	 */
	public static String padString(String str, int length) {
		StringBuilder sb = new StringBuilder(str);
		for (int i=str.length (); i<=length; i++)
			sb.append(" ");
		return sb.toString ();
	}

	protected int getZoom() {
		return 12;
	}

	private boolean isPkGInstalled(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try{
			// getApplicationInfo throws NameNotFoundException for a package that is not installed,
			// which is reported as false.
			pm.getApplicationInfo(uri, 0);
			app_installed = true;
		} catch(PackageManager.NameNotFoundException e){
			app_installed = false;
		}
		return app_installed;
	}


	private void startPhotoUploadActivity() {
		Intent intent = new Intent(this, AddPhoto.class);
		intent.putExtra("com.bradevik.android.activity.business", mStateHolder.businessListing);
		// Request code 101 identifies the return from the photo upload screen.
		startActivityForResult(intent, 101);
	}


	@Override
	public void showEachImage(int mIndex) {

		String videoUrlPath="";
		String addVideoTextUrl="";
		if(mStateHolder.businessListing.videoClickUrl!=null)
			videoUrlPath=mStateHolder.businessListing.videoClickUrl.getValue().toString();

		if(mStateHolder.businessListing.adVideoClickURL!=null)
			addVideoTextUrl=mStateHolder.businessListing.adVideoClickURL.getValue().toString();

		// positions taken by a video are not opened as images
		if((mIndex==0&&!TextUtils.isEmpty(addVideoTextUrl))||(mIndex==1&&!TextUtils.isEmpty(videoUrlPath))){

		}else{
			Intent i = new Intent(this, DisplayIndivImageActivity.class);
			String url = (String) mBusinessListing.getPhotoUrls().get(mIndex);
			i.putExtra("photoUrl", url);
			i.putExtra("photoIndex", currrSelectedPhotoIndex);
			i.putExtra("com.bradevik.android.activity.business", mBusinessListing);
			// count is the number of video slots in front of the photos, and indexCount is the
			// total number of items. For example, 5 photos with both videos give count 2 and
			// indexCount 7.
			if(!TextUtils.isEmpty(videoUrlPath)&&!TextUtils.isEmpty(addVideoTextUrl)){
				i.putExtra("count", 2);
				i.putExtra("indexCount", mBusinessListing.photos.mPhotos.size()+2);
			}
			else if(!TextUtils.isEmpty(videoUrlPath)&&TextUtils.isEmpty(addVideoTextUrl)){
				i.putExtra("count", 1);
				i.putExtra("indexCount", mBusinessListing.photos.mPhotos.size()+1);
			}
			else if(TextUtils.isEmpty(videoUrlPath)&&!TextUtils.isEmpty(addVideoTextUrl)){
				i.putExtra("count", 1);
				i.putExtra("indexCount", mBusinessListing.photos.mPhotos.size()+1);
			}
			else{
				i.putExtra("count", 0);
				i.putExtra("indexCount", mBusinessListing.photos.mPhotos.size());
			}

			// A cached bitmap travels as PNG bytes in the intent. PNG is lossless, so the quality
			// value 50 has no effect.
			if (null != getBitmapFromMemCache(url)) {
				Bitmap bMap = getBitmapFromMemCache(url);
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				bMap.compress(Bitmap.CompressFormat.PNG, 50, bs);
				i.putExtra("bitmapImage", bs.toByteArray());
			}
			// Request code 46 is shared with showGalleryImage.
			startActivityForResult(i, 46);
		}
	}
	@Override
	public void showGalleryImage() {
		Intent i = new Intent(this, GridViewImageActivity.class);
		i.putExtra("com.bradevik.android.activity.business",
				mBusinessListing);
		if(mStateHolder.businessListing.videoClickUrl!=null)
			i.putExtra("videoUrl", mStateHolder.businessListing.videoClickUrl.getValue().toString());
		if(mStateHolder.businessListing.adVideoClickURL!=null)
			i.putExtra("adVideoUrl", mStateHolder.businessListing.adVideoClickURL.getValue().toString());
		if(mStateHolder.businessListing.videoThumbnailURL!=null)
			i.putExtra("videoThumUrl", mStateHolder.businessListing.videoThumbnailURL.getValue().toString());
		if(mStateHolder.businessListing.adVideoThumbnailURL!=null)
			i.putExtra("adVideoThumUrl", mStateHolder.businessListing.adVideoThumbnailURL.getValue().toString());
		// The gallery receives the index label's current text, not a number.
		i.putExtra("indexCount", photoIndex.getText().toString());
		startActivityForResult(i, 46);
	}
	@Override
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// The first bitmap stored under a key wins. Later puts for the same key are ignored.
		if (getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}
	@Override
	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}
	private void executePhotoTask()
	{
		GetAllPhoto tasks = new GetAllPhoto();
		YellowSearchCommand mdwCommand = new YellowSearchCommand();
		mdwCommand.lid = mBusinessListing.lid;
		tasks.execute(mdwCommand);
		tasks.setSearchTaskListener(new SearchTaskListener()
		{
			@Override
			public void onSearchComplete(SPResponse results, Exception ex)
			{
				// An empty or failed result leaves the current photos and visibility as they are.
				// Otherwise the photos are replaced by those of the first returned listing.
				if(null!=results && null!=results.businesses && null!=results.businesses.businessListing && 0<results.businesses.businessListing.size())
				{
					mBusinessListing.photos = results.businesses.businessListing.get(0).photos;
					if(null!=mBusinessListing.photos && null!=mBusinessListing.photos.mPhotos && 0<mBusinessListing.photos.mPhotos.size())
					{
						// The pager and the map image take turns in the same place, so exactly one
						// is shown.
						mViewPager.setVisibility(View.VISIBLE);
						mMapView.setVisibility(View.GONE);
						updatePhotoVideo();

					}
					else{
						mViewPager.setVisibility(View.GONE);
						mMapView.setVisibility(View.VISIBLE);

					}
				}
			}
		});
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void trackPhotoClick() {
		// A click is reported only when the photo click URL is present and not empty.
		if(mBusinessListing.photoClickUrl != null && !StringUtils.isEmpty(mBusinessListing.photoClickUrl.getValue())){
			reportSingleIYPClick(mBusinessListing.photoClickUrl.getValue());
		}
	}

	private void reportSingleIYPClick(String url){
		Log.d("BusinessDetail", "single iyp click url:"+ url);
		ReportingTask.start(url);
	}

	private void openUrlInBrowser(String urlText) {
		Uri uri = Uri.parse(urlText);
		  Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
		  // The browser view opens with a slide-in transition matching the rest of the app's
		  // screens.
		  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(intent);
		  overridePendingTransition(R.anim.pull_in_from_right, R.anim.push_out_to_left);
	}

	private void openReviewSection() {
		// The review click is reported only when its URL is set. The review panel opens either
		// way.
		if(mBusinessListing.reviewClickUrl != null && !StringUtils.isEmpty(mBusinessListing.reviewClickUrl.getValue())){
			reportSingleIYPClick(mBusinessListing.reviewClickUrl.getValue());
		}
		mReviewPanel.setSelected(true);
		mReviewPanel.updatePanel();
	}

	// Picks the icon for a single IYP link by its name; hides the view when no icon matches
	private void updateSingleIYPImage(String iypName, ImageView iypImage){
		// Spaces are removed and matching ignores case. Some names also accept a trailing "s",
		// such as "Review" or "Reviews".
		String name = iypName.replace(" ", "");
		int resId;
		if(name.equalsIgnoreCase("appointment"))
			resId = R.drawable.scheduleappointment;
		else if(name.equalsIgnoreCase("tickets"))
			resId = R.drawable.iyptickets;
		else if(name.equalsIgnoreCase("catalog"))
			resId = R.drawable.catalog;
		else if(name.equalsIgnoreCase("availability"))
			resId = R.drawable.checkavailability;
		else if(name.equalsIgnoreCase("contact"))
			resId = R.drawable.contactus;
		else if(name.equalsIgnoreCase("coupons"))
			resId = R.drawable.offers;
		else if(name.equalsIgnoreCase("testimonials")||name.matches("(?i)review(s?)"))
			resId = R.drawable.testimonials;
		else if(name.equalsIgnoreCase("enroll"))
			resId = R.drawable.enroll;
		else if(name.equalsIgnoreCase("quote"))
			resId = R.drawable.getaquote;
		else if(name.equalsIgnoreCase("staff"))
			resId = R.drawable.meetourstaff;
		else if(name.equalsIgnoreCase("menu"))
			resId = R.drawable.menu;
		else if(name.equalsIgnoreCase("order"))
			resId = R.drawable.ordernow;
		else if(name.matches("(?i)product(s?)"))
			resId = R.drawable.products2;
		else if(name.matches("(?i)service(s?)"))
			resId = R.drawable.services2;
		else if(name.matches("(?i)photo(s?)"))
			resId = R.drawable.photos2;
		else if(name.matches("(?i)reservation(s?)"))
			resId = R.drawable.reservation;
		else
			resId = 0;

		if(resId>0){
			iypImage.setImageResource(resId);
		}
		else{
			// INVISIBLE rather than GONE keeps the icon's space in the layout when no icon
			// matches.
			iypImage.setVisibility(View.INVISIBLE);
			Log.d("BusinessDetail", "single iyp image not found");
		}
	}

	private void populateYextPanel(ArrayList<YextInfo> yextInfo){
	     // A "menu" entry only sets flags. Bios, products and events each show their panel and
	     // record their type in a fixed slot of yextList: 0, 1 or 2. The flags are only ever set
	     // to true here, never cleared.
	     if(yextInfo!=null&&yextInfo.size()>0){
	         	for(int i=0;i<yextInfo.size();i++){
	         		if(!StringUtils.isEmpty(yextInfo.get(i).type)){
	         			if(yextInfo.get(i).type.equalsIgnoreCase("menu")){
			         		hasYextMenuInfo=true;
			         		hasYextInfo=true;	
	         			}else if(yextInfo.get(i).type.equalsIgnoreCase("bios")){
	         				updateYextPanel(biosPanel,"Bios");
	         				biosPanel.setVisibility(View.VISIBLE);
	         				hasYextInfo=true;
	         				yextList[0]="bios";
	         			}
	         			else if(yextInfo.get(i).type.equalsIgnoreCase("products")){
	         				updateYextPanel(productsPanel,"Products");
	         				productsPanel.setVisibility(View.VISIBLE);
	         				hasYextInfo=true;
	         				yextList[1]="products";
	         			}
	         			else if(yextInfo.get(i).type.equalsIgnoreCase("events")){
	         				updateYextPanel(eventsPanel,"Events");
	         				eventsPanel.setVisibility(View.VISIBLE);
	         				hasYextInfo=true;
	         				yextList[2]="events";
	         			}
	         		}
	         	}
	     }
	     if(hasYextMenuInfo){ 
	    	 // The menu panel stays hidden while a panel is open or in landscape, even when menu
	    	 // info exists.
	    	 if(isPanelOpen||getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
	    		 mMenuPanel.setVisibility(View.GONE);
	    	 }
	    	 else{
	    		 mMenuPanel.setVisibility(View.VISIBLE);
	    		 mMenuPanel.getArrow().setVisibility(View.GONE);
	    	 }
          // Slot 0 of elementList is kept for the menu panel.
          elementList[0] = mMenuPanel;
	      mMenuPanel.setCallBack(this);
	     }else{
	    	 mMenuPanel.setVisibility(View.GONE);
             // The Foursquare search runs only when the listing has no Yext info of any type.
             if(!hasYextInfo){
            	 executeFoursquareVenueSearchTask();
             }
             
         }
	}
	
	private void updateYextPanel(View panel,String panelTitle){
		// The header row is forced to the shared button height so these panels line up with the
		// others.
		int mPanelHeight = (int) ViewUtils.getButtonheight(this);
		TextView panelTitle_tv = (TextView) panel.findViewById(R.id.title_btn);
		ImageView panelArrow_iv = (ImageView) panel.findViewById(R.id.arrow_btn);
		LinearLayout panelDetailLayout = (LinearLayout) panel.findViewById(R.id.detail_panel);
		ImageView panelTitle_iv = (ImageView) panel.findViewById(R.id.title_image);
		View panelTitleLayout = (View) panel.findViewById(R.id.panel_layout);
		
		
        panelTitle_tv.setText(panelTitle);
        panelArrow_iv.setVisibility(View.INVISIBLE);
        panelDetailLayout.setVisibility(View.GONE);
        panelTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mPanelHeight));
		
        // The title, compared ignoring case, picks both the icon and the activity to open. Any
        // other title gets its text but no click handler.
        if(panelTitle.equalsIgnoreCase("bios")){
        	panelTitle_iv.setImageResource(R.drawable.bios);
        	panel.setOnClickListener(new View.OnClickListener() {
	           	 public void onClick(View v) {
	            		Intent yextIntent = new Intent(BusinessDetailHome.this, YextBiosActivity.class);
	   					yextIntent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
	   					startActivity(yextIntent);
	                 }
        	});
        }
        else if(panelTitle.equalsIgnoreCase("products")){
        	panelTitle_iv.setImageResource(R.drawable.products2);
        	panel.setOnClickListener(new View.OnClickListener() {
	           	 public void onClick(View v) {
	            		Intent yextIntent = new Intent(BusinessDetailHome.this, YextProductActivity.class);
	   					yextIntent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
	   					startActivity(yextIntent);
	                 }
            });
        }
        else if(panelTitle.equalsIgnoreCase("events")){
        	panelTitle_iv.setImageResource(R.drawable.events);
        	panel.setOnClickListener(new View.OnClickListener() {
	           	 public void onClick(View v) {
	           		Intent yextIntent = new Intent(BusinessDetailHome.this, YextEventActivity.class);
	   					yextIntent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
	   					startActivity(yextIntent);
	                 }
        	});
        }
	}
	

	class PagerTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			// While a finger moves, the outer scroll view is told not to take the gesture, so
			// horizontal swipes reach the pager. Returning false lets the pager handle the event
			// as usual.
			case MotionEvent.ACTION_MOVE:{ if(null!=mScrollView) mScrollView.requestDisallowInterceptTouchEvent(true);
			break;
			}
			default:{
			}
			}
			return false;
		}

	}


	@Override
	public Context initializeMenuAdapter() {
		return this;
	}
	@Override
	protected void onLocationChanged() {
	}
	
	private static class StateHolder{
		BusinessListing businessListing;
		SPResponse searchResult;
		boolean reloadCompleteData; 
		boolean hasCompleteDetail = false;
		String shortUrl;
	}

	/**
	 * Without a consumer id, the button is shown as not saved and no request is made.
	 */
	private void getFavoriteStatusData(){
		if(!StringUtils.isEmpty(BradevikPreferences.getConsumerId()))
		{
			MySPCommand myCommand = new MySPCommand();
			myCommand.userId = BradevikPreferences.getConsumerId();
			myCommand.operation = 4;
			mFavoriteInfoTask = new MySPDataTask(generateBaseUrl());
			mFavoriteInfoTask.updateAddress(false);
			mFavoriteInfoTask.execute(myCommand);
			mFavoriteInfoTask.setSearchTaskListener(new SearchTaskListener() {
				@Override
				public void onSearchComplete(SPResponse response, Exception error) {
					// A null response, an error list, or a null business list leaves the button as
					// it was.
					if(null!=response){ 
						if(response.error!=null && response.error.size()>0){
							Log.d("BusinessDetail", "getFavoriteStatusData():Post Response error:"+response.error.get(0).message);
						}else if(null!=response && null!=response.mySpListing){
							if(response.mySpListing.businesses!=null){
								for(SPBusiness bus : response.mySpListing.businesses){
									// The listing counts as saved as soon as any returned business
									// has the same lid.
									if(bus!=null&&bus.lid!=null&&bus.lid.equals(getLid())){
										setSetFavoriteButton(true);
										return;
									}
								}
								setSetFavoriteButton(false);
							}
						}
					}
				}
			});
		}
		else{
			setSetFavoriteButton(false);
		}
	}
	
	public void ratingAlertDialog(String message, String leave_rating)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setPositiveButton(leave_rating, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Closes the dialog before leaving, then opens the sign-in-only account
						// screen with request code 40.
						dialog.cancel();
						dialog.dismiss();
						Intent intent = new Intent(getBaseContext(), MySpHome.class);
						intent.putExtra("com.bradevik.android.signInOnly", true);
						startActivityForResult(intent, 40);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void setSetFavoriteButton(boolean savedStatus){
		mIsFavoriteSaved = savedStatus;
		if(mIsFavoriteSaved){
			mFavotiteBtn.setImageResource(R.drawable.business_detail_favorite_bookmark_saved);
		}
		else{
			mFavotiteBtn.setImageResource(R.drawable.business_detail_favorite_bookmark_unsave);
		}
		// Clicks are enabled only once a saved state is known.
		mFavotiteBtn.setClickable(true);
	}
	
	private String generateBaseUrl(){
		String baseUrl = "";
		// The host depends on the configured environment, and anything not matched falls through
		// to the last one. The same path is appended in every case.
		if(AppConfig.isProduction()){
			baseUrl = "https://m.bradevik.com/1/api/mysuperpages/";
		}else if(AppConfig.isCfit()){
			baseUrl = "https://m-cfit.bradevik.com/1/api/mysuperpages/";
		}else if(AppConfig.isPpt()){
			baseUrl = "https://m-ppt.bradevik.com/1/api/mysuperpages/";
		}else{
			baseUrl = "https://m-pm.bradevik.com/1/api/mysuperpages/";
		}
		baseUrl += "business/all.json";

		return baseUrl;
	}
	
	private class SocialLinkClickListener implements View.OnClickListener{
		String url = null;
		SocialLinkClickListener(String url){
			this.url = url;
		}
		@Override
		public void onClick(View v) {
			Log.d("BusinessDetail", "url:"+ url);
			Uri uri = Uri.parse(url);
			  Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
			  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  // Set before launching, so the flag is already true when this screen regains focus.
			  actionBarActivity = true;
			  // Request code 42 marks returns from social links.
			  startActivityForResult(intent, 42);
		}
	}
	
	public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
		Handler h = null;
		int viewId;
		public TimePickerFragment(Handler h,int viewId)  {
			this.h=h;
			this.viewId=viewId;
		}
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current time as the default values for the picker
	        final Calendar c = Calendar.getInstance();
	        int hour = c.get(Calendar.HOUR_OF_DAY);
	        int minute = c.get(Calendar.MINUTE);
	        // Create a new instance of TimePickerDialog and return it
	        return new TimePickerDialog(getActivity(), this, hour, minute,
	                DateFormat.is24HourFormat(getActivity()));
	    }
	    @Override
	    public void onTimeSet(TimePicker view, int hour, int minute) {
	    	String amPm="";
	    	final Calendar c = Calendar.getInstance();
	    	c.set(Calendar.HOUR_OF_DAY, hour);
	    	c.set(Calendar.MINUTE, minute);
	    	// The suffix comes from the calendar, but the hour is kept in 24-hour form. So a time
	    	// set at 14:05 still gets "PM" after the padded 14.
	    	if(c.get(Calendar.AM_PM)==Calendar.AM)
	    		amPm="AM";
	    	else if(c.get(Calendar.AM_PM)==Calendar.PM)
	    		amPm="PM";
	    	Message m = new Message();
	    	Bundle b = new Bundle();
	    	// The receiving handler tells buttons apart by btnId, which is the view id this
	    	// fragment was created with.
	    	b.putInt("btnId", viewId);
	    	b.putString("btn", BusinessDetailHome.pad(hour)+":"+BusinessDetailHome.pad(minute)+amPm);
	    	m.setData(b);
	    	h.sendMessage(m);
	    }
	}
	
	private class PhoneCallListener extends PhoneStateListener {

		String LOG_TAG = "LOGGING 123";

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Events are ignored for text ads and ad calls. Otherwise only calls started from the
			// app are tracked.
			if(isTextXAd || adCall){}
			else{
				if(callOriginatedFromApp)
				{
					if(TelephonyManager.CALL_STATE_RINGING == state) {
						Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
						// Ringing and off-hook both mark a call in progress. Nothing in this
						// listener sets it back to false.
						isPhoneCalling = true;
					}
					if(TelephonyManager.CALL_STATE_OFFHOOK == state) {
						Log.i(LOG_TAG, "OFFHOOK");
						isPhoneCalling = true;
					}
				}
			}}
	}
	
	

	private class FoursquareHolder{
		BusinessListing businessListing;
		FoursquareVenuePhotoTask.FoursquarePhoto[] foursquarePhotos;
		CompleteTip[] foursquareTips;
	}

}
