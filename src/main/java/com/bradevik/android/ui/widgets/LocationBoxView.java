package com.bradevik.android.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.SuggestionAddress;
import com.bradevik.android.ui.util.NotificationsUtils;

/**
 * Location box of the search screens: the GPS button, a loading spinner, the location text and
 * the searched category. A GPS tap goes to the LocationBoxViewClickListener set by the host; a tap
 * on the text opens the location screen (SuggestionAddress, request code 3) from the host
 * activity.
 */
public class LocationBoxView extends RelativeLayout {

	private static final String TAG = "LocationBoxView";

	/** Request code of the location screen, the one BaseActivityHelper uses. */
	private static final int REQUEST_CODE_LOCATION = 3;

	private ImageButton mGPSButton;
	private TextView    mLocationText;
	private ProgressBar mLoadingProgress;
	private TextView    mBusinessCategory;

	private LocationBoxViewClickListener mLocationBoxViewClickListener;

	public LocationBoxView(Context context) {
		super(context);
		initUI();
	}

	public LocationBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	private void initUI() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated with a null root, so the MATCH_PARENT/WRAP_CONTENT params below apply.
		View view = inflater.inflate(R.layout.business_listing_location_box, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		addView(view, params);

		mGPSButton = (ImageButton) findViewById(R.id.gps_icon);
		mLoadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
		mLocationText = (TextView) findViewById(R.id.location_txt);
		mBusinessCategory = (TextView) findViewById(R.id.business_category);
		updateLocationBox(false);

		mGPSButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLocationBoxViewClickListener != null) {
					mLocationBoxViewClickListener.onGPSSearchClick();
				} else {
					Log.e(TAG, "GPS click handler not implemented");
					NotificationsUtils.toastUnknownFailure(getContext());
				}
			}
		});

		mLocationText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof Activity) {
					Intent intent = new Intent(getContext(), SuggestionAddress.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_LOCATION);
				} else {
					Log.e(TAG, "Location click needs an activity");
					NotificationsUtils.toastUnknownFailure(getContext());
				}
			}
		});
	}

	/**
	 * @param isUpdating true while a location is being looked up: the GPS button gives way to the
	 *                   spinner and the text is disabled; false shows the current location
	 */
	public void updateLocationBox(boolean isUpdating) {
		if (!isUpdating) {
			mGPSButton.setVisibility(View.VISIBLE);
			mLoadingProgress.setVisibility(View.GONE);
			mLocationText.setEnabled(true);

			// Falls back to the default text when no current location is stored.
			if (BradevikPreferences.CURRENT_LOCATION != null) {
				mLocationText.setText(BradevikPreferences.CURRENT_LOCATION.toString());
			} else {
				mLocationText.setText(R.string.location_default_text);
			}
		} else {
			mGPSButton.setVisibility(View.GONE);
			mLoadingProgress.setVisibility(View.VISIBLE);
			mLocationText.setEnabled(false);
			mLocationText.setText(R.string.location_loading_text);
		}
	}

	public void setLocationBoxViewClickListener(LocationBoxViewClickListener locationBoxViewClickListener) {
		this.mLocationBoxViewClickListener = locationBoxViewClickListener;
	}

	/**
	 * Told when the GPS button is tapped.
	 */
	public interface LocationBoxViewClickListener {
		public void onGPSSearchClick();
	}

	/**
	 * Shows a text in place of the location until the next updateLocationBox call.
	 */
	public void setLocationText(String currentLocation) {
		mLocationText.setText(currentLocation);
	}

	/**
	 * Shows the given address as the box's location.
	 */
	public void setLocation(String location) {
		mLocationText.setText(location);
	}

	/**
	 * @return the location text shown in the box
	 */
	public String getLocation() {
		return mLocationText.getText().toString();
	}

	/**
	 * Shows the searched category above the location.
	 */
	public void showBusinessCategory(String category) {
		mBusinessCategory.setText(category);
		mBusinessCategory.setVisibility(View.VISIBLE);
	}

	public TextView getBusinessCategory() {
		return mBusinessCategory;
	}
}
