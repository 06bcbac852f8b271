/*
 * Holds the subset of a station used on the map (name, id as lid, distance, address, contact and
 * products) and moves it between components as a Parcel. The Parcel constructor must read in the
 * order writeToParcel writes: name, address flag and address, lid, contact flag and contact,
 * distance, product count and products.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import java.util.ArrayList;

public class FuelMapData implements Parcelable {
    public String lid;
    public String name;
    public String distance;
    public Address address;
    public Contact contact;
    private ArrayList<FuelProduct> fuelProducts;

    /**
     * The no-arg constructor pre-fills empty Address and Contact objects, while the Parcel
     * constructor leaves either null when its flag is 0.
     */
    public FuelMapData() {
        this.address = new Address();
        this.contact = new Contact();
        this.fuelProducts = new ArrayList<>();
    }

    public FuelMapData(Parcel parcel) {
        this.name = ParcelUtils.readStringFromParcel(parcel);
        int addressFlag = parcel.readInt();
        if (addressFlag == 1) {
            if (this.address == null) {
                this.address = new Address();
            }
            // readParcelable replaces whatever object was assigned just above.
            this.address = parcel.readParcelable(Address.class.getClassLoader());
        }

        this.lid = ParcelUtils.readStringFromParcel(parcel);
        int contactFlag = parcel.readInt();
        if (contactFlag == 1) {
            if (this.contact == null) {
                this.contact = new Contact();
            }
            this.contact = parcel.readParcelable(Contact.class.getClassLoader());
        }
        this.distance = ParcelUtils.readStringFromParcel(parcel);

        // The list is always created, so a null list on the writer side, sent as count 0, comes
        // back empty.
        this.fuelProducts = new ArrayList<>();
        int productCount = parcel.readInt();
        for (int index = 0; index < productCount; index++) {
            FuelProduct product = parcel.readParcelable(FuelProduct.class.getClassLoader());
            this.fuelProducts.add(product);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, this.name);
        if (this.address != null) {
            dest.writeInt(1);
            dest.writeParcelable(this.address, flags);
        } else {
            dest.writeInt(0);
        }
        ParcelUtils.writeStringToParcel(dest, this.lid);
        if (this.contact != null) {
            dest.writeInt(1);
            dest.writeParcelable(this.contact, flags);
        } else {
            dest.writeInt(0);
        }
        ParcelUtils.writeStringToParcel(dest, this.distance);
        if (fuelProducts != null) {
            dest.writeInt(fuelProducts.size());
            for (int index = 0; index < fuelProducts.size(); index++) {
                dest.writeParcelable(fuelProducts.get(index), flags);
            }
        } else {
            dest.writeInt(0);
        }
    }

    public static final Creator<FuelMapData> CREATOR = new Creator<FuelMapData>() {
        public FuelMapData createFromParcel(Parcel in) {
            return new FuelMapData(in);
        }

        public FuelMapData[] newArray(int size) {
            return new FuelMapData[size];
        }
    };

    public ArrayList<FuelProduct> getFuelProducts() {
        return fuelProducts;
    }

    /**
     * Replaces the list reference without copying; the caller's list is shared.
     */
    public void setFuelProduct(ArrayList<FuelProduct> fuelProducts) {
        this.fuelProducts = fuelProducts;
    }
}
