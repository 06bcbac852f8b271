/*
 * Pages through a list of image URLs in a ViewPager, one RelativeLayout per page. Layouts removed
 * in destroyItem are kept in mReusables and handed out again by instantiateItem. Each page's
 * ImageView is tagged with its URL, so an ImageLoader result that arrives after the view was
 * reused for another URL is not painted. When a callback is set, bitmaps come from the host's
 * cache through ShowImageInterface and loaded bitmaps are added back to it. In profile mode a tap
 * opens one image or the gallery and reports the first tap.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradevik.android.R;
import com.bradevik.android.model.BusinessVideoData;
import com.bradevik.android.ui.ActivitySwipeDetector;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {
	private static final String TAG = "ImageAdapter";
	/**
	 * Pool of detached page layouts: destroyItem appends to it and instantiateItem takes from the
	 * front.
	 */
	ArrayList<RelativeLayout> mReusables;
	private ArrayList<String> mPhotos = new ArrayList<String>();
	private ShowImageInterface listener;
	private ActivitySwipeDetector swipeDetector;
	private Context context;
	private int selectedIndex;
    private boolean isProfile;
	/**
	 * Set after the first profile tap has been reported, so trackPhotoClick fires at most once per
	 * adapter.
	 */
	private boolean photoClickTracked;
	
	public ImageAdapter(Context context,ArrayList<String> photos, boolean isProfile, ArrayList<BusinessVideoData> data)
	{
		this.context=context;
		mReusables = new ArrayList<RelativeLayout>();
		this.mPhotos = photos;
        this.isProfile = isProfile;
		this.photoClickTracked = false;

	}
	
	@Override
	public int getCount() {
		if (mPhotos != null)
			return mPhotos.size();
		else
			return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page layout itself as the key object, so an identity
		// comparison is enough.
		return view == ((View) object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		if (mPhotos != null)  {
			
		RelativeLayout imageLayout;
		ViewHolder holder;
		
		// A new layout gets its background once, from isProfile at inflation time; a reused layout
		// keeps that color.
		if (mReusables.isEmpty()) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			imageLayout = (RelativeLayout) inflater.inflate(R.layout.photo_gallery, null);
			holder = new ViewHolder();
			holder.image = (ImageView) imageLayout.findViewById(R.id.image);
            if (isProfile) {
                imageLayout.setBackgroundColor(context.getResources().getColor(R.color.black));
            } else {
                imageLayout.setBackgroundColor(context.getResources().getColor(R.color.business_blue_bkgrnd));
            }
			imageLayout.setTag(holder);
		} else  {
			Log.d(TAG, "reusing view");
			imageLayout = mReusables.remove(0);
			holder = (ViewHolder) imageLayout.getTag();
		}
        Log.d(TAG, "position:"+position+","+isProfile);
		    final String url = mPhotos.get(position);
		    // Tag the view with its URL now, so a pending load for the URL it showed before is
		    // ignored when that load completes.
		    holder.image.setTag(url);
			try {
			    Log.d(TAG, "url:"+url);
			    if (listener != null) {
					Bitmap bitmap= listener.getBitmapFromMemCache(url);
					if (bitmap != null) {
						holder.image.setImageBitmap(bitmap);
                        if (!isProfile) {
                            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
					} else {
						ImageLoader.getInstance().loadImage(url,new ImageLoaderListener(holder.image,url));
					}
		
			    	// The tap handler is attached only when a callback is set at this point.
			    	imageLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Log.d(TAG, "tap detected");
                            if (isProfile) {
                                // Fewer than 8 URLs opens the tapped image by index; 8 or more
                                // opens the gallery instead, so 8 photos leads to
                                // showGalleryImage.
                                if (mPhotos.size() < 8) {
                                    listener.showEachImage(position);
                                } else {
                                    listener.showGalleryImage();
                                }
                                if (!photoClickTracked) {
                                    listener.trackPhotoClick();
                                    photoClickTracked = true;
                                }
                            }


						}
					});
				  
			    } else {
			    	ImageLoader.getInstance().loadImage(url,new ImageLoaderListener(holder.image,url));
			    }
			    ((ViewPager) container).addView(imageLayout);
			} catch (Exception ex) {
				// The exception is only logged and the layout is still returned, even if addView
				// was not reached.
				Log.d(TAG, "ImageAdapter exception:"+ex.toString());
			}
			return imageLayout;
			
        
		} else {
			return null;
		}
		
	}
	
	class ImageLoaderListener extends SimpleImageLoadingListener {
		ImageView imgView;
		String url;
		
		
		ImageLoaderListener(ImageView imgView, String url) {
			this.imgView = imgView;
			this.url = url;
		}
		
		public void   onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
			if (loadedImage != null) {
                // Painting is skipped when the view now carries another URL, but the bitmap is
                // still cached for later use.
                if (url.equals(imgView.getTag())) {
                    imgView.setImageBitmap(loadedImage);
                    if (!isProfile) {
                        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }
                if(listener != null)
                	listener.addBitmapToMemoryCache(url, loadedImage);
              }
		}
	}

	@Override
	public void destroyItem(final ViewGroup container, int position, Object object) {
		RelativeLayout imageLayout = (RelativeLayout) object;
		ViewHolder holder = (ViewHolder) imageLayout.getTag();
		((ViewPager) container).removeView((RelativeLayout) object);
		// Kept for reuse by the next instantiateItem call.
		mReusables.add(imageLayout);
	}
	
	public interface ShowImageInterface {
		public void showGalleryImage();
		public void trackPhotoClick();
        public void showEachImage(int index);
		public void addBitmapToMemoryCache(String url, Bitmap bitmap);
		public Bitmap getBitmapFromMemCache(String url);
	}
	
	public void setCallback(ShowImageInterface listener) {
		this.listener = listener;
	}
	
	public void  setSelectedIndex(int index) {
		selectedIndex = index;
	}

    /**
     * Only pages built or loaded afterward use the new value for scale type and taps; layouts
     * already inflated keep their background.
     */
    public void setPfofile(boolean isProfile) {
        this.isProfile = isProfile;
    }
	
	private class ViewHolder {

	    ImageView image;
	    
	}

}
