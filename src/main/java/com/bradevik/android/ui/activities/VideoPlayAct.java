/*
 * Plays a YouTube video whose URL arrives in the "videoAdUrl" intent extra, using
 * YoutubePlayerView with autoplay on and player controls off. YouTubeUrlParser extracts the video
 * id, which is passed to initialize. When the player reports onReady, a message carrying the view
 * goes to mHanlder, which calls play. The play button is hidden from the start, and clicks on it
 * or on the frame only hide it and log the URL. Without a URL, only a toast is shown.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.jaedongchicken.ytplayer.YoutubePlayerView;
import com.jaedongchicken.ytplayer.model.YTParams;
import com.bradevik.android.R;
import com.bradevik.android.util.YouTubeUrlParser;

/**
 * video play
 */
public class VideoPlayAct extends Activity
{
    private static String TAG = "VideoPlayAct";

    private YoutubePlayerView mVideoView;

    private FrameLayout       mVideoFrame;

    private ImageButton       mPlayButton;

    

    private String mVideoAdUrl;

    /**
     * Created when the activity is constructed, so it handles messages on the main thread; message
     * code 1 carries the player view in obj and starts it, and other codes are ignored.
     */
    private Handler mHanlder = new Handler(){

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what == 1){
                YoutubePlayerView v = (YoutubePlayerView) msg.obj;
                v.play();
            }
        }
        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);
        mVideoAdUrl = getIntent().getStringExtra("videoAdUrl");
        if (!TextUtils.isEmpty(mVideoAdUrl))
        {
            mVideoView = (YoutubePlayerView) findViewById(R.id.video_view);
            mPlayButton = (ImageButton) findViewById(R.id.play_button);
            mPlayButton.setVisibility(View.GONE);

            mVideoFrame = (FrameLayout) findViewById(R.id.video_frame);
            

            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // While a finger is down, the parent is asked not to intercept touches, so
                    // scrolling containers do not take gestures from the player; lifting the
                    // finger releases that. Returning false still lets the view handle the event.
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        mVideoView.getParent().requestDisallowInterceptTouchEvent(false);
                    }else{
                        mVideoView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
            
            YTParams params = new YTParams();
            // YTParams takes these as numbers: autoplay 1 turns it on and controls 0 hides the
            // player controls.
            params.setAutoplay(1);
            params.setControls(0);
            
            // The id parsed from the URL, not the URL itself, is what initialize receives below.
            String id = YouTubeUrlParser.getVideoId(mVideoAdUrl);
            Log.e(TAG, "========="+mVideoAdUrl+id);

            mVideoView.initialize(id, params, new YoutubePlayerView.YouTubeListener(){

                // Other player events, including errors and state changes, are not acted on.
                @Override
                public void onStateChange(YoutubePlayerView.STATE state)
                {
                    
                }

                @Override
                public void onPlaybackQualityChange(String arg)
                {
                    
                }

                @Override
                public void onPlaybackRateChange(String arg)
                {
                    
                }

                @Override
                public void onError(String arg)
                {
                    
                }

                @Override
                public void onApiChange(String arg)
                {
                    
                }

                @Override
                public void onCurrentSecond(double second)
                {
                    
                }

                @Override
                public void onDuration(double duration)
                {
                    
                }

                @Override
                public void logs(String log)
                {
                    
                }

                @Override
                public void onReady()
                {
                    // play is posted through mHanlder so it runs on the main thread rather than
                    // inside this callback.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = mVideoView;
                    mHanlder.sendMessage(msg);
                }
                
            });
            
            mVideoView.requestFocus();

            mVideoFrame.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mPlayButton.setVisibility(View.GONE);
                    Log.e(TAG, "mVideoAdUrl="+mVideoAdUrl);
                }
            });
            mPlayButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mPlayButton.setVisibility(View.GONE);
                    Log.e(TAG, "mVideoAdUrl="+mVideoAdUrl);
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
        // mVideoView is null when no URL was given.
        if(mVideoView != null){
            mVideoView.pause();
        }
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
