package com.bradevik.android.ui.foursquare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.ui.adapters.FoursquareMenuAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FoursquareMenuSectionProvider extends FoursquareMenuTextView {

	private static final int mResourceImage = R.id.fsq_menu_provider_image;
	private static final int mResourceProvidedBy = R.id.fsq_menu_provider_image_text;
	private static final int mResourceText = R.id.fsq_menu_provider_text;
	private static final String TAG = "FoursquareMenuSectionProvider";
	
	private Activity 		mActivity;
	private Bitmap 	mImage;
	
	// set only when building the view, so the image listener can update it later
	private View 	mDefaultProvidedBy;
	// similarly
	private ImageView mImageView;

	// image url, link, provider name and menu text
	private String	mImageUrl;
	private String	mLink;
	private String	mName;
	private String	mText;
	
	/**
	 * The bitmap is stored so a later setupView shows it. Only the views from the most recent
	 * inflate are updated here.
	 */
	private final ImageListener mImageListener = new ImageListener() {
		@Override
		public void onComplete(Bitmap result) {
			mImage = result;
			if (mImageView != null) {
				mImageView.setImageBitmap(mImage);
				mImageView.setVisibility(View.VISIBLE);
			}
			if (mDefaultProvidedBy != null) {
				mDefaultProvidedBy.setVisibility(View.GONE);
			}
		}
	};

	public FoursquareMenuSectionProvider(Activity activity, String name, String url, String link, String text) {
		mActivity = activity;
		mName = name;
		// null url, link and text become "", so the equals("") checks below never meet null.
		mImageUrl = (url == null) ? "" : url;
		mLink = (link == null) ? "" : link;
		mText = (text == null) ? "" : text;
		
		mResource = R.layout.foursquare_menu_section_provider;
	}
	@Override
	public View setupView(LayoutInflater inflater, View view) {
		LinearLayout layout = (LinearLayout) view;
		FoursquareMenuAdapter.ViewHolder holder = null;
		if (layout == null) {
			holder = new FoursquareMenuAdapter.ViewHolder();
			layout = (LinearLayout) inflater.inflate(mResource, null);
			holder.text = (TextView) layout.findViewById(mResourceText);
			holder.image = (ImageView) layout.findViewById(mResourceImage);
			holder.extra = (TextView) layout.findViewById(mResourceProvidedBy);
			// These fields are set only when a layout is inflated. A recycled view leaves them
			// pointing at the last inflated one.
			mDefaultProvidedBy = holder.extra;
			mImageView = holder.image;
			layout.setTag(holder);
		} else {
			holder = (FoursquareMenuAdapter.ViewHolder) layout.getTag();
		}
		
		
		// set the text to the menu text, if menu text is null, set it to gone
		if (mText.equals("")) {
			holder.text.setVisibility(View.GONE);
		} else {
			holder.text.setText(mText);
			holder.text.setVisibility(View.VISIBLE);
		}
		
		// Even with a url, the "Menu provided by <name>" text shows until a bitmap has arrived
		// through the listener.
		if (mImageUrl.equals("") || mImage == null) {
			//only the name is given, no image
			Log.d(TAG, "name:" + mName + "image is null");
			holder.image.setVisibility(View.GONE);
			holder.extra.setVisibility(View.VISIBLE);
			holder.extra.setText("Menu" + " provided by " + mName);
		} else {
			Log.d(TAG, "name:" + mName + "image is not null");
			//image is given
			holder.extra.setVisibility(View.GONE);	//the other text view is not needed
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageBitmap(mImage);
		}
		
		// if link gets set, construct a listener
		if (!mLink.equals("")) {
			holder.image.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				}
			});
		}
		
		return layout;
	}

	public ImageListener getImageListener() {
		return mImageListener;
	}

	@Override
	public int getViewType() {
		// Type 2 keeps provider rows from reusing type-1 item layouts.
		return 2;
	}

	/**
	 * params[0] is the image url. The decoded bitmap comes back at twice its width and height, and
	 * null on a malformed url or an IO error.
	 */
	public static class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
		private ImageListener	 mImageListener;

		/*
		 * fetch the image from the url and scale it to double size
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			InputStream is;
			try {
				URL url = new URL(params[0]);
				is = (InputStream) url.getContent();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				if (bitmap == null) {
					return null;
				}
				// false turns off filtering, so the enlarged image keeps hard pixel edges, e.g.
				// 40x20 becomes 80x40.
				return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2, false);
				
			} catch (MalformedURLException e) {
				Log.d(TAG, e.getMessage());
			} catch (IOException e) {
				Log.d(TAG, e.getMessage());
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// image listener should be set, or else this is useless
			if (mImageListener != null && result != null)
				mImageListener.onComplete(result);
		}
		
		public void setImageListener(ImageListener listener) {
			mImageListener = listener;
		}
		
	}
	
	/*
	 * we have an interface to do the job of the result
	 */
	public interface ImageListener {
		
		public void onComplete(Bitmap result);
	}
}
