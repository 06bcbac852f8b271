/*
 * Video player view that inflates the video_view layout into itself and loads a video and a
 * thumbnail from the URL strings given to the constructor. It switches between two states:
 * thumbnail plus play button shown over the video, or overlays hidden while the video plays. A tap
 * on the frame pauses or resumes, the play button only starts, and the completion listener resets
 * the player and shows the overlays again so the clip can be replayed.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bradevik.android.R;

public class BusinessDetailVideoView extends RelativeLayout {
	private static final String TAG = "BusinessDetailVideoView";
	private String mVideoUrl;
	private VideoView mVideoView;
	private View view;
	private FrameLayout mVideoFrame;
	private String mThumbnailUrl;
	private ImageView mThumbnailView;
	private ImageButton mPlayButton;

	public BusinessDetailVideoView(final Context context, String VideoUrl, String ThumbnailUrl) {
		super(context);
		mVideoUrl = VideoUrl;
		mThumbnailUrl=ThumbnailUrl;
		
		initUI(context);
		
	}
	
	private void initUI(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.video_view, this);
		
		mVideoView = (VideoView) view.findViewById(R.id.video_view);
		mThumbnailView = (ImageView)view.findViewById(R.id.video_preview_img_view);
		mPlayButton = (ImageButton)view.findViewById(R.id.play_button);
		mVideoView.setVideoURI(Uri.parse(mVideoUrl));	
		
		Log.e(TAG, "mVideoUrl="+mVideoUrl);


		Log.e(TAG, "mThumbnailUrl="+mThumbnailUrl);
		mThumbnailView.setImageURI(Uri.parse(mThumbnailUrl));
		mVideoFrame = (FrameLayout) view.findViewById(R.id.video_frame);
		// Gives the video view focus so it can receive key events.
		mVideoView.requestFocus();
		
		mVideoFrame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing re-centers the video in its parent and brings the play button and
				// thumbnail back over it.
				if(mVideoView.isPlaying()) {
					mVideoView.pause();
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
					param.addRule(RelativeLayout.CENTER_IN_PARENT);
					mVideoView.setLayoutParams(param);
					mPlayButton.setVisibility(View.VISIBLE);
					mThumbnailView.setVisibility(View.VISIBLE);
				}else{
					// Covers both first start and resume after a pause: overlays are hidden before
					// playback begins.
					mThumbnailView.setVisibility(View.GONE);
					mPlayButton.setVisibility(View.GONE);
					mVideoView.start();
				}
			}
		});

        mPlayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mThumbnailView.setVisibility(View.GONE);
				mPlayButton.setVisibility(View.GONE);
				mVideoView.start();
			}
		});
        
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				// stopPlayback releases the player, so the URI is set again here for the next
				// start to have a source.
				mVideoView.stopPlayback();
				mVideoView.setVideoURI(Uri.parse(mVideoUrl));
				mPlayButton.setVisibility(View.VISIBLE);
				mThumbnailView.setVisibility(View.VISIBLE);
			}
		});
        
        mVideoView.setSoundEffectsEnabled(true);
		
	}
	

}
