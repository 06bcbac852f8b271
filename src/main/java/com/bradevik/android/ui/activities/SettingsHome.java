/*
 * Settings screen whose toggles take their starting state from BradevikPreferences. When flipped,
 * each toggle logs a tracking event and writes its new value back through BradevikPreferences. The
 * sound toggle also writes the system SOUND_EFFECTS_ENABLED setting as 1 or 0. Three rows open
 * other screens: the privacy row starts PrivacyPolicyHome, and the two app rows open a store
 * listing whose base URL depends on BradevikApplication.AMAZON_BUILD. onResume reapplies the nav
 * highlight and closes the menu.
 */
package com.bradevik.android.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bradevik.android.R;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;

import java.text.SimpleDateFormat;

/**
 * 
 * This activity will help for changing the settings
 * 
 */
public class SettingsHome extends MenuActivityHelper {
	public static final String BRADEVIK_PACKAGE_NAME = "com.bradevik.android";

	public static final String ECL_PACKAGE_NAME = "com.ecl.android";

	public static final String AMAZON_APPSTORE_BASE_URL = "https://www.amazon.com/gp/mas/dl/android?p=";

	public static final String GOOGLE_MARKET_BASE_URL = "market://details?id=";

	static final String TAG = "SettingsHome";

	private TextView buildDate;

	private ToggleButton soundToggle;

	private ToggleButton lightDarkToggle;

	private ToggleButton phoneOKToggle;

	private ToggleButton popupTipsToggle;

	private RelativeLayout privacyLayout;

	private RelativeLayout eclLayout;

	private RelativeLayout spLayout;

	private TextView versionLayout;

	/**
	 * This instance field reads the static field below. Static fields are set when the class
	 * loads, before any instance exists, so highlight starts at 5 despite the declaration order.
	 */
	private int highlight = SettingsHighlight;

	private static int SettingsHighlight = 5;

	@Override
	protected void setContentView() {
		setContentView(R.layout.settings_home);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initUI() {
		// The base setup runs first; the lookups and nav highlight below come after it.
		super.initUI();

		soundToggle = (ToggleButton) findViewById(R.id.sound_toggle);
		lightDarkToggle = (ToggleButton) findViewById(R.id.lightdark_toggle);
		phoneOKToggle = (ToggleButton) findViewById(R.id.phoneok_toggle);
		popupTipsToggle = (ToggleButton) findViewById(R.id.tips_toggle);
		privacyLayout = (RelativeLayout) findViewById(R.id.privacy_layout);

		eclLayout = (RelativeLayout) findViewById(R.id.ecl_layout);

		spLayout = (RelativeLayout) findViewById(R.id.bradevik_layout);

		buildDate = (TextView) findViewById(R.id.sp_text);
		versionLayout = (TextView) findViewById(R.id.version_layout);

		versionLayout.setText("Version " + BradevikPreferences.versionName);
		mNavBaradapter.setHighlight(highlight);

		// Setting the state of the toggle button from preferences
		soundToggle.setChecked(BradevikPreferences.SOUND_PREFERENCE);
		// The listener is attached only after setChecked, so restoring the saved state doesn't
		// fire it. If it fired, it would log a tracking event and rewrite both the preference and
		// the system setting.
		soundToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						TrackingHelper.trackSettingsClick("Sound:"
								+ (isChecked ? "On" : "Off"));
						BradevikPreferences.setSoundPreference(isChecked);
						if (isChecked == false) {
							// Settings.System is device-wide, so this changes sound effects for
							// the whole device, not just for this app's preference.
							Settings.System.putInt(getContentResolver(),
									Settings.System.SOUND_EFFECTS_ENABLED, 0);

						} else {
							Settings.System.putInt(getContentResolver(),
									Settings.System.SOUND_EFFECTS_ENABLED, 1);
						}
					}

				});

		// Setting the state of the toggle button from preferences
		phoneOKToggle.setChecked(BradevikPreferences.TURNON_PHONEOK_FEATURE);
		// Same pattern as the sound toggle, but the new state is written only to
		// BradevikPreferences.
		phoneOKToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						TrackingHelper.trackSettingsClick("Phone Number Check:"
								+ (isChecked ? "On" : "Off"));
						BradevikPreferences.setPhoneOKTurnON(isChecked);

					}

				});

		// Setting the state of the listing settings based on the preference
		lightDarkToggle.setChecked(BradevikPreferences.LIGHTER_SETTINGS);
		lightDarkToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						TrackingHelper.trackSettingsClick("Lighter Listings:"
								+ (isChecked ? "On" : "Off"));

						// The "Lighter Listings" choice is kept through setSettingsPreference,
						// while the starting state comes from LIGHTER_SETTINGS.
						BradevikPreferences.setSettingsPreference(isChecked);
					}

				});

		// Unlike the toggles above, this starting state is read through a getter rather than a
		// static field.
		popupTipsToggle.setChecked(BradevikPreferences
				.getpopupTipsPreference());
		popupTipsToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						TrackingHelper.trackSettingsClick("Pop up tips click:"
								+ (isChecked ? "On" : "Off"));
						BradevikPreferences.setpopupTipsPreference(isChecked);
					}

				});

		// Layout that will help to view the privacy policy and terms and
		// conditions
		privacyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TrackingHelper.trackSettingsClick("Privacy Click");
				Intent intent = new Intent(SettingsHome.this,
						PrivacyPolicyHome.class);
				startActivity(intent);

			}
		});

		// Layout that will help user to download the external app ECL
		eclLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (!BradevikApplication.AMAZON_BUILD)
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(GOOGLE_MARKET_BASE_URL + ECL_PACKAGE_NAME)));
				else
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(AMAZON_APPSTORE_BASE_URL
									+ ECL_PACKAGE_NAME)));
			}
		});

		// Layout that will help user to download the Bradevik app
		spLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same store choice as the ECL link, with BRADEVIK_PACKAGE_NAME appended
				// instead.
				if (!BradevikApplication.AMAZON_BUILD)
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(GOOGLE_MARKET_BASE_URL
									+ BRADEVIK_PACKAGE_NAME)));
				else
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(AMAZON_APPSTORE_BASE_URL
									+ BRADEVIK_PACKAGE_NAME)));

			}
		});

		@SuppressWarnings("unused")
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MM dd");
		buildDate.setText("Build Date: 2015 08 27");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets highlight to the static value on every resume before the adapter redraws.
		highlight = SettingsHighlight;
		mNavBaradapter.setHighlight(highlight);
		mNavBaradapter.notifyDataSetChanged();
		closeMenu();
	}


	/**
	 * Supplies this activity itself as the Context the base class asks for.
	 */
	@Override
	public Context initializeMenuAdapter() {
		return this;
	}

	@Override
	protected void onLocationChanged() {

	}
}
