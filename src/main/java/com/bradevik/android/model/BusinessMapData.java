/*
 * Carries what a map view needs about one business (name, Address, Contact, lid, context, review,
 * slogan and a reviews switch) across Android components as a Parcelable. writeToParcel and the
 * Parcel constructor share one layout: name, address marker and address, lid, context, contact
 * marker and contact, review, slogan, and finally disableReviews as 1 or 0. Any change must be
 * made in both methods, in the same position.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

public class BusinessMapData implements Parcelable {

    /** The business name. */
    public String name;

    /** The contact. */
    public Contact contact;

    /** The Address. */
    public Address address;

    public String lid;

    public String context;

    public int review;

    public String slogan;

    public boolean disableReviews;

    /**
     * Only address and contact are preset, to empty objects; the strings stay null and review
     * stays 0.
     */
    public BusinessMapData() {
       
        address = new Address();
        contact = new Contact();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, name);

        if (null != address) {
            out.writeInt(1);
            out.writeParcelable(address, flags);
        } else {
            out.writeInt(0);
        }
        ParcelUtils.writeStringToParcel(out, lid);
        ParcelUtils.writeStringToParcel(out, context);
        if (null != contact) {
            out.writeInt(1);
            out.writeParcelable(contact, flags);
        } else {
            out.writeInt(0);
        }
        ParcelUtils.writeIntToParcel(out, review);

        ParcelUtils.writeStringToParcel(out, slogan);
        out.writeInt(disableReviews ? 1 : 0);
    }

    /**
     * A marker other than 1 leaves address or contact null. So a null object written as 0 comes
     * back null, not as the empty instance the no-argument constructor gives.
     */
    public BusinessMapData(Parcel in) {
        name = ParcelUtils.readStringFromParcel(in);
        int len = in.readInt();
        if (len == 1) {
            if (null == address) {
                address = new Address();
            }
            address = in.readParcelable(Address.class.getClassLoader());
        }
        lid = ParcelUtils.readStringFromParcel(in);
        context = ParcelUtils.readStringFromParcel(in);
        len = in.readInt();
        if (len == 1) {
            if (null == contact) {
                contact = new Contact();
            }
            contact = in.readParcelable(Contact.class.getClassLoader());
        }
        review = ParcelUtils.readIntFromPracel(in);
        slogan = ParcelUtils.readStringFromParcel(in);
        disableReviews = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BusinessMapData> CREATOR = new Parcelable.Creator<BusinessMapData>() {
        public BusinessMapData createFromParcel(Parcel in) {
            return new BusinessMapData(in);
        }

        public BusinessMapData[] newArray(int size) {
            return new BusinessMapData[size];
        }
    };

}
