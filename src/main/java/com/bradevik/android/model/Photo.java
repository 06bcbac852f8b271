/*
 * Photo metadata that can be filled by Simple XML, by a JSON object or from a Parcel, and written
 * back to a Parcel. writeToParcel writes the id, four strings, two ints and the report flag in a
 * fixed order, and the Parcel constructor reads them back in that same order, so both must change
 * together. The JSON constructor reads only id, caption, fullsize, thumbnail and allowReport, so
 * user and the fullsize dimensions keep their defaults there.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "photo", strict = false)
public class Photo implements Parcelable {

    @Element(name = "id", required = false)
    private int mId;
    
    @Element(name = "user", required = false)
    private String mUser;

    @Element(name = "caption", required = false)
    private String mCaption;

    @Element(name = "fullsize", required = false)
    private String mFullsize;

    @Element(name = "thumbnail", required = false)
    private String mThumbnail;

    @Element(name = "fullsizewidth", required = false)
    private int mFullsizeWidth;

    @Element(name = "fullsizeheight", required = false)
    private int mFullsizeHeight;

    @Element(name = "allowReport", required = false)
    private boolean reportPhotoFlag;

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {

        @Override
        public Photo createFromParcel(Parcel source) {

            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public Photo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the strings and the two
     * dimensions go through the ParcelUtils helpers on both sides, so their encoding is whatever
     * those helpers use.
     */
    public Photo(Parcel in) {
        mId = in.readInt();
        mUser = ParcelUtils.readStringFromParcel(in);
        mCaption = ParcelUtils.readStringFromParcel(in);
        mFullsize = ParcelUtils.readStringFromParcel(in);
        mThumbnail = ParcelUtils.readStringFromParcel(in);
        mFullsizeWidth = ParcelUtils.readIntFromPracel(in);
        mFullsizeHeight = ParcelUtils.readIntFromPracel(in);
        // The flag travels as an int: 1 reads as true and any other value as false.
        reportPhotoFlag = in.readInt() == 1;
    }

    /**
     * Keys that are missing leave the field at its default of 0, null or false.
     */
    public Photo(JSONObject jObj) throws JSONException {
        if (jObj.has("id")) {
            mId = jObj.getInt("id");
        }

        if (jObj.has("caption")) {
            mCaption = jObj.getString("caption");
        }

        if (jObj.has("fullsize")) {
            mFullsize = jObj.getString("fullsize");
        }

        if (jObj.has("thumbnail")) {
            mThumbnail = jObj.getString("thumbnail");
        }

        if (jObj.has("allowReport")) {
            reportPhotoFlag = jObj.getBoolean("allowReport");
        }

    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        ParcelUtils.writeStringToParcel(dest, mUser);
        ParcelUtils.writeStringToParcel(dest, mCaption);
        ParcelUtils.writeStringToParcel(dest, mFullsize);
        ParcelUtils.writeStringToParcel(dest, mThumbnail);

        ParcelUtils.writeIntToParcel(dest, mFullsizeWidth);
        ParcelUtils.writeIntToParcel(dest, mFullsizeHeight);
        // Written as 1 or 0 because the Parcel constructor compares the int with 1.
        dest.writeInt(reportPhotoFlag ? 1 : 0);
    }

    public String getFullsize() {
        return mFullsize;
    }

    public String getThumbNail() {

        return mThumbnail;
    }

    public int getPhotoId() {
        return mId;
    }

    public boolean isReportingEnabled() {
        return reportPhotoFlag;
    }

}
