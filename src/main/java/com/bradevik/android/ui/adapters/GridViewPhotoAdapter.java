/*
 * Feeds a photo grid whose first one or two cells can be video tiles: an ad video tile when
 * mVideoAdUrl is non-empty, then a main video tile when mVideoUrl is non-empty, followed by one
 * square cell per Photo in the group. getCount and getView use the same offset from
 * leadingVideoTiles, so grid position p shows group index p minus that count. Thumbnails come from
 * the host's memory cache through ShowImageInterface when present, otherwise from ImageLoader,
 * whose ImageLoaderListener paints the bitmap and writes it back to that cache. setCallback must
 * run before the grid draws, because photo cells, finished loads and tile taps all call the
 * listener without a null check.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradevik.android.R;
import com.bradevik.android.model.Photo;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

public class GridViewPhotoAdapter extends BaseGroupAdapter<Photo>{
	
	private static String TAG = "GridViewPhotoAdapter";
	private MediaController mediaController = null;
	private Context context;
	/**
	 * view, mPlayButton and video_preview_img_view are shared by all calls and overwritten by
	 * every video tile getView builds, so after a pass they refer only to the most recently built
	 * tile.
	 */
	private View view;
	private ImageButton mPlayButton;
    private RelativeLayout mVideoFrame;
    /**
     * The four URL fields are set only in the constructor, so the number of leading video tiles
     * stays fixed for the adapter's life.
     */
    private String mVideoUrl;
    private String videoThumUrl;
    private String mVideoAdUrl;
    private String adVideoThumUrl;
    private ImageView video_preview_img_view;
	/**
	 * Host callbacks; null until setCallback is called.
	 */
	ShowImageInterface listener;

	
	/**
	 * Argument order is video URL, ad URL, ad thumbnail, video thumbnail, which differs from the
	 * field order; swapping the two thumbnails would put the wrong preview on each tile.
	 */
	public GridViewPhotoAdapter(Context context, String mVideoUrl, String mVideoAdUrl, String adVideoThumUrl, String videoThumUrl) {
		super(context);
		this.context=context;
		this.mVideoUrl = mVideoUrl;
        this.mVideoAdUrl = mVideoAdUrl;
        this.videoThumUrl = videoThumUrl;
        this.adVideoThumUrl = adVideoThumUrl;
	}
    
	public int getCount() {
        // With no group set the grid is empty even when video URLs exist; otherwise, for example,
        // 5 photos with both URLs set gives 5 + 2 = 7 cells.
        if (getGroup() != null) {
        	 return getGroup().size() + leadingVideoTiles();
        }
		return 0;
	}

	/**
	 * The video tiles ahead of the photos: one for the ad URL and one for the video URL, each
	 * when it is non-empty.
	 */
	private int leadingVideoTiles() {
		// Example: an empty ad URL and a set video URL give 0 + 1 = 1, so photos start at position
		// 1.
		return (TextUtils.isEmpty(mVideoAdUrl) ? 0 : 1) + (TextUtils.isEmpty(mVideoUrl) ? 0 : 1);
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // Position 0 is the ad tile whenever an ad URL exists; the main video tile then moves to
        // position 1 in the branch further down.
        if (position == 0 && !TextUtils.isEmpty(mVideoAdUrl)) {
            if (mVideoAdUrl != null) {
                // A new layout is inflated on every call and convertView is ignored, so each tile
                // is built from scratch.
                view = LayoutInflater.from(context).inflate(R.layout.gird_video_view, null);
            	  video_preview_img_view = (ImageView) view.findViewById(R.id.video_preview_img_view);
                  // get the thumbnail for the video and set it in view
                  ImageLoader.getInstance().loadImage(adVideoThumUrl,new ImageLoaderListener(video_preview_img_view,adVideoThumUrl));
                  
                  // 70 dp converted to pixels, the same edge length used for photo cells, so video
                  // and photo tiles are the same size.
                  int size = ViewUtils.dpToPx(70, getContext());
                  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                  video_preview_img_view.setLayoutParams(params);
                  video_preview_img_view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                  
                 mPlayButton = (ImageButton) view.findViewById(R.id.play_button);
                 
                 
                 view.requestFocus();
                 view.setFocusable(true);
                 view.setFocusableInTouchMode(true);
                 view.requestFocusFromTouch();
                 // Both the whole tile and its play button start the ad playback through
                 // goToVideoPlay.
                 view.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                      	listener.goToVideoPlay();
                      		
                      }
                });
                     
                 mPlayButton.requestFocus();
                 mPlayButton.setFocusable(true);
                 mPlayButton.setFocusableInTouchMode(true);
                 mPlayButton.requestFocusFromTouch();
                 mPlayButton.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                      	listener.goToVideoPlay();
                      		
                     }
                });
                 return view;
            }
        } else if (position == 0 && !TextUtils.isEmpty(mVideoUrl)) {
            if (mVideoUrl != null) {
                view = LayoutInflater.from(context).inflate(R.layout.gird_video_view, null);
            	  video_preview_img_view = (ImageView) view.findViewById(R.id.video_preview_img_view);
                  // get the thumbnail for the video and set it in view
            	  ImageLoader.getInstance().loadImage(videoThumUrl,new ImageLoaderListener(video_preview_img_view,videoThumUrl));
                 
                  int size = ViewUtils.dpToPx(70, getContext());
                  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                  video_preview_img_view.setLayoutParams(params);
                  video_preview_img_view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                  
                 mPlayButton = (ImageButton) view.findViewById(R.id.play_button);
                 
                 
                 view.requestFocus();
                 view.setFocusable(true);
                 view.setFocusableInTouchMode(true);
                 view.requestFocusFromTouch();
                 view.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                      	listener.goToSuperVideoPlay();
                      		
                      }
                 });
                     
                 mPlayButton.requestFocus();
                 mPlayButton.setFocusable(true);
                 mPlayButton.setFocusableInTouchMode(true);
                 mPlayButton.requestFocusFromTouch();
                 mPlayButton.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                      	listener.goToSuperVideoPlay();
                      		
                     }
                 });
                 return view;
            }
        } else if (position == 1 && !TextUtils.isEmpty(mVideoUrl) && !TextUtils.isEmpty(mVideoAdUrl)) {
        	
    		 if (mVideoUrl != null) {
                 view = LayoutInflater.from(context).inflate(R.layout.gird_video_view, null);
             	  video_preview_img_view = (ImageView) view.findViewById(R.id.video_preview_img_view);
                   // get the thumbnail for the video and set it in view
             	  ImageLoader.getInstance().loadImage(videoThumUrl,new ImageLoaderListener(video_preview_img_view,videoThumUrl));
                  
                  int size = ViewUtils.dpToPx(70, getContext());
                  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                  video_preview_img_view.setLayoutParams(params);
                  video_preview_img_view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                  
                 mPlayButton = (ImageButton) view.findViewById(R.id.play_button);
                 
                 
                 view.requestFocus();
                 view.setFocusable(true);
                 view.setFocusableInTouchMode(true);
                 view.requestFocusFromTouch();
                 view.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                      	listener.goToSuperVideoPlay();
                      		
                      }
                 });
                     
                 mPlayButton.requestFocus();
                 mPlayButton.setFocusable(true);
                 mPlayButton.setFocusableInTouchMode(true);
                 mPlayButton.requestFocusFromTouch();
                 mPlayButton.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                      	listener.goToSuperVideoPlay();
                      		
                     }
                 });
                 return view;
    		 }
    		
        } else {  
			// Photo cell: a plain ImageView sized with AbsListView.LayoutParams, the type a grid
			// expects of its direct children, center-cropped to fill the square.
			ImageView imageView;
			
			
			imageView = new ImageView(getContext());
			int size = ViewUtils.dpToPx(70, getContext());
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Skip past the video tiles; for example with both URLs set, position 2 reads group
			// index 0.
			Photo photo = getItem(position - leadingVideoTiles());
			
			if (photo != null) {
				// The cache key is the thumbnail URL, the same key ImageLoaderListener stores
				// under, so a thumbnail loaded once is taken from the cache on later draws.
				Bitmap bitmap = listener.getBitmapFromMemCache(photo.getThumbNail());
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					// Without a thumbnail URL, or when starting the load throws, the cell stays
					// blank and the case is only logged.
					if (!StringUtils.isEmpty(photo.getThumbNail())) {
						try {
					        ImageLoader.getInstance().loadImage(photo.getThumbNail(), new ImageLoaderListener(imageView,photo.getThumbNail()));
						} catch (Exception ex) {
							Log.d(TAG, "GridViewPhotoAdapter exception:"+ex.toString());
						}
					} else {
						Log.d(TAG, "thumbnail url is null");
					}
							
				}
			}
			
			
			return imageView;
		}
		return null;
}

	/**
	 * Paints a loaded bitmap into its target view and caches it under the URL given at
	 * construction, not under imageUri.
	 */
	class ImageLoaderListener extends SimpleImageLoadingListener {
		ImageView imgView;
		String url;
		
		
		ImageLoaderListener(ImageView imgView, String url) {
			this.imgView = imgView;
			this.url = url;
		}
		
		public void   onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
			// A null bitmap leaves the view untouched and adds nothing to the cache.
			if (loadedImage != null) {
	       		 imgView.setImageBitmap(loadedImage);
	       		 listener.addBitmapToMemoryCache(url, loadedImage);
			}
		}
	}
	
  public void setCallback(ShowImageInterface listener) {
   	 this.listener = listener;
   }
   
	/**
	 * Host side: a bitmap cache keyed by URL, plus the two playback actions, goToVideoPlay for the
	 * ad tile and goToSuperVideoPlay for the main video tile.
	 */
	public interface ShowImageInterface {
		public Bitmap getBitmapFromMemCache(String url);
		
		public void addBitmapToMemoryCache(String url, Bitmap bitmap);
		
		public void goToVideoPlay();

		void goToSuperVideoPlay();
	}
   
   
   private void play(){
       
    }
}
