/*
 * Static helpers that the screens share. They cover unit and screen-size math from DisplayMetrics,
 * ready-made alert dialogs and full-screen dialogs, list row backgrounds and inflated rows, star
 * ratings, fuel price colours, review and time text, Foursquare tip rows, and the fixed lists
 * behind the navigation and privacy screens. Most methods act at once on the Context, Activity or
 * View they are given. Others read BradevikApplication.APPLICATION_CONTEXT, so that context must
 * be set before they run. Static fields hold the state shared between calls: rawHeight and
 * rawWidth gate retHeight, isBusinessProfile picks the star images for ratingsHelper, mStars
 * caches the StarImageView bitmaps, and mEyeCandyImage is a map that is handed in and read back.
 */
package com.bradevik.android.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradevik.android.R;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.NavBarCell;
import com.bradevik.android.model.PrivacyPolicyCell;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.BusinessDetailHome;
import com.bradevik.android.ui.activities.BusinessSearch;
import com.bradevik.android.ui.activities.MySpHub;
import com.bradevik.android.ui.widgets.PanelView;

import fi.foyt.foursquare.api.entities.CompleteTip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * * View helpers view related operations such as image loading setting layout
 * params etc
 * 
 */
public class ViewUtils {

	/**
	 * Log tag for most messages here; a few calls pass the literal "ViewUtils" instead, which
	 * gives the same text.
	 */
	private static final String TAG = "ViewUtils";
	/**
	 * Bitmaps used only by StarImageView. They are decoded on the first setState and then shared
	 * by every instance, and nothing resets them. ratingsHelper builds its own local array of the
	 * same name, so the two never mix.
	 */
	private static Bitmap[]	mStars;
	/**
	 * raw screen size, used by retHeight
	 */
	private static int		rawHeight=0;
	/**
	 * Zero means unknown. Both this and rawHeight change only through setRawWidth and
	 * setRawHeight, and retHeight returns 0 until both are positive.
	 */
	private static int		rawWidth=0;
	
	/**
	 * Static, so a value set through setBusinessProfile applies to every later ratingsHelper call
	 * until it is set again. When true, all three star images come from the business-profile set,
	 * whatever isDefaultBlue says.
	 */
	private static boolean	isBusinessProfile;
	
	/**
	 * Public and replaced as a whole by setEyeCandyImage, which stores the caller's map itself.
	 * Changes made through getEyeCandyImage are therefore seen by every reader.
	 */
	public static HashMap<String,String> mEyeCandyImage = new HashMap<String,String>();
	
	/**
	 * Convert from DIP (device independent pixel) to physical pixel coordinates
	 * (eg used for layout)
	 * 
	 * @param res
	 *            the resources to access DisplayMetrics from (eg getResources)
	 * @param dip
	 *            the length in dip to convert
	 * @return length in real pixels
	 */
	static public float dipToPx(Resources res, float dip) {
		// get the screen's density scale
		final float scale = res.getDisplayMetrics().density;

		// convert the dps to pixels, based on density scale
		return (dip * scale);

	}
	
	/**
	 * Two-button prompt. OK sends the activity to the system location-source settings screen
	 * through that intent action string, and Cancel only dismisses.
	 */
	public static void locationAlertDialog(final Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Location services is disabled.");
		String currentLocDialog = "Please enable location services in settings."; 
		builder.setMessage(currentLocDialog).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		final AlertDialog alert = builder.create();

		alert.show();
	}
	
	public static boolean checkVoiceActivity(){
		PackageManager pm = BradevikApplication.APPLICATION_CONTEXT.getPackageManager(); 
		// Flag 0 asks for every activity that handles the speech action. The method returns true
		// as soon as at least one exists, so callers can hide voice input on devices with none.
		List<ResolveInfo> activities = pm.queryIntentActivities( new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0); 
		if (activities.size() == 0) 
		{ 
			return false;
		} 
		return true;
	}

	/**
	 * Convert from DIP (device independent pixel) to physical pixel coordinates
	 * (eg used for layout), using the application resources
	 * 
	 * @param dip
	 *            the length in dip to convert
	 * @return length in real pixels
	 */
	static public float dipToPx(float dip) {
		// Convenience version...
		return dipToPx(
				BradevikApplication.APPLICATION_CONTEXT.getResources(), dip);
	}

	/**
	 * dynamically formats header text
	 * 
	 * @param tv
	 * @param text
	 */
	public static void setHeader(TextView tv, String text) {
		// Padding is in raw pixels, not dip, so it looks smaller on dense screens. setTextSize(16)
		// uses the sp unit, and a null typeface with BOLD gives the default font in bold.
		tv.setPadding(10, 10, 10, 5);
		tv.setTextColor(Color.parseColor("#7fcefe"));
		tv.setTypeface(null, Typeface.BOLD);
		tv.setTextSize(16);
		tv.setText(text);
	}

	/**
	 * dynamically formats body text
	 * 
	 * @param tv
	 * @param text
	 */
	public static void setBody(TextView tv, String text) {
		tv.setPadding(10, 0, 10, 10);
		tv.setTextColor(Color.parseColor("#eeeded"));
		tv.setText(text);
	}
	
	/**
	 * button height as a fixed fraction of the screen height
	 */
	public static int getButtonheight(Context context) {
		float height = context.getResources().getDisplayMetrics().heightPixels;
		// Truncates toward zero. A screen 1920 pixels tall gives 1920 × 0.0774… ≈ 148.7, returned
		// as 148.
		int btnHeight = (int) (height * 0.07746478873239436);
		Log.d(TAG, "height:" + height + ",btnHeight" + btnHeight);
		return btnHeight;
	}
	
