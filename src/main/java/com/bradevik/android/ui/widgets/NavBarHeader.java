/*
 * Builds a header bar by inflating a fixed layout into this RelativeLayout and exposing its
 * buttons so host screens can change their visibility. The voice button is hidden when
 * BradevikApplication reports no speech recognizer, and the notification button switches between
 * two looks on each tap.
 */
package com.bradevik.android.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradevik.android.R;
import com.bradevik.android.ui.BradevikApplication;

@SuppressLint("ResourceAsColor")
public class NavBarHeader extends RelativeLayout{
	
	public ImageButton navButton;
	public ImageButton searchButton;
	public ImageButton voiceButton;
	public Button signOut;
	public ImageView branding;
	private Button notificationButton;
	private boolean updateNotification = false;
	private static Context context;

	public NavBarHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();	
	}

	public NavBarHeader(Context context) {
		super(context);
		initUI();
	}
	
	public ImageButton getNavButton() { return navButton; }
	
	private void initUI(){
		// Inflated with no parent and then added, so the root's own layout parameters from the XML
		// are not applied and addView gives it default ones.
		View root =
		        LayoutInflater
		                .from(getContext().getApplicationContext())
		                .inflate(R.layout.navheader_layout, null);
		addView(root);
		
		navButton = (ImageButton) root.findViewById(R.id.nav_btn);
		searchButton = (ImageButton) root.findViewById(R.id.search);
		voiceButton = (ImageButton) root.findViewById(R.id.voice);

		notificationButton = (Button) root.findViewById(R.id.notification);
		branding = (ImageView) root.findViewById(R.id.header_branding);

		signOut  = (Button) root.findViewById(R.id.signout);

		if(!BradevikApplication.HAS_SPEECH_RECOGNIZER) {
			voiceButton.setVisibility(View.INVISIBLE);
		}
		searchButton.setOnClickListener(new OnClickListener() {   
			public void onClick(View v) {
            }	
        });	
		
		//this is intended for notifications
		notificationButton.setOnClickListener(new OnClickListener() {  
			public void onClick(View v) {
				// updateNotification starts false, so the first tap sets it true and shows the
				// empty look. The second tap shows the active background with the text 00, and the
				// two looks alternate from then on.
				updateNotification = !updateNotification;
				updatePanel();
			}
		});	
	}
	
	/**
	 * INVISIBLE keeps each button's space in the layout, so the remaining header items do not
	 * shift.
	 */
	public void hideButtons() {
		navButton.setVisibility(View.INVISIBLE);
		searchButton.setVisibility(View.INVISIBLE);
		voiceButton.setVisibility(View.INVISIBLE);
	}
	
	public void hideSearch() {
		searchButton.setVisibility(View.INVISIBLE);
		voiceButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Unlike updateButtonforMySPHub, this also hides the nav button. The voice button is set GONE
	 * so it gives up its space, while nav and search keep theirs.
	 */
	public void updateButtonforMySP() {
		navButton.setVisibility(View.INVISIBLE);
		searchButton.setVisibility(View.INVISIBLE);
		signOut.setVisibility(View.VISIBLE);
		voiceButton.setVisibility(View.GONE);
	}
	
	public void updateButtonforMySPHub() {
		searchButton.setVisibility(View.INVISIBLE);
		signOut.setVisibility(View.VISIBLE);
		voiceButton.setVisibility(View.GONE);
	}

	public int getBrandingId() {
		return branding.getId();
	}
	
	/**
	 * Shows the active look when the flag is false and the empty look when it is true.
	 */
	private void updatePanel() {
		if(!updateNotification) {
			notificationButton.setBackgroundResource(R.drawable.header_notification_active);
			notificationButton.setText("00");
			notificationButton.setTextColor(Color.WHITE);
		} else {
			notificationButton.setBackgroundResource(R.drawable.header_notification_none);
			notificationButton.setText("");
		}
	}

}
