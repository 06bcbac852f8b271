package com.bradevik.android.model;

/**
 * Plain holder of two URL strings, neither parcelable nor XML-mapped.
 */
public class BusinessVideoData{

    /** The VideoURL. */
    public String videoURL;

    /** The ThumbnailURL. */
    public String thumbnailURL;

 
}
