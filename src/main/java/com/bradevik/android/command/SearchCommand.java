package com.bradevik.android.command;

import android.os.Parcel;

import com.bradevik.android.model.Address;

/**
 * Base of the search commands run by BaseSearchTask: holds the location the search is made for.
 * The Parcelable subclasses write this address first and read it back through SearchCommand(Parcel).
 */
public abstract class SearchCommand {

    /** Location of the search; BaseSearchTask replaces it with the current location before a run. */
    public Address address;

    protected SearchCommand() {
    }

    /** Reads the address written by {@link #writeToParcel(Parcel, int)}. */
    protected SearchCommand(Parcel in) {
        address = in.readParcelable(Address.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    /** Writes the address; Parcelable subclasses call this before writing their own fields. */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(address, flags);
    }
}
