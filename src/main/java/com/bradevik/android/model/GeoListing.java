/*
 * Pairs a tag with an address and contact; only the address has accessors.
 */
package com.bradevik.android.model;

public class GeoListing {
    public String tag;
    public Address address;
    public Contact contact;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
