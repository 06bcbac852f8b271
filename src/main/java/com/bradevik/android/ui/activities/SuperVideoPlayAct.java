/*
 * Plays a video from the "videoUrl" intent extra in a VideoView, with a tappable frame and a play
 * button overlay. Tapping the frame pauses playback and shows the button, or hides the button and
 * starts playback. The button itself always hides and starts. When playback ends, the URI is
 * loaded again so the button can replay the same video. With no URL, only a toast is shown and no
 * views or listeners are set up.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.bradevik.android.R;

/**
 * video play
 */
public class SuperVideoPlayAct extends Activity
{
    private static String TAG = "SuperVideoPlayAct";

    private VideoView        mVideoView;

    private RelativeLayout   mVideoFrame;

    private ImageButton      mPlayButton;

    private String           mVideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_video_view);
        mVideoUrl = getIntent().getStringExtra("videoUrl");
        // Views are looked up only when a URL is present, so mVideoView stays null otherwise;
        // onStop checks for that.
        if (!TextUtils.isEmpty(mVideoUrl))
        {
            mVideoView = (VideoView) findViewById(R.id.video_view);
            mPlayButton = (ImageButton) findViewById(R.id.play_button);
            mVideoView.setVideoURI(Uri.parse(mVideoUrl));
            mVideoFrame = (RelativeLayout) findViewById(R.id.video_frame);
            mVideoView.requestFocus();
            mVideoFrame.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mVideoView.isPlaying())
                    {
                        mVideoView.pause();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mVideoView.getLayoutParams();
                        // Centres the video in its parent every time it is paused.
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mVideoView.setLayoutParams(params);
                        mPlayButton.setVisibility(View.VISIBLE);
                    } else
                    {
                        mPlayButton.setVisibility(View.GONE);
                        mVideoView.start();
                    }
                }
            });
            mPlayButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mPlayButton.setVisibility(View.GONE);
                    mVideoView.start();
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // Stopping playback drops the loaded video, so the URI is set again to let the
                    // play button start it from the beginning.
                    mVideoView.stopPlayback();
                    mVideoView.setVideoURI(Uri.parse(mVideoUrl));
                    mPlayButton.setVisibility(View.VISIBLE);
                }

            });
            mVideoView.setSoundEffectsEnabled(true);
        } else
        {
            Toast.makeText(this, "data error", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        if (mVideoView != null)
        {
            // Pauses playback whenever the activity is no longer visible.
            mVideoView.pause();
        }
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
