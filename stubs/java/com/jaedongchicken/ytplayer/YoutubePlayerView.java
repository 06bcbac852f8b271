// Stand-in for the YouTube player view com.jaedongchicken.ytplayer.YoutubePlayerView
// (no registry this build reads serves it: com.jaedongchicken:ytplayer:1.2.0, jar or aar, was asked
// for by name on Maven Central and refused).
package com.jaedongchicken.ytplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaedongchicken.ytplayer.model.YTParams;

/** A YouTube player. No player is available, so the view stays blank and never plays. */
public class YoutubePlayerView extends View {

    private YouTubeListener mListener;

    public YoutubePlayerView(Context context) {
        super(context);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the listener; the player never gets ready, so it is never called. */
    public void initialize(String videoId, YTParams params, YouTubeListener listener) {
        mListener = listener;
    }

    /** Does nothing: there is no player. */
    public void play() {
    }

    /** Does nothing: nothing plays. */
    public void pause() {
    }

    /** The player's states. */
    public enum STATE {
        UNSTARTED, PLAYING
    }

    /** Told about the player's events. */
    public interface YouTubeListener {
        void onReady();

        void onStateChange(STATE state);

        void onPlaybackQualityChange(String quality);

        void onPlaybackRateChange(String rate);

        void onError(String error);

        void onApiChange(String api);

        void onCurrentSecond(double second);

        void onDuration(double duration);

        void logs(String log);
    }
}
