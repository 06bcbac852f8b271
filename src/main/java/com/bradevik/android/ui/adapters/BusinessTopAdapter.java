/*
 * Supplies the pages of a ViewPager that shows a business's media: up to two leading video pages
 * (a YouTube ad and a VideoView movie), then one page per photo URL. The pager drives it through
 * getCount, instantiateItem and destroyItem, and all three use leadingVideoPages to split
 * positions between video and photo pages. Destroyed photo pages go into a pool that
 * instantiateItem draws from before inflating new ones. Photos come from the ShowImageInterface
 * memory cache when it has them, otherwise from the Universal Image Loader, whose
 * ImageLoaderListener writes results back into that cache. Taps are forwarded to the same
 * callback, which setCallback installs.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.jaedongchicken.ytplayer.YoutubePlayerView;
import com.jaedongchicken.ytplayer.model.YTParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradevik.android.R;
import com.bradevik.android.ui.ActivitySwipeDetector;
import com.bradevik.android.util.YouTubeUrlParser;

import java.util.ArrayList;

public class BusinessTopAdapter extends PagerAdapter {
    private static final String TAG = "ImageAdapter";
    private Context context;
    /**
     * Photo URLs in page order after the video pages; a null list makes getCount return 0 even
     * when video URLs are set.
     */
    private ArrayList<String> mPhotos = new ArrayList<String>();
    /**
     * Receives taps, photo-click tracking and bitmap cache reads and writes; with no callback set,
     * photo pages load straight from the network and get no tap handler.
     */
    private ShowImageInterface listener;
    private int selectedIndex;
    /**
     * Chooses the photo page background, the cached-photo scale type, and whether photo pages
     * react to taps; the tap handlers read it when tapped, not when built.
     */
    private boolean isProfile;
    /**
     * Makes trackPhotoClick fire at most once for the life of this adapter, however many photos
     * are tapped.
     */
    private boolean photoClickTracked;
    private String mVideoUrl;
    private String mVideoAdUrl;
    private String adVideoThumUrl;
    private String videoThumUrl;
    private View view;    
    private ImageView thumView;
    private ImageButton mPlayButton;
    private ImageButton mPlayButtonSuper;
    private VideoView mVideoViewSuper;
    private YoutubePlayerView mVideoView;
    private FrameLayout mVideoFrame;
    private RelativeLayout mVideoFrameSuper;
    
    /**
     * Pool of photo pages returned by destroyItem; instantiateItem takes from its front before
     * inflating a new layout.
     */
    ArrayList<RelativeLayout> mReusables;
    private ActivitySwipeDetector swipeDetector;
    
    private MediaController mediaController = null;
    public BusinessTopAdapter(Context c, ArrayList<String> photos, boolean isProfile,
            String videoUrl, String videoAdUrl, String adVideoThumUrl, String videoThumUrl) {
        context = c;
        mReusables = new ArrayList<RelativeLayout>();
        // Keeps the caller's list itself, so later changes to that list show up in getCount and in
        // the URL each photo page reads.
        this.mPhotos = photos;
        this.isProfile = isProfile;
        this.photoClickTracked = false;
        this.mVideoUrl = videoUrl;
        this.mVideoAdUrl = videoAdUrl;
        this.adVideoThumUrl = adVideoThumUrl;
        this.videoThumUrl = videoThumUrl;
    }

    /**
     * One video page is added for each non-empty URL, ad and video. For example, 5 photos with
     * both URLs give 7 pages.
     */
    public int getCount() {
        if (mPhotos != null) {
            return mPhotos.size() + leadingVideoPages();
        } else {
            // No photo list means no pages at all, including the video ones.
            return 0;
        }
    }

    /**
     * The video pages ahead of the photos: one for the ad URL and one for the video URL, each
     * when it is non-empty.
     */
    private int leadingVideoPages() {
        return (TextUtils.isEmpty(mVideoAdUrl) ? 0 : 1) + (TextUtils.isEmpty(mVideoUrl) ? 0 : 1);
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == ((View) object); 
    }

    /**
     * Page 0 is the YouTube ad when the ad URL is set, otherwise the VideoView movie when only the
     * video URL is set. Page 1 is the VideoView movie when both URLs are set, and every later
     * page is a photo.
     */
    public Object instantiateItem(ViewGroup container, final int position) {
    	// The video page views are kept in shared fields that are overwritten on each inflation.
    	// Most click and player callbacks read those fields when they run, so they act on the most
    	// recently built video page; each play button keeps its own thumbnail.
    	if (position == 0&&!TextUtils.isEmpty(mVideoAdUrl)) {
			if (mVideoAdUrl != null) {
				view = LayoutInflater.from(context).inflate(R.layout.video_view,
						null);
				mVideoView = (YoutubePlayerView) view
						.findViewById(R.id.video_view);
				mVideoFrame = (FrameLayout) view.findViewById(R.id.video_frame);
				thumView = (ImageView) view
						.findViewById(R.id.video_preview_img_view);
				mPlayButton = (ImageButton) view.findViewById(R.id.play_button);
				final ImageView adThumView = thumView;

				// Nothing in this class tags the video thumbnail, so the listener's null-tag check
				// always lets the bitmap through; it is also cached under the thumbnail URL.
				ImageLoader.getInstance().loadImage(adVideoThumUrl,
						new ImageLoaderListener(thumView, adVideoThumUrl));

				// Stretches the thumbnail over its whole parent; FIT_XY ignores the image's aspect
				// ratio.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				thumView.setLayoutParams(layoutParams);
				thumView.setScaleType(ImageView.ScaleType.FIT_XY);

				mVideoView.requestFocus();
				mVideoFrame.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With eight or more photos a tap on the ad frame opens the gallery; with
						// fewer it only logs.
						if (mPhotos.size() >= 8) {
							listener.showGalleryImage();
						}

						Log.e(TAG, "mVideoAdUrl="+mVideoAdUrl);
						
					}
				});
				
				
				
				mPlayButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Hiding the button and thumbnail first leaves the player as the only
						// thing shown on the page.
						mPlayButton.setVisibility(View.GONE);
						adThumView.setVisibility(View.GONE); 
						
						// Requests autoplay with player controls hidden.
						YTParams plaParams = new YTParams();
						plaParams.setAutoplay(1);
						plaParams.setControls(0);
						// The player gets the id that YouTubeUrlParser derives from the ad URL,
						// not the URL itself.
						String videoId = YouTubeUrlParser.getVideoId(mVideoAdUrl);
						Log.e(TAG, "========="+mVideoAdUrl+videoId);
						mVideoView.initialize(videoId,plaParams,new YoutubePlayerView.YouTubeListener() {
							
							@Override
							public void onStateChange(YoutubePlayerView.STATE state) {
								// while playing, keep the pager from stealing touch events
								if(state != YoutubePlayerView.STATE.PLAYING) {
									if(mVideoView != null && mVideoView.getParent()!=null)
										mVideoView.getParent().requestDisallowInterceptTouchEvent(false);
								} else {
									if(mVideoView != null&&mVideoView.getParent()!=null){
										mVideoView.getParent().requestDisallowInterceptTouchEvent(true);
									}
								}
							}
							
							@Override
							public void onReady() {
								// Play is posted through mHanlder, whose no-argument Handler is
								// bound to the looper of the thread that created the adapter, so
								// play runs there rather than on the player's callback thread;
								// what = 1 matches the handler's check.
								Message msg = new Message(); msg.what = 1; msg.obj = mVideoView; mHanlder.sendMessage(msg);
							}
							
							@Override
							public void onPlaybackRateChange(String rate) {
								
							}
							
							@Override
							public void onPlaybackQualityChange(String quality) {
								
							}
							
							@Override
							public void onError(String error) {
								
							}
							
							@Override
							public void onCurrentSecond(double second) {
								
							}
							
							@Override
							public void onApiChange(String api) {
								
							}
							
							@Override
							public void onDuration(double duration) {
								
							}
							
							@Override
							public void logs(String log) {
								
							}
						});  
						
						Log.e(TAG, "mVideoAdUrl="+mVideoAdUrl);
					}
				});
				

				
				mVideoView.setSoundEffectsEnabled(true);
				((ViewPager) container).addView(view);
				return view;
			}
		} else if (position == 0&&!TextUtils.isEmpty(mVideoUrl)) {
			if (mVideoUrl != null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.movie_video_view, null);
				mVideoViewSuper = (VideoView) view
						.findViewById(R.id.video_view);

				mPlayButtonSuper = (ImageButton) view.findViewById(R.id.play_button);

				// VideoView begins opening the movie as soon as the page is built, before any tap
				// on the play button.
				mVideoViewSuper.setVideoURI(Uri.parse(mVideoUrl));

				mVideoFrameSuper =  (RelativeLayout)view.findViewById(R.id.video_frame);

				thumView = (ImageView) view
						.findViewById(R.id.video_preview_img_view);
				thumView.setVisibility(View.VISIBLE);
				final ImageView movieThumView = thumView;
				

				ImageLoader.getInstance().loadImage(videoThumUrl,
						new ImageLoaderListener(thumView, videoThumUrl));

				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				thumView.setLayoutParams(layoutParams);
				thumView.setScaleType(ImageView.ScaleType.FIT_XY);
				mVideoViewSuper.requestFocus();
				mVideoFrameSuper.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap while playing pauses, re-centres the video view and shows the play
						// button again; a tap while stopped behaves like the ad frame and opens
						// the gallery only with eight or more photos.
						if((mVideoViewSuper).isPlaying()){
							(mVideoViewSuper).pause();
							
							RelativeLayout.LayoutParams afterLayoutParams = (RelativeLayout.LayoutParams) mVideoViewSuper.getLayoutParams();
							afterLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
							mVideoViewSuper.setLayoutParams(afterLayoutParams);
							mPlayButtonSuper.setVisibility(View.VISIBLE);
						}else{
						
							if (mPhotos.size() >= 8) {
								listener.showGalleryImage();
							}
						}
					}

				});
				
				mPlayButtonSuper.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v){
						// The thumbnail is hidden here and is not shown again on completion; only
						// the play button comes back.
						mPlayButtonSuper.setVisibility(View.GONE);
						movieThumView.setVisibility(View.GONE); 
						
						(mVideoViewSuper).start();
					}
				});
				

				mVideoViewSuper.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					public void onCompletion(MediaPlayer m) {

						(mVideoViewSuper).stopPlayback();
						(mVideoViewSuper).setVideoURI(Uri.parse(mVideoUrl));
						mPlayButtonSuper.setVisibility(View.VISIBLE);
					}
				});

				mVideoViewSuper.setSoundEffectsEnabled(true);
				((ViewPager) container).addView(view);
				return view;
			}
		}else if (position == 1&&!TextUtils.isEmpty(mVideoAdUrl)&&!TextUtils.isEmpty(mVideoUrl)) {
			// Builds the same movie page as the position-0 movie branch; a change to one usually
			// belongs in the other too.
			if (mVideoUrl != null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.movie_video_view, null);
				mVideoViewSuper = (VideoView) view
						.findViewById(R.id.video_view);

				mPlayButtonSuper = (ImageButton) view.findViewById(R.id.play_button);

				mVideoViewSuper.setVideoURI(Uri.parse(mVideoUrl));

				mVideoFrameSuper =  (RelativeLayout)view.findViewById(R.id.video_frame);

				thumView = (ImageView) view
						.findViewById(R.id.video_preview_img_view);
				thumView.setVisibility(View.VISIBLE);
				final ImageView movieThumView = thumView;
				

				ImageLoader.getInstance().loadImage(videoThumUrl,
						new ImageLoaderListener(thumView, videoThumUrl));

				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				thumView.setLayoutParams(layoutParams);
				thumView.setScaleType(ImageView.ScaleType.FIT_XY);
				mVideoViewSuper.requestFocus();
				mVideoFrameSuper.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if((mVideoViewSuper).isPlaying()){
							(mVideoViewSuper).pause();
							
							RelativeLayout.LayoutParams afterLayoutParams = (RelativeLayout.LayoutParams) mVideoViewSuper.getLayoutParams();
							afterLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
							mVideoViewSuper.setLayoutParams(afterLayoutParams);
							mPlayButtonSuper.setVisibility(View.VISIBLE);
						}else{
						
							if (mPhotos.size() >= 8) {
								listener.showGalleryImage();
							}
						}
					}

				});
				
				mPlayButtonSuper.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v){
						mPlayButtonSuper.setVisibility(View.GONE);
						movieThumView.setVisibility(View.GONE); 
						
						(mVideoViewSuper).start();
					}
				});
				

				mVideoViewSuper.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					public void onCompletion(MediaPlayer m) {

						(mVideoViewSuper).stopPlayback();
						(mVideoViewSuper).setVideoURI(Uri.parse(mVideoUrl));
						mPlayButtonSuper.setVisibility(View.VISIBLE);
					}
				});

				mVideoViewSuper.setSoundEffectsEnabled(true);
				((ViewPager) container).addView(view);
				return view;
			}
		} else {
			if (mPhotos != null) {
			    RelativeLayout view;
			    ViewHolder holder;
			    // A new photo page is inflated only when the pool is empty; its background is
			    // fixed here from isProfile and kept while it is reused.
			    if (mReusables.isEmpty()) {
			    	view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.photo_gallery, null);
			    	holder = new ViewHolder();
			    	holder.image = (ImageView) view.findViewById(R.id.image);
			    	if(isProfile){
			    		view.setBackgroundColor(context.getResources().getColor(R.color.black));
			    	}else{
			    		view.setBackgroundColor(context.getResources().getColor(R.color.business_blue_bkgrnd));
			    	}
					view.setTag(holder);
				} else {
					Log.d(TAG, "reusing view");
					// Takes the oldest pooled page; its holder still points at the same ImageView,
					// which is rebound below.
					view = mReusables.remove(0);
					holder = (ViewHolder) view.getTag();
				}
			    // photo index, skipping the leading video pages: with both URLs set, position 2
			    // maps to photo 0; with one URL set position 1 does, and with neither position 0 does.
			    final int p = position - leadingVideoPages();
				
				Log.d(TAG, "position:" + p + "," + isProfile);
			    final String url = mPhotos.get(p);
			    // Marks the ImageView with the URL it now shows: if a pooled view was showing URL
			    // A and is rebound to B, a late completion for A finds tag B and does not
			    // overwrite the image.
			    holder.image.setTag(R.id.image, url);
			    try {
				    Log.d(TAG, "url:" + url);
				    if(this.listener!=null){
				    	// A cache hit is shown at once; business photos then use FIT_CENTER, while
				    	// photos arriving through the loader get FIT_XY.
				    	Bitmap cacheBittmap=this.listener.getBitmapFromMemCache(url);
				    	if(cacheBittmap!=null){
				    		holder.image.setImageBitmap(cacheBittmap);
				    		if(!isProfile)
				    			holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				    	}else{
							ImageLoader.getInstance().loadImage(url,
								    		new ImageLoaderListener(holder.image, url));
				    	}
				    	
				    	// Taps only act in profile mode: with fewer than eight photos the tapped
				    	// photo's index p is passed on, otherwise the gallery opens.
				    	view.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								Log.d(TAG, "tap detected");
								if (isProfile) {
									if (mPhotos.size() < 8) {
										listener.showEachImage(p);
									}else{
		                            	listener.showGalleryImage();
		                              } 
		                            if(!photoClickTracked) {
		                            	listener.trackPhotoClick();
		                            	photoClickTracked = true;
		                            }
								}
			                }
                       });  
			        
       
				    }else{
					    // Without a callback there is no cache lookup, no tap handler, and loaded
					    // bitmaps are not cached.
					    ImageLoader.getInstance().loadImage(url,
								new ImageLoaderListener(holder.image, url));
				    }
				    
					((ViewPager) container).addView(view);
				} catch (Exception e) {
			        // Any exception while binding is logged and swallowed, and the view is
			        // returned either way.
			        Log.d(TAG, "ImageAdapter exception:" + e.toString());
			    }
				return view;
			}
		}
		// Reached only when the photo list is null, and getCount then reports no pages.
		return null;
	}

    /**
     * Every page is removed from the pager; photo pages, which follow the leading video pages,
     * are also pooled for reuse.
     */
    public void destroyItem(ViewGroup container, int position, Object view) {
    	((ViewPager) container).removeView((View) view);
    	// Only positions past the video pages are pooled, so instantiateItem never reuses a video
    	// page as a photo page.
    	if (position >= leadingVideoPages()) {
    		mReusables.add((RelativeLayout) view);
    	}
    }

    /**
     * Kept as the page view's tag so a pooled page's ImageView is found without another
     * findViewById.
     */
    private static class ViewHolder {
        ImageView image;
    }
    
    public void setCallback(ShowImageInterface listener){
       this.listener=listener;
    }
    
    /**
     * Callbacks supplied by the host screen through setCallback.
     */
    public interface ShowImageInterface{
  	  public void showEachImage(int position);

		public void showGalleryImage();
		public void trackPhotoClick();
       /**
        * The memory cache is keyed by image URL; ImageLoaderListener stores every loaded bitmap
        * here when a callback is set.
        */
       public void addBitmapToMemoryCache(String key, Bitmap bitmap);
       public Bitmap getBitmapFromMemCache(String key);

    }
    
    public void setSelectedIndex(int index){
        this.selectedIndex = index;
      }
    
    /**
     * Affects pages and loads started afterwards, and taps on existing photo pages, since their
     * handlers read the field on each tap.
     */
    public void setPfofile(boolean isProfile){
        this.isProfile = isProfile;
    }
    
    /**
     * Shows the loaded bitmap in the given view unless the view has since been bound to another
     * URL, and caches it under the URL the load was started with. A null bitmap is ignored.
     */
    class ImageLoaderListener extends SimpleImageLoadingListener
    {
        /**
         * The view to fill and the URL this load was started for; the URL is compared against the
         * view's current tag.
         */
        ImageView imgView;
      String url;
      ImageLoaderListener(ImageView imgView,String url){
      	  this.imgView=imgView;
     	   this.url=url;
      }
      @Override
      public void onLoadingComplete(String imageUri, View view,
              Bitmap loadedImage)
      {
      	   if(loadedImage!=null){
          	   // A null tag means the view was never bound to a photo URL, as with video
          	   // thumbnails, so the image is always shown there.
          	   if (imgView.getTag(R.id.image) == null || url.equals(imgView.getTag(R.id.image)))
          		   imgView.setImageBitmap(loadedImage);
          	   // The scale type is applied even when the bitmap was skipped as stale.
          	   if(!isProfile)
          		   imgView.setScaleType(ImageView.ScaleType.FIT_XY);
          	   // Caches under the URL given at construction, not the imageUri the loader reports.
          	   if(BusinessTopAdapter.this.listener!=null)
      		       BusinessTopAdapter.this.listener.addBitmapToMemoryCache(url, loadedImage);
      	   }
      }
    }
    
	// starts the YouTube player once it reports ready
	private Handler mHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages with what = 1, sent from the ad player's onReady, start playback;
			// msg.obj is the player view that became ready.
			if (msg.what == 1) {
				((YoutubePlayerView) msg.obj).play();
			}
		}
	};

}
