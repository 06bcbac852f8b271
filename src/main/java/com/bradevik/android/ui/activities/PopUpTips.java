/*
 * Shows one tip as a borderless popup. The tip name in the launching intent selects a title,
 * message and optional drawable from a table built in initUI. updateUI draws the title bold and
 * enlarged ahead of the message, then clears a preference flag tied to that tip. A missing or
 * unknown name finishes at once with RESULT_OK, and a touch outside the window closes it. onCreate
 * must build the table before handling the intent.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.util.StringUtils;

import java.util.Hashtable;

public class PopUpTips extends Activity {

	private static String TAG="PopUpTips";
	private TextView messageView;
	private ImageView tipsImage;
	private String tipName;
	public Hashtable<String, PopupAssets> popUpMap;
	/**
	 * Holds a tip's title, message and drawable resource name. An empty image name means no
	 * picture.
	 */
	class PopupAssets
	{
		String title=null;
		String message=null;
		String image=null;
	    PopupAssets(String title, String message, String image)
	    {
	      this.title = title;
	      this.message = message;
	      this.image=image;
	    }
	    
	 }
	private void initUI() {
		messageView = (TextView) findViewById(R.id.tips_message);
		tipsImage = (ImageView) findViewById(R.id.tips_image);  
		// Keys must match the names compared in updateUI, where each one clears its own preference
		// flag.
		popUpMap = new Hashtable<String, PopupAssets>();
		popUpMap.put("TipRightRotationLR", new PopupAssets("The Right Rotation. ","Want to see all the listings on a map? Just rotate your device. ","rotatedevice"));
		popUpMap.put("TipRightRotationFuel", new PopupAssets("The Right Rotation. ","Want to see all the listings on a map? Just rotate your device. ","rotatedevice"));
		popUpMap.put("TipSaveIt", new PopupAssets("Save it. ", "Want to save a business to your internal address book? Just tap the Share icon and then select Save Contact.", "share_savecontact"));
		popUpMap.put("TipMyBradevik", new PopupAssets("My Pagefinder. ", "Easily save business and people listings to our cloud for convenient access to phone number, map and details. Tap the share icon and then choose My PF.", "share_mysp"));
		popUpMap.put("TipSpinnerShortcut", new PopupAssets("Spinner Shortcut. ", "Get back to the search wheel instantly! Just tap the Pagefinder icon at the top of the screen.", "bradevik"));
		// Its empty image name makes updateUI hide the image view.
		popUpMap.put("TipFavoriteSearch", new PopupAssets("Favorite Searches. ", "Always looking for pizza, a beauty salon, or a pharmacy? Save your frequently searched categories. Just spin the wheel to favorites and tap the [+]. Type your favorite category, and select it from the list. To delete a favorite, just do a long press and tap the [-] to confirm.",""));
	    messageView = (TextView) findViewById(R.id.tips_message);
		tipsImage = (ImageView) findViewById(R.id.tips_image);
		setFinishOnTouchOutside(true);
	}
	
	private void updateUI(){
		if(popUpMap.containsKey(tipName)){
			PopupAssets tipstr=popUpMap.get(tipName);
			StringBuilder sb = new StringBuilder();
			StringBuilder sb_msg = new StringBuilder();
			if(!StringUtils.isEmpty(tipstr.title))
				sb.append(tipstr.title);
			if(!StringUtils.isEmpty(tipstr.message))
				sb_msg.append(tipstr.message);
			
			// Both spans cover just the title's length. For "Save it. " that is characters 0 to 8,
			// which are bold and 1.2 times larger, while the message stays plain.
			SpannableString ss1=  new SpannableString(sb.toString()+sb_msg.toString());
			ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss1.setSpan(new RelativeSizeSpan(1.2f), 0, sb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			messageView.setText(ss1);
			if(!StringUtils.isEmpty(tipstr.image)){
				// The drawable is looked up by name at runtime in this app's package.
				int drawableImage = getResources().getIdentifier(tipstr.image, "drawable", getPackageName());
				tipsImage.setImageResource(drawableImage);
			}else{
				tipsImage.setVisibility(View.GONE);
			}
			// Each known tip turns off its own preference flag once it has been displayed.
			if(tipName.equals("TipRightRotationLR"))
				BradevikPreferences.setPopUpTipsPreferenceLR(false);
			else if(tipName.equals("TipRightRotationFuel"))
				BradevikPreferences.setPopUpTipsPreferenceFuel(false);
			else if(tipName.equals("TipSaveIt"))
				BradevikPreferences.setPopUpTipsPreferenceBP1(false);
			else if(tipName.equals("TipMyBradevik"))
				BradevikPreferences.setPopUpTipsPreferenceBP2(false);
			else if(tipName.equals("TipSpinnerShortcut"))
				BradevikPreferences.setPopUpTipsPreferenceBP3(false);
			else if(tipName.equals("TipFavoriteSearch"))
				BradevikPreferences.setFavPopUpTipsPreference(false);
		}else{
			Log.d(TAG,"no tip found for tipname:"+tipName);
			this.setResult(RESULT_OK);
			finish();
		}
	}
    

	@Override
	public void onNewIntent(Intent intent) {
		// The key is checked on the activity's current intent but read from the argument; these
		// match when onCreate passes getIntent(). Without the key, any earlier tipName is kept.
		if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().containsKey("com.bradevik.android.tipName")){
			tipName=intent.getExtras().getString("com.bradevik.android.tipName");
		}
		if(StringUtils.isEmpty(tipName)){
			Log.d(TAG,"no tip name");
			this.setResult(RESULT_OK);
			finish();
		}else{
			updateUI();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"In pop up tips");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background leaves only the layout visible, so the activity looks like a
		// floating popup.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.popup_tip_layout);
    	initUI();
    	onNewIntent(getIntent());
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		  Rect dialogBounds = new Rect();
		  getWindow().getDecorView().getHitRect(dialogBounds);
		    // Touches outside the window's hit rectangle finish the activity, and the event is
		    // still passed on to the normal dispatch.
		    if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())){
		    	// Tapped outside so we finish the activity
		    	this.finish();
		    }
		  return super.dispatchTouchEvent(ev);
		}
}
