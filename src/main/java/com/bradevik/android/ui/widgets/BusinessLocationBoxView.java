/*
 * Location header row that inflates business_listing_location_box, then shows either the GPS
 * button or a loading spinner, plus a text of the current location. Taps on the GPS button and on
 * the text are forwarded to a BusinessLocationBoxViewClickListener; when none is set, the tap is
 * logged and a failure toast is shown. updateLocationBox switches between the idle and loading
 * states and, when idle, fills the text from the shared BradevikPreferences.CURRENT_LOCATION or a
 * default string. The XML constructor reads a theme flag that only swaps the GPS button image.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.bradevik.android.ui.util.NotificationsUtils;

public class BusinessLocationBoxView extends RelativeLayout {

	private static final String TAG = "BusinessLocationBoxView";

	private ImageButton mGPSButton;
	private TextView    mLocationText;
	private ProgressBar mLoadingProgress;
	private TextView    mBusinessCategory;

	private BusinessLocationBoxViewClickListener mLocationBoxViewClickListener;

	public BusinessLocationBoxView(Context context) {
		super(context);
		initUI(false);
	}
	
	public BusinessLocationBoxView(Context context, AttributeSet attrs) {
		super(context,attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SPTheme);
		// Reads the boolean at index 5 of the SPTheme styleable, false when absent; it is passed
		// to initUI as isGridView.
		boolean isSerchActivity=a.getBoolean(5, false);
		// The TypedArray must be recycled after its last read and before it goes out of use.
		a.recycle();
		initUI(isSerchActivity);
	}

	//subView taken from xml
	//most of initialization is done here - on the basis of created View (mGPSButton, mLoadingProgress, mLocationText ..)
	private void initUI(boolean isGridView) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without a parent, then added with explicit params, so the row fills the width
		// and wraps its content height.
		View view=inflater.inflate(R.layout.business_listing_location_box, null);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		addView(view, params);
		
		// These lookups work only because the inflated view was added to this layout first.
		mGPSButton = (ImageButton)findViewById(R.id.gps_icon);
		mLoadingProgress = (ProgressBar)findViewById(R.id.loading_progress);
		mLocationText = (TextView)findViewById(R.id.location_txt);
		mBusinessCategory = (TextView)findViewById(R.id.business_category);
		// Starts in the idle state, so the text shows the stored location or the default string.
		updateLocationBox(false);
		
		mGPSButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener set, a tap only logs and shows a failure toast.
				if(mLocationBoxViewClickListener != null) {
					mLocationBoxViewClickListener.onGPSSearchClick();
				} else {
					Log.e(TAG,"GPS click handler not implemented");
					NotificationsUtils.toastUnknownFailure(getContext());
				}
			}
		});

		mLocationText.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(mLocationBoxViewClickListener != null) {
					mLocationBoxViewClickListener.onTextSearchClick();
				} else {
					Log.e(TAG,"Location click handler not implemented");
					NotificationsUtils.toastUnknownFailure(getContext());
				}
				
			}
		});
		// True only through the XML constructor, when the theme flag is set.
		if(isGridView){
			mGPSButton.setImageResource(R.drawable.gps_blue_btn);
		}
	}


	//Called to update button on location retrieval
	/**
	 *
	 * @param isUpdating - define location retrieval stage to switch on/off corresponding elements (gps-button/loading-progress)
	 */
	public void updateLocationBox(boolean isUpdating){
		if(!isUpdating){
			mGPSButton.setVisibility(View.VISIBLE);
			mLoadingProgress.setVisibility(View.GONE);
			mLocationText.setEnabled(true);

			// The text comes from the shared static location through toString; null falls back to
			// the default string resource.
			if(BradevikPreferences.CURRENT_LOCATION!=null){
				mLocationText.setText(BradevikPreferences.CURRENT_LOCATION.toString());
			}else {
				mLocationText.setText(R.string.location_default_text);
			}
			
		}else{
			// The loading state hides the GPS button, shows the spinner and disables the text so
			// it cannot be tapped mid-update.
			mGPSButton.setVisibility(View.GONE);
			mLoadingProgress.setVisibility(View.VISIBLE);
			mLocationText.setEnabled(false);
			mLocationText.setText(R.string.location_loading_text);
		}
	}



	public BusinessLocationBoxViewClickListener getLocationBoxViewClickListener() {
		return mLocationBoxViewClickListener;
	}



	public void setLocationBoxViewClickListener(BusinessLocationBoxViewClickListener mLocationBoxViewClickListener) {
		this.mLocationBoxViewClickListener = mLocationBoxViewClickListener;
	}

	public interface BusinessLocationBoxViewClickListener {
		public void onGPSSearchClick();
		public void onTextSearchClick();
	}
	
	/**
	 * Overwrites the text directly; a later updateLocationBox(false) replaces it with the stored
	 * location again.
	 */
	public void setLocationText(String CurrentLocation){
		mLocationText.setText(CurrentLocation);
	}
}
