package com.bradevik.android.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class YouTubeUrlParser {

    public static String getVideoId(@NonNull String url) {

        String videoId = null;
        if (!TextUtils.isEmpty(url) && url.length() > 11) {
            videoId = url.substring(url.length() - 11).trim();
        }

        return videoId;
    }

    public static String getVideoUrl(@NonNull String videoId) {

        return "https://youtu.be/" + videoId;
    }
}