	/**
	 * scales the screen width by the given height / width ratio
	 */
	public static int getScreenheight(Context context, int ratioWidth, int ratioHeight) {
		float width = context.getResources().getDisplayMetrics().widthPixels;
		// Division is done in double. Width 1080 with ratio 16:9 gives 1080 × 0.5625 = 607.5,
		// returned as 607. A ratioWidth of 0 makes the factor Infinity, which the int cast turns
		// into Integer.MAX_VALUE, or into 0 if ratioHeight is also 0.
		int screenHeight = (int) (width * ((double) ratioHeight / (double) ratioWidth));
		Log.d(TAG, "height:" + width + ",screenHeight" + screenHeight);
		return screenHeight;
	}
	
	public static void nearbyAlertDialog(final Activity activity,final Address address) {
		// Reads address.city before the dialog is built, so address must not be null.
		Log.d("ViewUtils", "address:"+address.city+","+address.state);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Change Location");
		// The button roles are swapped from their labels. The positive button, "Stay Here", only
		// cancels. The negative button, "Yes", hands the activity and address to
		// LaunchActivityUtils.launchNearbySearch.
		builder.setMessage("Do you want to use this business's address as your search location and go to the search screen?")
		.setPositiveButton("Stay Here", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				LaunchActivityUtils.launchNearbySearch(activity, address);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * display alert popup with specified text.
	 * @param context
	 * @param title
	 * @param message
	 * @param caption
	 */
	public static void showAlertDialog(Activity context, String title, String message, String caption){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Back press or an outside tap also closes the dialog. The single button labelled with
		// caption only dismisses it.
		builder.setCancelable(true);
		builder.setTitle(title).setPositiveButton(caption, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.setMessage(message);
		AlertDialog alert = builder.create();
		alert.show();
	}
	public static DisplayMetrics getDisplayMetrics(){
		DisplayMetrics metrics = new DisplayMetrics();
		// Uses the application context's default display, so it works without an Activity. Any
		// exception is logged and yields null, and getDpiFolderName checks for that null.
		try {
			WindowManager wm = (WindowManager)
			BradevikApplication.APPLICATION_CONTEXT.getSystemService(
					Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(metrics);
		} catch(Exception ex) {
			Log.e(TAG, "Exception", ex);			
			metrics = null;
		}		
		return metrics;
	}
	/**
	 * checks whether any activity can dial or call
	 * @return boolean
	 */
	public static boolean isCallingAvailable(){
		PackageManager packageManager = BradevikApplication.APPLICATION_CONTEXT.getPackageManager();
		Intent dial = new Intent(Intent.ACTION_DIAL);
		// MATCH_DEFAULT_ONLY keeps only activities that declare the default category, which are
		// the ones startActivity could pick for a plain intent.
		List<ResolveInfo> dialInfo = packageManager.queryIntentActivities(dial, PackageManager.MATCH_DEFAULT_ONLY);
		Intent call = new Intent(Intent.ACTION_CALL);
		List<ResolveInfo> callInfo = packageManager.queryIntentActivities(call, PackageManager.MATCH_DEFAULT_ONLY);
		// Either a dial handler or a call handler is enough. Null lists are treated the same as
		// empty ones.
		if((dialInfo != null && dialInfo.size()>0) || (callInfo !=null && callInfo.size()>0)){
			return true;
		}else{
			return false;
		}
	}

	public static void setBusinessProfile(boolean isBusinessProfile) {
		ViewUtils.isBusinessProfile = isBusinessProfile;
	}
	public static String getDpiFolderName(){
		// The folder stays "hdpi" when the metrics are null and for any density strictly between
		// the default (160) and xhigh (320) values. For example, 120 gives mdpi, 240 gives hdpi
		// and 480 gives xhdpi.
		String folder = "hdpi";
		
		DisplayMetrics metrics = getDisplayMetrics();
		if(metrics != null){
			if(metrics.densityDpi <= DisplayMetrics.DENSITY_DEFAULT){
				folder = "mdpi";
			}else if(metrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH){
				folder = "xhdpi";
			}
		}
		
		return folder;
	}
	
	public static void setSubCatBG(View v,int position,int  tvLen){
		// Odd rows get a tint with alpha 110 of 255, so the background shows partly through. Even
		// rows are cleared to transparent so that recycled views lose an earlier tint.
		if(position % 2 != 0){
			v.setBackgroundColor(Color.argb(110, 34, 95, 142));
		}
		else{
			v.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	public static View createFlagDataListItem(Activity activity, String item, boolean keepShowing){
		View listItem = null;
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflating with a null parent means the row's root layout_* attributes are not applied.
		// The caller's container supplies the layout params.
		listItem = inflater.inflate(R.layout.flag_data_cell, null);
		((TextView)listItem.findViewById(R.id.flag_value)).setText(item);
		return listItem;
	}
	
	public static View createMultipleChoiceLineListItem(Activity activity
			, String item, boolean checked, View.OnClickListener listener){
		View listItem = null;
		LayoutInflater inflater = LayoutInflater.from(activity);
		listItem = inflater.inflate(R.layout.fuel_filter_multiple_choice, null);
		// The click listener is set on the CheckedTextView itself, not on the row. The listener
		// must toggle the checked state, because nothing here does.
		CheckedTextView checkedText = ((CheckedTextView)listItem.findViewById(R.id.checked_text));
		checkedText.setText(item);
		checkedText.setChecked(checked);
		checkedText.setOnClickListener(listener);
		return listItem;
	}

	/**
	 * Only wires a to b. When a ends, the view's finished animation is cleared and b starts on it.
	 * The caller still has to start a on tv.
	 */
	public static void setAnimation(final TranslateAnimation a,final TranslateAnimation b, final TextView tv) {
		a.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				tv.clearAnimation();
				tv.startAnimation(b);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {

			}
		});
	}

	public static void createInterpolator(TranslateAnimation a) {
		a.setInterpolator(new LinearInterpolator());
		// With fillAfter the view stays where the animation ends, so a translated view does not
		// snap back after the 100 ms run.
		a.setFillAfter(true);
		a.setDuration(100);
	}
	
	public static void undoTextChange(TextView header){
		// Returns the text to white, non-bold style, reversing a bold highlight applied elsewhere.
		header.setTextColor(Color.WHITE);
		header.setTypeface(null, Typeface.NORMAL);
	}
	
	public static void setListBGBlue(TextView tv, int position, boolean highlight){
		if(!highlight){
			// Even rows get the colour and odd rows become transparent, the opposite parity to the
			// View overload. Integer.parseInt("00446B", 16) − 16777216 equals 0xFF00446B as a
			// signed int, which is that RGB with full alpha. When highlight is true the background
			// is left as it was.
			if(position % 2 == 0){
				// alternate rows / background colors
				tv.setBackgroundColor(Integer.parseInt("00446B", 16) - 16777216);
			}else{
				tv.setBackgroundColor(Color.TRANSPARENT);					
			}
		}
	}
	
	public static void ratingsHelper(Context c, LinearLayout starsLayout,
			double rating,boolean isDefaultBlue) {
		// Clears old stars first, so repeated calls on the same layout keep exactly five images.
		starsLayout.removeAllViews();

		Bitmap[] mStars = new Bitmap[3];

		// BradeVik starsimage use starsimage off

		if (!isBusinessProfile) {
			if (BradevikPreferences.LIGHTER_SETTINGS && !isDefaultBlue) {
				mStars[0] = BitmapFactory.decodeResource(c.getResources(),
						R.drawable.star_empty);
				mStars[1] = BitmapFactory.decodeResource(c.getResources(),
						R.drawable.star_half);
			} else {
				mStars[0] = BitmapFactory.decodeResource(c.getResources(),
						R.drawable.star_empty_blue);
				mStars[1] = BitmapFactory.decodeResource(c.getResources(),
						R.drawable.star_half_blue);
			}
			mStars[2] = BitmapFactory.decodeResource(c.getResources(),
					R.drawable.star_full);
		}
		// Business Profile starsimage use starsimage off_bp
		else {
			mStars[0] = BitmapFactory.decodeResource(c.getResources(),
					R.drawable.star_empty_bp);
			mStars[1] = BitmapFactory.decodeResource(c.getResources(),
					R.drawable.star_half_bp);
			mStars[2] = BitmapFactory.decodeResource(c.getResources(),
					R.drawable.star_full_bp);
		}
		// / Loop through 5 times
		for (int i = 0; i < 5; i++) {
			ImageView iv = new ImageView(c);
			if (rating > (i)) {
				if (rating == (i + 0.5)) {
					iv.setImageBitmap(mStars[1]);
				} else if (rating < (i + 0.5)) {
					iv.setImageBitmap(mStars[0]);
				} else {
					iv.setImageBitmap(mStars[2]);
				}
			} else {
				iv.setImageBitmap(mStars[0]);
			}
			// Padding is 5 raw pixels at the top, and a fresh ImageView is created per slot. Each
			// call also decodes three bitmaps anew.
			iv.setPadding(0, 5, 0, 0);

			starsLayout.addView(iv);
		}
	}
	
	/**
	 * Same result as dipToPx but truncated to int: density 1.5 and 15 dp give 22.5, returned as
	 * 22.
	 */
	public static int dpToPx(int dp,Context context){
		@SuppressWarnings("deprecation")
		int pixelValue = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,context.getResources()
				.getDisplayMetrics());
		return pixelValue;
	}
	
	public static ArrayList<String> privacyHeader() {
		// Fourteen headings in display order; populatePrivacyPolicy turns each into one cell at
		// the same index.
		ArrayList<String> privacy = new ArrayList<String>();
		privacy.add("Mobile Privacy");
		privacy.add("Info We Collect, Share and Store");
		privacy.add("How We Use Collected Information");
		privacy.add("Changing Personal Registration Info");
		privacy.add("Do You Sell My Information?");
		privacy.add("How Long Do You Retain My Info?");
		privacy.add("Links to Other Sites");
		privacy.add("Combining Personal and Offline Info ");
		privacy.add("Commercial E-mail Messages");
		privacy.add("Mobile Ad Tracking");
		privacy.add("Personal Information Security");
		privacy.add("Cookies");
		privacy.add("Children's Privacy");
		privacy.add("Contact Us");
		return privacy;
	}
	
	public static ArrayList<PrivacyPolicyCell> updatePrivacyPolicy(Context context, int key, ArrayList<PrivacyPolicyCell> cells){
	
		// Works like an accordion over the given list, changing it in place and returning the same
		// list. Only the cell at index key is expanded. A key of -1, or any key outside the list,
		// collapses every cell.
		for(int i = 0; i < cells.size(); i++){
			if(key != -1){
				if(i == key){
					cells.get(i).detailDisplayed = true;
				}
				else{
					cells.get(i).detailDisplayed = false;
				}
			}
			else{
				cells.get(i).detailDisplayed = false;
			}
		}
		
		return cells;
	
	}
	
	public static ArrayList<PrivacyPolicyCell> populatePrivacyPolicy(Context context){
		
		ArrayList<PrivacyPolicyCell> list1 = new ArrayList<PrivacyPolicyCell>();
		ArrayList<String> list2 = privacyHeader();
			PrivacyPolicyCell ppC;
			// Cells start collapsed. Adding at index j on a list that grows from empty is the same
			// as appending, so cell order matches the headings.
			for(int j = 0; j < list2.size(); j++){
				ppC = new PrivacyPolicyCell();
				ppC.detailDisplayed = false;
				ppC.text = list2.get(j);
				list1.add(j, ppC);
			}
			
		return list1;
	
	}
	
	public static ArrayList<NavBarCell> populateList(Context context) {
		NavBarCell navbarcell;
		// Builds seven cells in order 0 to 6, each with the shared highlight drawable and its own
		// icon. The first two use explicit indexes and the rest append, which gives the same
		// order.
		ArrayList<NavBarCell> list = new ArrayList<NavBarCell>();

		// 0
		navbarcell = new NavBarCell();
		navbarcell.setText("Search");
		navbarcell.setHighLight(context.getResources().getDrawable(R.drawable.nav_highlight));
		navbarcell.setDrawable(context.getResources().getDrawable(R.drawable.nav_search));
		list.add(0, navbarcell);

		// 1
		navbarcell = new NavBarCell();
		navbarcell.setText("Gas Prices");
		navbarcell.setHighLight(context.getResources().getDrawable(R.drawable.nav_highlight));
		navbarcell.setDrawable(context.getResources().getDrawable(R.drawable.nav_gas));
		list.add(1, navbarcell);

		// 2
		navbarcell = new NavBarCell();
		navbarcell.setText("Find People");
		navbarcell.setHighLight(context.getResources().getDrawable(R.drawable.nav_highlight));
		navbarcell.setDrawable(context.getResources().getDrawable(R.drawable.nav_people));
		list.add(navbarcell);

		// 3
		navbarcell = new NavBarCell();
		navbarcell.setText("Offers");
		navbarcell.setHighLight(context.getResources().getDrawable(R.drawable.nav_highlight));
		navbarcell.setDrawable(context.getResources().getDrawable(R.drawable.nav_offers));
		list.add(navbarcell);

		// 4
		navbarcell = new NavBarCell();
		navbarcell.setText("Settings");
		navbarcell.setHighLight(context.getResources().getDrawable(R.drawable.nav_highlight));
		navbarcell.setDrawable(context.getResources().getDrawable(R.drawable.nav_settings));
		list.add(navbarcell);

		// 5
		navbarcell = new NavBarCell();
		navbarcell.setText("Privacy");
		navbarcell.setHighLight(context.getResources().getDrawable(R.drawable.nav_highlight));
		navbarcell.setDrawable(context.getResources().getDrawable(R.drawable.nav_privacy));
		list.add(navbarcell);

		// 6
		navbarcell = new NavBarCell();
		navbarcell.setText("Feedback");
		navbarcell.setHighLight(context.getResources().getDrawable(R.drawable.nav_highlight));
		navbarcell.setDrawable(context.getResources().getDrawable(R.drawable.nav_feedback));
		list.add(navbarcell);

		return list;
	}
	
	public static float getDisplayLength(Context context) {
		// The cast means context must be an Activity, otherwise a ClassCastException is thrown.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		 // use full screen dimension
		Log.d(TAG, "density:"+context.getResources().getDisplayMetrics().density);
		// Height for a 16:9 box across the full width. Width 1080 gives 1080 / 16 × 9 = 607.5,
		// truncated to 607 and returned as the float 607.0.
		float dpWidth  = outMetrics.widthPixels;
		Log.d(TAG, "dpwidth:"+dpWidth);
		//16:9 ratio
		return (int)(dpWidth / 16 * 9);
	}
	/**
	 * scales src by lines / newWidth, or returns 0 while the raw size is unknown
	 */
	public static int retHeight(int src,int newWidth,int lines){
		if(ViewUtils.rawHeight > 0 && ViewUtils.rawWidth > 0){
			return src * lines / newWidth;
		}else{
			return 0;
		}
	}
	
	public static void setEyeCandyImage(HashMap<String,String> mEyeCandyImage){
		// Calls size() on the new map right away, so passing null throws.
		ViewUtils.mEyeCandyImage = mEyeCandyImage;
		Log.d("ViewUtils","eye candy size:"+ViewUtils.mEyeCandyImage.size());
	}
	public static HashMap<String,String> getEyeCandyImage(){
		return ViewUtils.mEyeCandyImage;
	}
	
	public static void fuelBrandTextStyleHelper(TextView tv, String brand){
		// A null or empty brand shows the localized placeholder in italics through
		// setTextStyleItalic, with its colour taken from a colour resource.
		if(!TextUtils.isEmpty(brand)){
			tv.setText(brand);
			tv.setTextColor(Color.WHITE);
			tv.setTypeface(null, Typeface.BOLD);
		}else{
			tv.setText(ViewUtils.setTextStyleItalic(
					BradevikApplication.APPLICATION_CONTEXT.getResources().getString(R.string.fuel_no_brand)));
			tv.setTextColor(BradevikApplication.APPLICATION_CONTEXT.getResources()
					.getColorStateList(R.color.white));
		}
	}
	
	public static void setFuelPriceLabelBGWithoutBorder(View label
			, float min, float median, float max){
		// Utilities.calculatePriceRange maps the three prices to a band number, and
		// setFuelPriceLabelBG turns that band into a plain background colour.
		int priceRange = Utilities.calculatePriceRange(min, median, max);
		setFuelPriceLabelBG(label,false, priceRange);
	}
	/*
	 Get the color code based on the price category
	 */
	public static String getColorCode(double min, float median, float max){
		int priceRange = Utilities.calculatePriceRange(min, median, max);
		String color="";
		
		// Bands 1 to 3 get their own hex strings. Every other band value falls back to the last
		// string.
		if(priceRange==1){
			color = String.valueOf("#d6ff66");
			}
		else if(priceRange==2){
			color = String.valueOf("#b5d856");
			}
		else if(priceRange==3){
			color = String.valueOf("#ffc227");
			}
		else{
			color = String.valueOf("#CCC");
		}
		return color;
	}

	public static void setFuelPriceLabelBG(View label, boolean withBorder, int priceRange){
		
		//it would be nice to have these as constants in an enumeration, later
		if(priceRange == 1)	{
			if(!withBorder){
				label.setBackgroundColor(
						BradevikApplication.APPLICATION_CONTEXT.getResources()
						.getColor(R.color.fuel_price_label_bg_ltgreen));	
			}else{
				label.setBackgroundResource(R.drawable.fuel_price_label_border_ltgreen);	
			}
		}else if(priceRange == 2){
			if(!withBorder){
				label.setBackgroundColor(
						BradevikApplication.APPLICATION_CONTEXT.getResources()
						.getColor(R.color.fuel_price_label_bg_green));	
			}else{
				label.setBackgroundResource(R.drawable.fuel_price_label_border_green);	
			}
		}else if(priceRange == 3){
			if(!withBorder){				
				label.setBackgroundColor(
						BradevikApplication.APPLICATION_CONTEXT.getResources()
						.getColor(R.color.fuel_price_label_bg_yellow));	
			}else{					
				label.setBackgroundResource(R.drawable.fuel_price_label_border_yellow);	
			}
		}else if(priceRange == 4){
			if(!withBorder){
				label.setBackgroundColor(
						BradevikApplication.APPLICATION_CONTEXT.getResources()
						.getColor(R.color.fuel_price_label_bg_gray));				
			}else{
				label.setBackgroundResource(R.drawable.fuel_price_label_border_gray);		
			}
		}
	}
	
	public static void setFuelPriceLabelBGWithBorder(View label
			, float min, float median, float max){
		// Same band calculation as the borderless variant, but the background is the bordered
		// drawable for the band.
		int priceRange = Utilities.calculatePriceRange(min, median, max);
		setFuelPriceLabelBG(label, true, priceRange);
	}
	
	//returns `0 Reviews` if none are available
	public static void reviewCountHelper(Context c
			, final TextView textViewReviews
			, int reviewsCount
			, boolean includeSeperator){
		c.getResources().getQuantityString(R.plurals.reviews_count_msg
				, reviewsCount);
		// Counts of zero or below all show "0 Reviews". The visibility is set only when the count
		// is positive, so a view that was hidden stays hidden in that case. With the separator, a
		// count of 1 shows "1  Review | " with two spaces.
		if(reviewsCount > 0){
			textViewReviews.setVisibility(View.VISIBLE);
				if(includeSeperator){
					textViewReviews.setText(reviewsCount + (reviewsCount == 1 ? "  Review | " : "  Reviews | "));
				}else{
					textViewReviews.setText(reviewsCount + (reviewsCount == 1 ? " Review" : " Reviews"));
				}
		}else{
				if(includeSeperator){
					textViewReviews.setText("0 Reviews | ");
				}else{
					textViewReviews.setText("0 Reviews");
				}
		}
	}
	
	/**
	 * The hour is shifted only above 12, and AM/PM is chosen from the original hour. "14:30" gives
	 * "2:30 PM", "12:05" gives "12:05 PM", and "09:00" stays "09:00 AM" because hours 1 to 12 are
	 * kept as typed, while hour 0 becomes 12. Input without exactly one colon returns an empty string. A non-numeric hour
	 * throws NumberFormatException.
	 */
	public static String formatAMPM(String time){
		StringBuilder sb = new StringBuilder();
		String[] args = time.split(":");
		if(args.length > 0 && args.length == 2){
			// Examples beyond the description above: "23:59" gives "11:59 PM" and "00:15" gives
			// "12:15 AM", since AM/PM looks at the original 0. The minutes are copied as typed and
			// never checked.
			if(Integer.valueOf(args[0].toString()) > 12){
				int pmArg = Integer.valueOf(args[0].toString()) - 12;
				sb.append(pmArg);
			}else if(Integer.valueOf(args[0].toString()) == 0){
				sb.append(12);
			}else{
				sb.append(args[0]);
			}
			sb.append(":");
			sb.append(args[1]);
			if(Integer.valueOf(args[0].toString()) >= 12){
				sb.append(" PM");
			}else{
				sb.append(" AM");
			}
		}
		return sb.toString();
	}
	
	public static float getDisplayWidth(Context context) {
		// Same value as getScreenWidth, read from the context's resources so any Context works,
		// but kept as a float.
		float dpWidth  =  context.getResources().getDisplayMetrics().widthPixels;
		Log.d(TAG, "dpwidth:"+dpWidth);
		return dpWidth;
	}
	public static float getDisplayHeight(Context context) {
		// Like getDisplayLength, this needs an Activity. It returns the default display's full
		// pixel height, even though the local variable is named for width.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// use full screen dimension
		Log.d(TAG, "density:"+context.getResources().getDisplayMetrics().density);
		float dpWidth  = outMetrics.heightPixels;
		Log.d(TAG, "dpwidth:"+dpWidth);
		return dpWidth;
		
	}
	
	public static int getScreenWidth(Context context){
		float dpWidth  =  context.getResources().getDisplayMetrics().widthPixels;
		return (int)dpWidth;
	}
	
	public static void populateFoursquareTipsHelper(final Activity context, final PanelView mFourSqrTips
			, final CompleteTip[] foursquareTipsArray, String venueNameAndTip) {
		
		// A null or empty array hides the whole panel. Otherwise the panel is shown and rows are
		// appended to its detail panel. Nothing clears that panel, so each call adds another
		// header and another set of tip rows.
		if(foursquareTipsArray != null && foursquareTipsArray.length > 0){

			
			Log.d("ViewUtils", "Tips length:"+foursquareTipsArray.length);
			mFourSqrTips.setVisibility(View.VISIBLE);
			LayoutInflater vi = LayoutInflater.from(context); 
			LinearLayout expandContent = mFourSqrTips.getDetailPanel();
			TextView tv = (TextView) vi.inflate(R.layout.business_foursquare_tip_list_header, null);
			tv.setText(venueNameAndTip);
			expandContent.addView(tv);
			
			
			// The venue link uses only the first tip's venue, so that tip must carry a venue. The
			// id and the client id string are captured for the header's click handler.
			final String venueId = foursquareTipsArray[0].getVenue().getId();
			
			tv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					String clientId = BradevikApplication.APPLICATION_CONTEXT.getString(R.string.foursquare_client_id);
					
					// Builds the venue page URL with the client id as the ref parameter and opens
					// it through launchWebsite.
					ViewUtils.launchWebsite("https://foursquare.com/v/" + venueId + "?ref=" + clientId, context);
				}
			});	
			//add in the tips
			for(int i = 0; i < foursquareTipsArray.length; i++){
				CompleteTip currentTip = foursquareTipsArray[i];
					View v = vi.inflate(R.layout.business_foursquare_tip_list_item, null);
					if(currentTip.getUser() != null){
						ImageView profileImage = (ImageView)v.findViewById(R.id.thumbnail);
						if(currentTip.getUser().getGender() != null){
							// Only "female" swaps in the other placeholder. Any other value keeps
							// the image set in the layout. A photo URL, when present, then
							// replaces the placeholder.
							if (currentTip.getUser().getGender().equals("female"))
								profileImage.setImageResource(R.drawable.foursquare_blank_girl);						
						}
						if(!TextUtils.isEmpty(currentTip.getUser().getPhoto())){
							// ImageLoader loads asynchronously into the view. Its exceptions, such
							// as the loader not being initialized, are logged so one bad tip does
							// not stop the rest.
							try{
								ImageLoader.getInstance().
								displayImage(currentTip.getUser().getPhoto(), profileImage);
							}catch(Exception ex){
								Log.d("ViewUtils", "Foursquare powered tips:"+ex.toString());
							}
						}
					}
					
					TextView dateTV = (TextView) v.findViewById(R.id.loc_date);
					// getCreatedAt is treated as seconds since the epoch, and multiplying by 1000
					// gives the milliseconds Date expects. Formatting uses the default locale and
					// time zone. A value of zero or less leaves the date and time views as the
					// layout set them.
					if(currentTip.getCreatedAt() > 0){
						Log.d("ViewUtils", "Foursquare date format:"+currentTip.getCreatedAt());
						SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
						Date date = new Date(currentTip.getCreatedAt() * 1000);
						String strDate = sdf.format(date);
						if(!TextUtils.isEmpty(strDate)){
							dateTV.setVisibility(View.VISIBLE);
							dateTV.setText(strDate);
						}else{
							dateTV.setVisibility(View.GONE);
						}
					}
					
					TextView timeTV = (TextView) v.findViewById(R.id.loc_time);
					if(currentTip.getCreatedAt() > 0){
						Log.d("ViewUtils", "Foursquare date format:"+currentTip.getCreatedAt());
						SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
						Date date = new Date(currentTip.getCreatedAt() * 1000);
						String strDate = sdf.format(date);
						if(!TextUtils.isEmpty(strDate)){
							timeTV.setVisibility(View.VISIBLE);
							timeTV.setText(strDate);
						}else{
							timeTV.setVisibility(View.GONE);
						}
					}
					
					// First and last names are joined with a space, and either one may be missing.
					// If both are empty the name view is hidden.
					if(currentTip.getUser() != null){
						StringBuilder sb = new StringBuilder();
						TextView tvName = (TextView) v.findViewById(R.id.author_name);
						if(!TextUtils.isEmpty(currentTip.getUser().getFirstName())){
							sb.append(currentTip.getUser().getFirstName());
						}
						if(!TextUtils.isEmpty(currentTip.getUser().getLastName())){
							sb.append(" " + currentTip.getUser().getLastName());
						}
						if(!TextUtils.isEmpty(sb)){
							tvName.setVisibility(View.VISIBLE);
							tvName.setText(sb);
						}else{
							tvName.setVisibility(View.GONE);
						}
					}
					
					// An empty tip text leaves whatever text the layout defined in the quote view.
					if(!TextUtils.isEmpty(currentTip.getText())){
						TextView tvQuote = (TextView) v.findViewById(R.id.tip_text);
						tvQuote.setText(currentTip.getText());
					}
					expandContent.addView(v);
				}
		}else{
			Log.d("ViewUtils", "Tip null");
			mFourSqrTips.setVisibility(View.GONE);
		}
	}
	
