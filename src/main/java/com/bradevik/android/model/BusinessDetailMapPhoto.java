/*
 * Bundles a video URL, a list of photo URLs and an Address so they can be passed between Android
 * components as a Parcelable. The parcel layout is videoUrl, then a 1/0 marker followed by the
 * Address when one is present, then a count followed by that many photo strings.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import java.util.ArrayList;

public class BusinessDetailMapPhoto implements Parcelable {

    /** The string of video url. */
    public String videoUrl;

    /** The arrayList of photo url. */
    public ArrayList<String> photoUrl;

    /** The Address. */
    public Address address;

   /**
    * Starts with an empty list and a blank Address, so a fresh instance parcels with marker 1 and
    * count 0.
    */
   public BusinessDetailMapPhoto() {
        photoUrl = new ArrayList<>();
        address = new Address();
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {

        ParcelUtils.writeStringToParcel(out, videoUrl);
        if (null != address) {
            out.writeInt(1);
            out.writeParcelable(address, arg1);
        } else {
            out.writeInt(0);
        }
        if (photoUrl != null) {
            // count first, the parcel constructor reads it before the urls
            out.writeInt(photoUrl.size());
            for (String s : photoUrl) {
                out.writeString(s);
            }
        } else {
            out.writeInt(0);
        }
    }

    /**
     * The fields start null here. Only a marker of 1 creates address, and only a count of at least
     * 1 creates photoUrl, so a parcel written with a null address or an empty list comes back with
     * that field null. For example, a count of 2 reads two strings into a new list.
     */
    public BusinessDetailMapPhoto(Parcel in) {
        videoUrl = ParcelUtils.readStringFromParcel(in);
        int len = in.readInt();
        if (len == 1) {
            if (null == address) {
                address = new Address();
            }
            address = in.readParcelable(Address.class.getClassLoader());
        }
        len = in.readInt();
        if (len >= 1) {
            if (null == photoUrl) {
                photoUrl = new ArrayList<>();
            }
            for (int i = 0; i < len; i++) {
                photoUrl.add(ParcelUtils.readStringFromParcel(in));
            }
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BusinessDetailMapPhoto> CREATOR = new Parcelable.Creator<BusinessDetailMapPhoto>() {
        public BusinessDetailMapPhoto createFromParcel(Parcel in) {
            return new BusinessDetailMapPhoto(in);
        }

        public BusinessDetailMapPhoto[] newArray(int size) {
            return new BusinessDetailMapPhoto[size];
        }
    };
}
