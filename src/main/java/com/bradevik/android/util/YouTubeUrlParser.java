/*
 * Extracts an 11-character video id from a video link, and builds a short share link from an id.
 */
package com.bradevik.android.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YouTubeUrlParser {

    public static String getVideoId(@NonNull String url) {

        String videoId = null;
        // Input of 11 characters or fewer returns null.
        if (!TextUtils.isEmpty(url) && url.length() > 11) {
            // Group 1 takes the 11 word or hyphen characters after v=, youtu.be/, /embed/, /v/ or
            // /shorts/.
            Matcher matcher = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/|/v/|/shorts/)([\\w-]{11})").matcher(url);
            if (matcher.find()) {
                videoId = matcher.group(1);
            } else {
                videoId = url.substring(url.length() - 11).trim();
            }
        }

        return videoId;
    }

    public static String getVideoUrl(@NonNull String videoId) {

        return "https://youtu.be/" + videoId;
    }
}
