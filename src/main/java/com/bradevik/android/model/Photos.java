/*
 * Parcelable list of Photo objects, also filled by Simple XML from inline photo elements or from a
 * JSON object whose photo key holds an array. The Parcel form is a count followed by each photo
 * written with writeParcelable, and the Parcel constructor reads that count and then that many
 * photos.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "photos", strict = false)
public class Photos implements Parcelable {

    @ElementList(inline = true, name = "photo", required = false)
    public ArrayList<Photo> mPhotos;

    public Photos(Parcel in) {
        mPhotos = new ArrayList<Photo>();
        // A null list was written as count 0, so it comes back as an empty, non-null list.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Passes Photo's class loader so readParcelable can find the Photo CREATOR.
            Photo p = in.readParcelable(Photo.class.getClassLoader());
            mPhotos.add(p);
        }
    }

    public Photos() {
        mPhotos = new ArrayList<Photo>();
    }

    public Photos(JSONObject jObj) throws JSONException {

        // Without a photo key the list stays null, unlike the other two constructors, which always
        // create it.
        if (jObj.has("photo")) {

            mPhotos = new ArrayList<Photo>();
            JSONArray photoArr = jObj.getJSONArray("photo");
            if (photoArr.length() > 0) {
                for (int i = 0; i < photoArr.length(); i++) {
                    Photo p = new Photo(photoArr.getJSONObject(i));
                    mPhotos.add(p);
                }
            }

        }
    }

    public static final Parcelable.Creator<Photos> CREATOR = new Parcelable.Creator<Photos>() {

        public Photos createFromParcel(Parcel source) {
            return new Photos(source);
        }

        public Photos[] newArray(int size) {
            return new Photos[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (mPhotos != null) {
            dest.writeInt(mPhotos.size());
            for (int i = 0; i < mPhotos.size(); i++) {
                dest.writeParcelable(mPhotos.get(i), flags);
            }
        } else {
            dest.writeInt(0);
        }
    }
}
