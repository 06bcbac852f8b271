package com.bradevik.android.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

/**
 * "My Bradevik" request on the user's saved items. operation: 2 add business, 3 delete business,
 * 4 list businesses, 5 add person, 6 delete person, 7 list people, 14 list reviews, 15 delete
 * review. Travels in Intents under "com.bradevik.android.activites.myspCommand".
 */
public class MySPCommand extends SearchCommand implements Parcelable {

    public static final Parcelable.Creator<MySPCommand> CREATOR = new Parcelable.Creator<MySPCommand>() {

        @Override
        public MySPCommand createFromParcel(Parcel source) {
            return new MySPCommand(source);
        }

        @Override
        public MySPCommand[] newArray(int size) {
            return new MySPCommand[size];
        }
    };

    public int operation;

    /** Consumer id of the signed-in user. */
    public String userId;

    /** Listing id of the business. */
    public String lid;

    /** The person's phone (the key of a saved person). */
    public String phone;
    public String firstName;
    public String lastName;
    public String street;
    public String city;
    public String state;
    public String zipCode;
    public String latitude;
    public String longitude;

    public MySPCommand() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public MySPCommand(Parcel in) {
        super(in);
        operation = in.readInt();
        userId = ParcelUtils.readStringFromParcel(in);
        lid = ParcelUtils.readStringFromParcel(in);
        phone = ParcelUtils.readStringFromParcel(in);
        firstName = ParcelUtils.readStringFromParcel(in);
        lastName = ParcelUtils.readStringFromParcel(in);
        street = ParcelUtils.readStringFromParcel(in);
        city = ParcelUtils.readStringFromParcel(in);
        state = ParcelUtils.readStringFromParcel(in);
        zipCode = ParcelUtils.readStringFromParcel(in);
        latitude = ParcelUtils.readStringFromParcel(in);
        longitude = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(operation);
        ParcelUtils.writeStringToParcel(dest, userId);
        ParcelUtils.writeStringToParcel(dest, lid);
        ParcelUtils.writeStringToParcel(dest, phone);
        ParcelUtils.writeStringToParcel(dest, firstName);
        ParcelUtils.writeStringToParcel(dest, lastName);
        ParcelUtils.writeStringToParcel(dest, street);
        ParcelUtils.writeStringToParcel(dest, city);
        ParcelUtils.writeStringToParcel(dest, state);
        ParcelUtils.writeStringToParcel(dest, zipCode);
        ParcelUtils.writeStringToParcel(dest, latitude);
        ParcelUtils.writeStringToParcel(dest, longitude);
    }
}
