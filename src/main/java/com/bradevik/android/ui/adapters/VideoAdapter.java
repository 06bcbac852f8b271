/*
 * Pager adapter holding at most one page, a video player for the URL given to the constructor.
 * instantiateItem inflates the page, loads the URL into the VideoView, and wires three handlers
 * that share the page's views through fields. Tapping the frame toggles between pause and play,
 * and the play button starts playback. When the video finishes, the URL is reloaded and the play
 * button is shown again.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bradevik.android.R;

public class VideoAdapter extends PagerAdapter {

	private static final String TAG = "VideoAdapter";
	private View view;
	private Context context;
	private VideoView mVideoView;
	private String mVideoUrl;
	private ImageButton mPlayButton;
	private RelativeLayout mVideoFrame;
	
	private MediaController mediaController = null;
	
	public VideoAdapter(Context ctx, String image) {
		context = ctx;
		// The image argument is kept as the video URL; a null value makes the pager empty.
		mVideoUrl = image;
	}

	@Override
	public int getCount() {
		int count = 0;
		if(mVideoUrl != null){
			count = 1;
		}
		return count;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page key returned by instantiateItem is the page view itself, so an identity
		// comparison matches them.
		return arg0 == ((View) arg1);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With a null URL getCount is 0, so the pager has no page to request; null is returned in
		// that case.
		if(mVideoUrl != null){			
			view = LayoutInflater.from(context).inflate(R.layout.movie_video_view, null);
			mVideoView = (VideoView)view.findViewById(R.id.video_view);
			mPlayButton = (ImageButton)view.findViewById(R.id.play_button);
			
			mVideoView.setVideoURI(Uri.parse(mVideoUrl));
			mVideoFrame = (RelativeLayout)view.findViewById(R.id.video_frame);
            mVideoView.requestFocus();            
            
            mVideoFrame.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					if(mVideoView.isPlaying()){
						mVideoView.pause();						
						// On pause the video view is centred in its parent and the play button is
						// shown again.
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mVideoView.getLayoutParams();
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						mVideoView.setLayoutParams(layoutParams);
						mPlayButton.setVisibility(View.VISIBLE);
					} else {
						mPlayButton.setVisibility(View.GONE);
						mVideoView.start();						
					}
				}
			});
            
            mPlayButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					mPlayButton.setVisibility(View.GONE);
					mVideoView.start();
				}
			});
            
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {				
				@Override
				public void onCompletion(MediaPlayer mp) {					
					mVideoView.stopPlayback();
					// stopPlayback releases the player, so the URI is set again; the next start
					// then plays from the beginning.
					mVideoView.setVideoURI(Uri.parse(mVideoUrl));
					mPlayButton.setVisibility(View.VISIBLE);
				}

			});
			
			mVideoView.setSoundEffectsEnabled(true);
			((ViewPager) container).addView(view);
			// The view is added to the container as well as returned, since the returned object is
			// the key that isViewFromObject compares against.
			return view;
		}
		
		return null;
	}
}