	public static void launchWebsite(String url, Activity context){
		Uri uriUrl = Uri.parse( url );
		Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
		// If no activity can show the URI, startActivity throws ActivityNotFoundException.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * used to style text in alternative styles
	 */
	public static CharSequence setTextStyleItalic(CharSequence text) {
		// Define custom style
		StyleSpan italic = new StyleSpan(android.graphics.Typeface.ITALIC);
		// Create spannable string from input text
		SpannableString spannable = new SpannableString(text);
		// Set style of spannable based on italic object
		spannable.setSpan(italic, 0, text.length(), 0);
		// Return the modified spannable text
		return spannable;
	}
	
	public static ArrayList<Address> StringToAddress(ArrayList<String> input){
		ArrayList<Address> output = new ArrayList<Address>();
		
		for(int i=0; i<input.size(); i++){
			Address address = new Address();
			// The bracket class splits on a literal pipe. Fields map by position to street, city,
			// state, zip, latitude and longitude, and anything past the sixth is ignored.
			// String.split drops trailing empty parts, so "a|b|" sets only street and city, while
			// "a|b||d" sets the state to an empty string and the zip to d.
			String[] temp = input.get(i).split("[|]");
			for(int j=0; j<temp.length; j++){
				if(j == 0){
					if (temp[j] != null){
						address.street = temp[j];
					}
				}
				if(j == 1){
					if (temp[j] != null){
						address.city = temp[j];
					}
				}
				if(j == 2){
					if (temp[j] != null){
						address.state = temp[j];
					}
				}
				if(j == 3){
					if (temp[j] != null){
						address.zip = temp[j];
					}
				}
				if(j == 4){
					if (temp[j] != null){
						address.latitude = temp[j];
					}
				}
				if(j == 5){
					if (temp[j] != null){
						address.longitude = temp[j];
					}
				}
			}
			output.add(address);
		}
		return output;
		
	}
	
	/**
	 * Checks to make sure the Google Maps is installed 
	 */
	public static boolean isGoogleMapsAvailable() {
		try {
			// Checks for the Maps add-on class by reflection. If the class cannot be loaded, the
			// check returns false and logs, without throwing.
			Class.forName("com.google.android.maps.MapActivity");
			return true;
		} catch (final ClassNotFoundException e) {
			// MapActivity not available
			Log.i(TAG, "Google maps are not available");
			return false;
		}
	}

	public static void setRawHeight(int rawHeight) {
		ViewUtils.rawHeight = rawHeight;
	}
	
	public static void setRawWidth(int rawWidth) {
		ViewUtils.rawWidth = rawWidth;
	}
	
	public static void setListBGBlue(View view, int position, boolean highlight){
		if(!highlight){
			// Odd rows are coloured here, the opposite of the TextView overload, using the same
			// full-alpha value. Highlighted rows keep their current background.
			if(position % 2 != 0){
				// alternate rows / background colors
				view.setBackgroundColor(Integer.parseInt("00446B", 16) - 16777216);
			}else{
				view.setBackgroundColor(Color.TRANSPARENT);					
			}
		}
	}
	
	public static int getDensityDpi() {
		// Reads the field directly, so this throws NullPointerException whenever getDisplayMetrics
		// returns null.
		DisplayMetrics metrices = getDisplayMetrics();
		return metrices.densityDpi;
	}
	
	public static void phoneOKFeatureDialog(final Activity mActivity){
		

		final Dialog myDialog = new Dialog(mActivity);
		myDialog.setContentView(R.layout.phone_data_check_layout);
		// Back press cannot close this dialog, so one of its four buttons must be used.
		myDialog.setCancelable(false);
		final ImageButton yes = (ImageButton) myDialog.findViewById(R.id.phoneok_yes);
		final ImageButton no = (ImageButton) myDialog.findViewById(R.id.phoneok_no);
		final ImageButton close = (ImageButton) myDialog.findViewById(R.id.phoneok_close);
		final ImageButton turnOffFeature = (ImageButton) myDialog.findViewById(R.id.turnoff_feature_btn);
		
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				// Result code 0 keeps the default image in the follow-up dialog.
				showPhoneDataCheckYesDialog(0,mActivity);
				 
			}
		});
		
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only these three activity types are told about the "no" answer. For any other
				// activity the dialog still closes and the follow-up still shows.
				if(mActivity instanceof BusinessSearch)
					((BusinessSearch)mActivity).submitPhoneNoCheck();
				else if (mActivity instanceof BusinessDetailHome)
					((BusinessDetailHome)mActivity).submitPhoneNoCheck();	
				else if (mActivity instanceof MySpHub)
					((MySpHub)mActivity).submitPhoneNoCheck();	
				
				myDialog.dismiss();
				showPhoneDataCheckYesDialog(1,mActivity);
				
			}
		});
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				
			}
		});
		
		turnOffFeature.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				// Stores the preference off in addition to closing, unlike the close button, which
				// only dismisses.
				BradevikPreferences.setPhoneOKTurnON(false);
				
			}
		});
		
		myDialog.getWindow().setBackgroundDrawableResource(R.color.transparent_black);
		myDialog.show();
		
		// Applied after show, giving a window that fills the screen in both directions.
		setDialogLayoutParams(myDialog);
	}
	
	private static void setDialogLayoutParams(Dialog dialog){
		WindowManager.LayoutParams lp = new  WindowManager.LayoutParams();
		// Copies the current window attributes so that only the width and height change.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT ;
		dialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * Hours are split out from 60 minutes on, and each part is added only when it is nonzero.
	 * 125 gives "2 h 5 min ", 120 gives "2 h ", and 0 gives an empty string. The result keeps a
	 * trailing space. A non-numeric runtime throws NumberFormatException.
	 */
	public static String formatRunningTime(String runtime) throws Exception {
        // Example beyond those above: 59 gives "59 min ". Negative values give an empty string,
        // because hours stay 0 and Java's remainder of a negative number is never positive, for
        // example −30 % 60 = −30.
        Integer i = Integer.valueOf(runtime);
        StringBuilder sb = new StringBuilder();
        
        int hours = 0;
        if (i >= 60) {
            hours  = i / 60;
        }
        if (hours > 0) {
               sb.append(hours);
               sb.append(" h ");
        }
        int mod = i  % 60;
        if (mod > 0) {
               sb.append(mod);
               sb.append(" min ");
        }
  
        return sb.toString();
  }
	
	
	private static void showPhoneDataCheckYesDialog(int resultCode, Activity mActivity){
		View dialogView = mActivity.getLayoutInflater().inflate(R.layout.phone_data_check_yes, null);
		ImageView mImage = (ImageView) dialogView.findViewById(R.id.phoneok_yes);
		// Any code other than 0 shows the alternate image.
		if(resultCode != 0)
			mImage.setImageResource(R.drawable.phoneok_yikes);
		final Dialog mDialog = new Dialog(mActivity);
		mDialog.setContentView(dialogView);
		mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent_black);
		mDialog.show();
		setDialogLayoutParams(mDialog);
		
		// Fades from fully opaque to fully transparent. After a 2000 ms delay the fade runs for
		// 1000 ms, and the listener dismisses the dialog when it ends, about three seconds after
		// it appeared.
		final AlphaAnimation mAnimation = new AlphaAnimation(1.0f, 0.0f );
		mAnimation.setStartOffset(2000);
		mAnimation.setDuration(1000);
		dialogView.setAnimation(mAnimation);
		dialogView.startAnimation(mAnimation);
		
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				mDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * ImageView with a stored number and an on/off state. Setting the state swaps the bitmap. The
	 * constructors do not call updateImage, so the view shows only what the layout gave it until
	 * setState is first called.
	 */
	public static class StarImageView extends ImageView
	{
		/**
		 * Starts at -1 until setNumber. It is kept for callers only and does not affect the image.
		 */
		private int 	number = -1;
		private boolean	state = false;
		
		public StarImageView(Context context, AttributeSet attrs, int defStyle) 
		{
			super(context, attrs, defStyle);
		}
		
		public StarImageView(Context context, AttributeSet attrs) 
		{
			super(context, attrs);
		}
		
		public StarImageView(Context context) 
		{
			super(context);
		}
		
		public void setNumber(int number)
		{
			this.number = number;
		}
		
		public int getNumber()
		{
			return number;
		}
	
		public boolean getState()
		{
			return state;
		}

		public void setState(boolean state)
		{
			this.state = state;
			updateImage();
		}

		private void updateImage()
		{
			// Lazy one-time decode into the shared static array, using the resources of whichever
			// view reaches this first.
			if (mStars == null)
			{
				mStars = new Bitmap[2];
				mStars[0] = 
						BitmapFactory.decodeResource(getResources(), R.drawable.star_addareview_off);
				mStars[1] = 
						BitmapFactory.decodeResource(getResources(), R.drawable.star_addareview_on);
			}
			
			// A true state shows the first decoded bitmap and false shows the second. invalidate
			// then asks for a redraw.
			setImageBitmap((state? mStars[0] : mStars[1]));
	
			invalidate();
		}
	}
	
	public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	    /**
	     * Seeds the picker with the current hour and minute, and uses 24-hour mode when the device
	     * setting asks for it. The fragment itself is the listener for the chosen time.
	     */
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current time as the default values for the picker
	        final Calendar c = Calendar.getInstance();
	        int hour = c.get(Calendar.HOUR_OF_DAY);
	        int minute = c.get(Calendar.MINUTE);

	        // Create a new instance of TimePickerDialog and return it
	        return new TimePickerDialog(getActivity(), this, hour, minute,
	                DateFormat.is24HourFormat(getActivity()));    }

		@Override
		public void onTimeSet(TimePicker arg0, int arg1, int arg2) {}

	}	
	
	/**
	 * Plain holder for share text: a subject and body plus a title and description. There are no
	 * defaults, so fields that are never set stay null.
	 */
	public static class ShareResult{
		public String subject;
		public String body;
		public String fbTitle;
		public String fbDesc;
	}
}
