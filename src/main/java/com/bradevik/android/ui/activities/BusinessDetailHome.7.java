package com.bradevik.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import com.bradevik.android.R;
import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.BusinessTopAdapter;
import com.bradevik.android.ui.adapters.ImageAdapter;
import com.bradevik.android.ui.location.DefaultMapViewActivity;
import com.bradevik.android.ui.task.UrlShorterTask;
import com.bradevik.android.ui.util.AddressBookUtils5;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.Utilities;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.ui.widgets.ReviewPanelLayout;
import com.bradevik.android.util.StringUtils;
import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Business Detail Home Page
 * 
 * 
 */
@SuppressLint("ValidFragment")
public class BusinessDetailHome extends MenuActivityHelper implements
		BusinessActionBar.ActionClickListener,
		PanelView.PanelClickListener, ReviewPanelLayout.ReviewPanelClickListener,
		ViewPager.OnPageChangeListener, ImageAdapter.ShowImageInterface,
		BusinessTopAdapter.ShowImageInterface {

	/**
	 * Request Flag
	 */
	private String requestFlag;
	private String currContext;
	private String keyword;
	protected RelativeLayout mImplAddPhotoLayout;
	
	private TextView mMondayTime;
	private TextView mTuesdayTime;
	private TextView mWednesdayTime;
	private TextView mThursdayTime;
	private TextView mFridayTime;
	private TextView mSaturdayTime;
	private TextView mSundayTime;
	private int reviewFlagCount;
	ImplCommand implCommand;
	private int tableIndex = 0;

	private StateHolder mStateHolder;
	private PanelView mDealsPanel;

	private UrlShorterTask mUrlShorterTask;
	/**
	 * Hold the Business Listing
	 */
	private BusinessListing mBusinessListing;

	private FoursquareHolder mFoursquareHolder;

	private PanelView[] elementList = new PanelView[6];

	public boolean isPanelOpen = false;

	/**
	 * Defaults to 1 when the intent carries no "highlight" extra.
	 */
	private int highLight = 1;

	private boolean isTextXAd;

	private boolean adCall = false;

	private boolean actionBarActivity = false;

	/**
	 * Fills the deals panel with one row per deal of the listing
	 */
	private void updatemDealsPanel() {
		// Each call appends one row per deal to the panel's container. Rows already there are
		// kept, so a second call adds the deals again.
		mDealsPanel.setCallBack(this);
		
		tableIndex++;
		// While another panel is open, the deals panel's visibility is left unchanged.
		if (!this.isPanelOpen) {
			mDealsPanel.setVisibility(View.VISIBLE);
		}
		int count = 0;
		// Slot 1 of the six-panel array holds the deals panel.
		elementList[1] = mDealsPanel;
		LinearLayout panelContainer = mDealsPanel
				.getDetailPanel();
		panelContainer.setBackgroundColor(0xff063c5c);

		while (count < mBusinessListing.deals.size()) {

			LinearLayout offerLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.business_offers_layout, null);

			TextView titleView = (TextView) offerLayout
					.findViewById(R.id.offer_title);
			TextView descView = (TextView) offerLayout
					.findViewById(R.id.offer_desc);
			TextView disclaimerView = (TextView) offerLayout
					.findViewById(R.id.disclaimer_text);

			// An empty title or description keeps the layout's own text. An empty disclaimer hides
			// its view instead.
			if (mBusinessListing.deals.get(count).title != null
					&& !StringUtils
							.isEmpty(mBusinessListing.deals.get(count).title)) {
				titleView.setText(mBusinessListing.deals.get(count).title);
			}
			if (mBusinessListing.deals.get(count).description != null
					&& !StringUtils
							.isEmpty(mBusinessListing.deals.get(count).description)) {
				descView.setText(mBusinessListing.deals.get(count).description);
			}
			if (mBusinessListing.deals.get(count).disclaimer != null
					&& !StringUtils
							.isEmpty(mBusinessListing.deals.get(count).disclaimer)) {
				disclaimerView
						.setText(mBusinessListing.deals.get(count).disclaimer);
			} else {
				disclaimerView.setVisibility(View.GONE);
			}
			panelContainer.addView(offerLayout);

			count++;
		}

	}
	
	 @Override
	 public void onNewIntent(Intent intent){
		 
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey(
						"com.bradevik.android.activity.business")) {
			mStateHolder.businessListing = intent.getExtras().getParcelable(
					"com.bradevik.android.activity.business");
			mFoursquareHolder.businessListing = intent.getExtras()
					.getParcelable("com.bradevik.android.activity.business");
			
			
			if(getIntent().getExtras().containsKey("highlight")){
				highLight = intent.getExtras().getInt("highlight");
			}
			
			if (intent.hasExtra("context")) {
				currContext = intent.getStringExtra("context");
			}
			
			if (intent.hasExtra("keyword")) {
				keyword = intent.getStringExtra("keyword");
		}
			
			
			if(getIntent().getExtras().containsKey("highlight") && mNavBaradapter != null){
				mNavBaradapter.setHighlight(highLight);
			}

			if (intent.hasExtra("com.bradevik.android.isTextXad")) {
				isTextXAd = intent.getBooleanExtra("com.bradevik.android.isTextXad",
						false);
			}

			if (mFoursquareHolder != null
					&& mFoursquareHolder.businessListing != null
					&& mFoursquareHolder.businessListing.userReviews != null) {
				reviewFlagCount = mFoursquareHolder.businessListing.userReviews.mApproxCount;
			}
			
			populateHeader();
			// execute the search
			if (!isTextXAd) {
				executeSearchTask(mStateHolder.businessListing.lid);
			}
		} else { 
			String action = intent.getAction();	
			Uri data = intent.getData();
			
			if ((Intent.ACTION_VIEW.equals(action)) && data != null  ) {
				
				String url =  data.getPath();
				
				Log.e("TAG----------->",url);
				// Only paths containing ".htm" reach this chain. A path ending in ".htm" is a
				// business page; the other suffixes select a sub-page. Any other ending sets no
				// flag and loads nothing.
				if(!TextUtils.isEmpty(url) && url.length() > 1 && url.contains(".htm")){
					if(url.toLowerCase().endsWith(".htm")){
						requestFlag = "bp";
						getRequestData(url);
					}else if(url.toLowerCase().endsWith("products")){
						requestFlag = "products";
						getRequestData(url);
					}else if(url.toLowerCase().endsWith("menu")){
						requestFlag = "menu";
						 getRequestData(url);
					}else if(url.toLowerCase().endsWith("bios")){
						requestFlag = "bios";
						 getRequestData(url);
			         }else if(url.toLowerCase().endsWith("event")){
			        	 requestFlag = "event";
				         getRequestData(url);
				          }
				}
				else if(!TextUtils.isEmpty(url) && url.length() > 1 && url.contains("gallery")){
					String[] gallery = null;
					if(url.endsWith("/")){
						gallery = url.substring(1, url.length() - 1).split("/");
					}else{
						gallery = url.substring(1).split("/");
					}
					Log.e("TAG----------->",""+gallery.length);
					if(gallery.length ==2 && !TextUtils.isEmpty(gallery[1])){
						currContext = "";
						requestFlag = "gallery";
						executeSearchTask(gallery[1]);
					}
				}
				
			}else{
				// Neither a listing extra nor a usable view link: with no listing already held,
				// the screen cannot show anything and closes.
				if (mStateHolder.businessListing == null) {
					Log.e("BusinessDetail", "Error reading intent data");
					NotificationsUtils.toastUnknownFailure(getBaseContext());
					finish();
					return;
				}
			}
			
		}

	
	 
	 }
	 
	 
	 /**
	  * Cuts the path at ".htm", drops the leading slash and any trailing slash, and acts only on
	  * exactly three segments. For "/a/dallas-tx/plumbers-L123.htm" the segments are "a",
	  * "dallas-tx" and "plumbers-L123".
	  */
	 private void getRequestData(String url){
			url = url.substring(0,url.indexOf(".htm"));
			String[] bussinessLocation = null;
			if(url.endsWith("/")){
				bussinessLocation = url.substring(1, url.length() - 1).split("/");
			}else{
				bussinessLocation = url.substring(1).split("/");
			}
			Log.e("TAG----------->",""+bussinessLocation.length);
			if(bussinessLocation.length ==3){
				Log.e("TAG----------->",bussinessLocation.length+" "+bussinessLocation[0]+" "+bussinessLocation[1]+" "+bussinessLocation[2]);
				// The context is the text before the character that precedes the first "L", so
				// "plumbers-L123" gives "plumbers". The third segment must contain an "L" with at
				// least one character before it.
				currContext = bussinessLocation[2].substring(0,bussinessLocation[2].indexOf("L")-1);
				// The second segment must have at least three characters. Its last two become the
				// state and the character before them is dropped, so "dallas-tx" becomes
				// "dallas,tx". The text after the first "L" ("123") is passed as the last
				// argument.
				performReverseGeoTask(bussinessLocation[1].substring(0,bussinessLocation[1].length()-3)+","+bussinessLocation[1].substring(bussinessLocation[1].length()-2), null, 0, bussinessLocation[2].substring(bussinessLocation[2].indexOf("L")+1));
			 }
	 }
	 /**
		 * @return the Lid
		 */
		public String getLid() {
			return mStateHolder.businessListing.lid;
		}
	
	
	/**
	 * @param adCall
	 *            the adCall to set
	 */
	public void setAdCall(boolean adCall) {
		this.adCall = adCall;
	}

	// static method for zero pad single digit numbers
	private static String pad(int c) {
		// Values 0 to 9 get a leading zero, so 7 becomes "07" and 12 stays "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Review Button
	 */
	public void callReviewAdd() {
		// Does nothing when no listing is held. Request code 102 identifies the review result in
		// onActivityResult.
		if (mStateHolder.businessListing != null) {
			TrackingHelper.trackBusinessActionBarClick(
					mStateHolder.businessListing.advertiser, "Review");

			Intent intent = new Intent(this, BusinessReviewAdd.class);
			intent.putExtra("com.bradevik.android.activity.business",
					mStateHolder.businessListing);
			startActivityForResult(intent, 102);
		}
	}

	/**
	 * Shows the nickname line of the add photo layout
	 */
	public void initAddphoto() {
		TextView mNickname = (TextView) mImplAddPhotoLayout
				.findViewById(R.id.reviewer_nickname);
		// An empty or missing nickname is credited as "anonymous".
		if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
			mNickname.setText(ViewUtils.setTextStyleItalic("-by "
					+ BradevikPreferences.getNickName()));
		} else {
			mNickname.setText(ViewUtils.setTextStyleItalic("-by anonymous"));
		}
	}


	/*
	 * Open TimePicker dialog
	 */
	public void TimePickerDialog(final Integer vid) {
		final Dialog dialog;
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.timepicker_dialog_layout);
		final TimePicker starttimePicker = (TimePicker) dialog
				.findViewById(R.id.starttimePicker);
		final TimePicker endtimePicker = (TimePicker) dialog
				.findViewById(R.id.endtimePicker);
		starttimePicker.setIs24HourView(false);
		endtimePicker.setIs24HourView(false);
		// The dialog opens at 10:00 to 22:00, shown in 12-hour form.
		starttimePicker.setCurrentHour(10);
		starttimePicker.setCurrentMinute(0);
		endtimePicker.setCurrentHour(22);
		endtimePicker.setCurrentMinute(0);
		dialog.setCancelable(true);
		Button setButton = (Button) dialog.findViewById(R.id.set_button);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
		CheckBox closeCheck = (CheckBox) dialog
				.findViewById(R.id.checkbox_closed);

		closeCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							dialog.findViewById(R.id.timer_layout)
									.setVisibility(View.INVISIBLE);
						} else {
							dialog.findViewById(R.id.timer_layout)
									.setVisibility(View.VISIBLE);
						}

					}
				});

		setButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox's INVISIBLE state is what marks the day as closed. Switching it to
				// GONE would make every day save a time range.
				if (dialog.findViewById(R.id.timer_layout).getVisibility() == View.INVISIBLE) {
					setTime(vid, "Closed");
				} else {
					// The typed hour and minute are read from the picker's inner EditText children
					// by position. This depends on the TimePicker laying out its children as group
					// 0 holding the hour (child 0) and the minute (child 1), each with the
					// EditText at index 1.
					ViewGroup hourPickerGroup = (ViewGroup) starttimePicker
							.getChildAt(0);
					ViewGroup startHourPicker = (ViewGroup) hourPickerGroup
							.getChildAt(0);
					ViewGroup startMinutePicker = (ViewGroup) hourPickerGroup
							.getChildAt(1);
					String startHour = ((EditText) startHourPicker.getChildAt(1))
							.getText().toString();
					String startMinute = ((EditText) startMinutePicker
							.getChildAt(1)).getText().toString();
					Log.d("BusinessDetail", "start time:" + startHour + ":"
							+ startMinute);

					hourPickerGroup = (ViewGroup) endtimePicker.getChildAt(0);
					ViewGroup endHourPicker = (ViewGroup) hourPickerGroup
							.getChildAt(0);
					ViewGroup endMinutePicker = (ViewGroup) hourPickerGroup
							.getChildAt(1);
					String endHour = ((EditText) endHourPicker.getChildAt(1))
							.getText().toString();
					String endMinute = ((EditText) endMinutePicker.getChildAt(1))
							.getText().toString();
					Log.d("BusinessDetail", "end time:" + endHour + ":"
							+ endMinute);

					StringBuilder makeTime1 = new StringBuilder();
					StringBuilder makeTime2 = new StringBuilder();
					// AM/PM comes from getCurrentHour, which runs 0 to 23, while the digits come
					// from the 12-hour text. With the defaults this gives "10:00AM-10:00PM".
					if (starttimePicker.getCurrentHour() < 12) {
						makeTime1.append("AM");
					} else {
						makeTime1.append("PM");
					}

					if (endtimePicker.getCurrentHour() < 12) {
						makeTime2.append("AM");
					} else {
						makeTime2.append("PM");
					}
					// Integer.valueOf throws NumberFormatException if the text fields hold
					// anything but digits.
					String timeRange = pad(Integer.valueOf(startHour)) + ":"
							+ pad(Integer.valueOf(startMinute))
							+ makeTime1.toString() + "-"
							+ pad(Integer.valueOf(endHour)) + ":"
							+ pad(Integer.valueOf(endMinute))
							+ makeTime2.toString();
					Log.d("BusinessDetail", "time:" + timeRange);
					setTime(vid, timeRange);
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

	public String updateTime(int hours, int mins) {

		StringBuilder timeBuilder = new StringBuilder();
		// No zero padding here: 9 hours and 5 minutes give "9:5".
		timeBuilder.append("" + hours + ":" + mins);
		return String.valueOf(timeBuilder);
	}

	/*
	 * set Real Time
	 */
	public void setTime(int viewId, String time) {

		// implCommand is created on first use and keeps the hours of every day set so far.
		if (implCommand == null) {
			implCommand = new ImplCommand();
		}
		Log.d("BusinessDetail", time);
		switch (viewId) {
		case R.id.Monday_time:
			mMondayTime.setText(time);
			// Only the exact string "Closed" sets the closed flag. The time text is stored for
			// every day either way.
			if (time.equals("Closed")) {
				Log.d("BusinessDetail", "Monday:" + time);
				implCommand.bizOpHours.monday.closed = true;
			} else {
				implCommand.bizOpHours.monday.closed = false;
			}
			implCommand.bizOpHours.monday.time = time;
			break;
		case R.id.Tuesday_time:
			mTuesdayTime.setText(time);
			implCommand.bizOpHours.tuesday.time = time;
			if (time.equals("Closed")) {
				implCommand.bizOpHours.tuesday.closed = true;
			} else{
				implCommand.bizOpHours.tuesday.closed = false;
			}
			break;
		case R.id.Wednesday_time:
			mWednesdayTime.setText(time);
			implCommand.bizOpHours.wedensday.time = time;
			if (time.equals("Closed")) {
				implCommand.bizOpHours.wedensday.closed = true;
			} else {
				implCommand.bizOpHours.wedensday.closed = false;
			}
			break;
		case R.id.Thursday_time:
			mThursdayTime.setText(time);
			implCommand.bizOpHours.thursday.time = time;
			if (time.equals("Closed")) {
				implCommand.bizOpHours.thursday.closed = true;
			} else{
				implCommand.bizOpHours.thursday.closed = false;
			}
			break;
		case R.id.Friday_time:
			mFridayTime.setText(time);
			implCommand.bizOpHours.friday.time = time;
			if (time.equals("Closed")) {
				implCommand.bizOpHours.friday.closed = true;
			} else{
				implCommand.bizOpHours.friday.closed = false;
			}
			break;
		case R.id.Saturday_time:
			mSaturdayTime.setText(time);
			implCommand.bizOpHours.saturday.time = time;
			if (time.equals("Closed")) {
				implCommand.bizOpHours.saturday.closed = true;
			} else{
				implCommand.bizOpHours.saturday.closed = false;
			}
			break;
		case R.id.Sunday_time:
			mSundayTime.setText(time);
			implCommand.bizOpHours.sunday.time = time;
			if (time.equals("Closed")) {
				implCommand.bizOpHours.sunday.closed = true;
			} else{
				implCommand.bizOpHours.sunday.closed = false;
			}
			break;
		// View ids other than the seven day fields change nothing, apart from creating
		// implCommand.
		default:
			break;

		}

	}
	
	/**
	 * Create the Email Body
	 * @return
	 */
	public ViewUtils.ShareResult createShareMailMsg() {
		ViewUtils.ShareResult result = new ViewUtils.ShareResult();
		String postfix = null;
		result.subject = "Check out " + mStateHolder.businessListing.name;
		result.fbDesc = "Check out " + mStateHolder.businessListing.name + " on Bradevik.com";

		// The title uses the address without zip code; the mail body below uses the full address.
		postfix = mStateHolder.businessListing.address != null ? (" at " + mStateHolder.businessListing.address
				.toStringwozip()) : "";
		
		result.fbTitle = mStateHolder.businessListing.name + postfix;

		StringBuilder sb = new StringBuilder(mStateHolder.businessListing.name);
		
		Log.d("BusinessDetail", result.fbDesc+","+result.fbTitle);
		
		sb.append("\n");
		
		// Update the Address
		if (mStateHolder.businessListing.address != null) {
			sb.append(mStateHolder.businessListing.address.toString());
			sb.append("\n");
		}
		// Update the Phone number
		if (mStateHolder.businessListing.contact != null
				&& !TextUtils.isEmpty(mStateHolder.businessListing.contact.phone)) {
			String phone = StringUtils
					.formatPhone(mStateHolder.businessListing.contact.phone);
			sb.append("Phone: " + phone);
			sb.append("\n\n");
		}
		// Update the Web Site Link
		if (!TextUtils.isEmpty(mStateHolder.shortUrl)) {
			sb.append("Website: ");
			sb.append("\n");
			
			sb.append(mStateHolder.shortUrl);
			sb.append("\n\n");
			
			
		}

		sb.append("Brought to you by: bradevik.com");
		result.body = sb.toString();
		return result;
	}

	/**
	 * Create the Contact info
	 * 
	 * @return
	 */
	public AddressBookUtils5.ContactInfo createContact() {

		AddressBookUtils5.ContactInfo result = new AddressBookUtils5.ContactInfo();
		result.name = mStateHolder.businessListing.name;
		// Update the Address
		if (mStateHolder.businessListing.address != null) {
			result.address = mStateHolder.businessListing.address.toString();
		}
		// Update the Phone number
		if (mStateHolder.businessListing.contact != null
				&& !TextUtils
						.isEmpty(mStateHolder.businessListing.contact.phone)) {
			result.phone = mStateHolder.businessListing.contact.phone;
		}

		return result;

	}

	/**
	 * Create SMS message content
	 * 
	 * @return
	 */
	public String createSMSMsg() {

		StringBuilder sb = new StringBuilder();
		
		// For "Joe's", "Dallas", "TX" and a short URL this gives "Joe's  Dallas, TX" followed by a
		// line break and the URL. Without a state there is no line break before the URL.
		sb.append(mStateHolder.businessListing.name + "  ");

		if (mStateHolder.businessListing.address != null) {
			if (mStateHolder.businessListing.address.city != null) {
				sb.append(mStateHolder.businessListing.address.city + ", ");
			}
			// State
			if (mStateHolder.businessListing.address.state != null) {
				sb.append(mStateHolder.businessListing.address.state + "\n");
			}
		}
		// Update the Web Site Link
		if (!TextUtils.isEmpty(mStateHolder.shortUrl)) {
			sb.append(mStateHolder.shortUrl);
		}

		return sb.toString();
	}

	/**
	 * Get Shorter url if have
	 * 
	 * @return
	 */
	public String getShorterUrl() {
		if (mBusinessListing != null && mBusinessListing.clickUrl != null
				&& !StringUtils.isEmpty(mBusinessListing.clickUrl.getValue())) {
			mUrlShorterTask = new UrlShorterTask();
			String csgClickUrl = mBusinessListing.clickUrl.getValue();
			csgClickUrl = Utilities.parseSeoUrl(csgClickUrl);
			Log.d("BusinessDetail", "csgClickUrl:"+csgClickUrl);
			mUrlShorterTask.execute(csgClickUrl);

			// The shortened URL is stored only when the listener fires. The value returned below
			// is whatever is already held, which is null until a result has come back.
			mUrlShorterTask
					.setUrlShortnerListener(new UrlShorterTask.UrlShortnerListener() {
						@Override
						public void onTaskComplete(String shortUrl) {
							Log.d("BusinessDetail", "short url:"+shortUrl);
							mStateHolder.shortUrl = shortUrl;
						}
					});
		}

		return mStateHolder.shortUrl;
	}

	/**
	 * Single Map
	 */
	public void displayMap() {
		TrackingHelper.trackBusinessActionBarClick(
				mStateHolder.businessListing.advertiser, "Map");
		// Display the single map
		if (BradevikApplication.MAP_AVAILABLE) {
			// The map click is reported only when the listing carries a non-empty map click URL.
			if (mBusinessListing.mapClickUrl != null
					&& !StringUtils.isEmpty(mBusinessListing.mapClickUrl
							.getValue())) {
				// send one time report for map button
				reportSingleIYPClick(mBusinessListing.mapClickUrl.getValue());
			}

			Intent intent = new Intent(this, DefaultMapViewActivity.class);

			// put business in the intent
			intent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
			// Set before launching so the activity can tell that the map was opened from the
			// action bar.
			actionBarActivity = true;
			startActivity(intent);
		} else {
			NotificationsUtils.toastShortMessage("Google Map is unavailable");
		}

	}

	/**
	 * Get the Driving direction by google
	 */
	public void displayExternalMap() {
		TrackingHelper.trackBusinessActionBarClick(
				mStateHolder.businessListing.advertiser, "Directions");
		// special internal tracking for IYP driving direction button
		if (mBusinessListing.drvDrClickUrl != null
				&& !StringUtils
						.isEmpty(mBusinessListing.drvDrClickUrl.getValue())) {

			String icClickUrl = mBusinessListing.drvDrClickUrl.getValue();
			reportSingleIYPClick(icClickUrl);
		}

		// The current location is preferred over the real one. With neither set, no directions are
		// shown.
		if (BradevikPreferences.CURRENT_LOCATION != null) {

			showDirection(this,
					BradevikPreferences.CURRENT_LOCATION
							.toString(), mBusinessListing.address.toString());
		}

		else if (BradevikPreferences.REAL_LOCATION != null) {
			showDirection(this,
					BradevikPreferences.REAL_LOCATION
							.toString(), mBusinessListing.address.toString());
		}

	}

	/**
	 * Opens the directions, preferring an activity from a maps package
	 */
	public static void showDirection(Context ctx, String saddr, String daddr) {
		Uri uri = Uri.parse("https://maps.google.com/maps?" + "saddr=" + saddr
				+ "&daddr=" + daddr);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		PackageManager pm = ctx.getPackageManager();
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
		ComponentName cn;
		// The first resolved activity whose package name contains "maps" is launched explicitly.
		// Otherwise the intent is left implicit so the system picks a handler.
		if (resolveInfos.size() > 0) {
			Iterator<ResolveInfo> iterator = resolveInfos.iterator();
			while (iterator.hasNext()) {
				ResolveInfo resolveInfo = iterator.next();
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				if (!resolveInfo.activityInfo.packageName.contains("maps"))
					continue;
				cn = new ComponentName(
						activityInfo.applicationInfo.packageName,
						activityInfo.name);
				it.setComponent(cn);
				// Needed because ctx may be a non-activity Context, and starting an activity from
				// one requires a new task.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(it);
				return;
			}
		}

		cn = null;
		it.setComponent(cn);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(it);

	}

	/**
	 * Create temp file, this will erase any previous file with the same name
	 * 
	 * @return true if the file was created
	 */
	@SuppressWarnings("unused")
	private boolean createTempFile(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			try {

				File file = new File(filePath);

				// Remove any previous file with the same name
				if (file.exists()) {
					// An existing file is removed first, because createNewFile returns false when
					// the file is already there.
					file.delete();
				}

				return file.createNewFile();
			} catch (Exception e) {
				// Any failure is logged and reported as false, the same as for an empty path.
				Log.e("BusinessDetail", "Exception creating file : ", e);
			}
		}
		return false;
	}

}
