/*
 * Models one fuel station, filled by Simple XML from a station element, by the JSON constructor
 * from an equivalent object, or from a Parcel, and turned back into a Parcel or into small JSON
 * strings for map display. The Parcel constructor and writeToParcel share one fixed field order,
 * with int flags of 1 or 0 marking nullable nested objects and an int count before the products.
 * Nested products and services are built by their own JSON and Parcel code, so changes to those
 * classes carry over here. The JSON serializers read address coordinates and optionally one
 * product's price.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.ParcelUtils;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the XML carry elements and attributes with no matching field; every field is
 * optional, so absent ones stay null.
 */
@Root(name = "station", strict = false)
public class FuelListing implements Parcelable {
    @Element(required = false)
    private String id;
    @Element(required = false)
    private String name;
    @Element(required = false)
    private String brand;
    @Element(required = false)
    private String distance;
    @Element(required = false)
    private String services;
    @Element(required = false)
    private String fastFood;
    @Element(required = false)
    private String soldProducts;
    @Element(name = "servicesAvailable", required = false)
    public ServicesAvailable servicesAvailable;
    @Element(required = false)
    public Address address;
    @Element(required = false)
    private Contact contact;
    /**
     * inline = true reads repeated product elements directly under station, with no wrapping list
     * element.
     */
    @ElementList(required = false, inline = true, name = "product")
    private ArrayList<FuelProduct> fuelProducts;

    /**
     * Only this constructor starts with an empty product list; the JSON constructor leaves
     * fuelProducts null when the object has no product key.
     */
    public FuelListing() {
        this.fuelProducts = new ArrayList<FuelProduct>();
    }

    /**
     * Reads each key only when present, so missing keys leave fields null; fastFood and
     * soldProducts are never read here. A present key of the wrong JSON type throws JSONException.
     */
    public FuelListing(JSONObject fuelListing) throws JSONException {
        if (fuelListing.has("id")) {
            // The id is nested: {"id":{"value":"42"}} sets id to "42".
            this.id = fuelListing.getJSONObject("id").getString("value");
        }
        if (fuelListing.has("name")) {
            this.name = fuelListing.getString("name");
        }
        if (fuelListing.has("brand")) {
            this.brand = fuelListing.getString("brand");
        }

        if (fuelListing.has("contact")) {
            this.contact = new Contact(fuelListing.getJSONObject("contact"));
        }

        if (fuelListing.has("address")) {
            this.address = new Address(fuelListing.getJSONObject("address"));
        }
        if (fuelListing.has("distance")) {
            this.distance = fuelListing.getString("distance");
        }

        if (fuelListing.has("services")) {
            this.services = fuelListing.getString("services");
        }

        if (fuelListing.has("servicesAvailable")) {
            this.servicesAvailable = new ServicesAvailable(fuelListing.getJSONObject("servicesAvailable"));
        }

        if (fuelListing.has("product")) {
            // An empty product array still leaves an empty, non-null list.
            this.fuelProducts = new ArrayList<FuelProduct>();
            JSONArray products = fuelListing.getJSONArray("product");
            if (products.length() > 0) {
                int count = products.length();
                for (int index = 0; index < count; index++) {
                    FuelProduct product = new FuelProduct(products.getJSONObject(index));
                    this.fuelProducts.add(product);
                }
            }
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, name, brand, address flag and
     * address, contact flag and contact, four strings, product count and products, then the
     * services flag and services. Any reorder on one side corrupts every field after it.
     */
    public FuelListing(Parcel in) {
        this.id = ParcelUtils.readStringFromParcel(in);
        this.name = ParcelUtils.readStringFromParcel(in);
        this.brand = ParcelUtils.readStringFromParcel(in);
        // A flag of 1 means writeToParcel wrote an Address; any other value leaves address null.
        int addressFlag = in.readInt();
        if (addressFlag == 1) {
            this.address = in.readParcelable(Address.class.getClassLoader());
        }

        int contactFlag = in.readInt();
        if (contactFlag == 1) {
            this.contact = in.readParcelable(Contact.class.getClassLoader());
        }
        this.distance = ParcelUtils.readStringFromParcel(in);
        this.services = ParcelUtils.readStringFromParcel(in);
        this.fastFood = ParcelUtils.readStringFromParcel(in);
        this.soldProducts = ParcelUtils.readStringFromParcel(in);

        // The list is always non-null after unparcelling, even when the writer had a null list,
        // because a null list is written as count 0.
        this.fuelProducts = new ArrayList<FuelProduct>();
        int productCount = in.readInt();
        for (int index = 0; index < productCount; index++) {
            FuelProduct product = (FuelProduct) in.readParcelable(FuelProduct.class.getClassLoader());
            this.fuelProducts.add(product);
        }
        // Only ServicesAvailable.service crosses the parcel; the wrapper object is rebuilt around
        // that list.
        int servicesFlag = in.readInt();
        if (servicesFlag == 1) {
            this.servicesAvailable = new ServicesAvailable();
            this.servicesAvailable.service = in.createTypedArrayList(FuelService.CREATOR);
        }
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<FuelListing> CREATOR = new Creator<FuelListing>() {
        public FuelListing createFromParcel(Parcel in) {
            return new FuelListing(in);
        }

        public FuelListing[] newArray(int size) {
            return new FuelListing[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, this.id);
        ParcelUtils.writeStringToParcel(dest, this.name);
        ParcelUtils.writeStringToParcel(dest, this.brand);
        if (this.address != null) {
            dest.writeInt(1);
            dest.writeParcelable(this.address, flags);
        } else {
            dest.writeInt(0);
        }
        if (this.contact != null) {
            dest.writeInt(1);
            dest.writeParcelable(this.contact, flags);
        } else {
            dest.writeInt(0);
        }
        ParcelUtils.writeStringToParcel(dest, this.distance);
        ParcelUtils.writeStringToParcel(dest, this.services);
        ParcelUtils.writeStringToParcel(dest, this.fastFood);
        ParcelUtils.writeStringToParcel(dest, this.soldProducts);
        // A null product list is written as count 0, matching the reader, which then builds an
        // empty list.
        if (fuelProducts != null) {
            dest.writeInt(fuelProducts.size());
            for (int index = 0; index < fuelProducts.size(); index++) {
                dest.writeParcelable(fuelProducts.get(index), flags);
            }
        } else {
            dest.writeInt(0);
        }
        if (this.servicesAvailable != null) {
            dest.writeInt(1);
            // writeTypedList writes the list size then each FuelService through its own
            // writeToParcel; createTypedArrayList on the read side reverses it.
            dest.writeTypedList(this.servicesAvailable.service);
        } else {
            dest.writeInt(0);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public String getFastFood() {
        return fastFood;
    }

    public void setFastFood(String fastFood) {
        this.fastFood = fastFood;
    }

    public String getSoldProducts() {
        return soldProducts;
    }

    public void setSoldProducts(String soldProducts) {
        this.soldProducts = soldProducts;
    }

    public ArrayList<FuelProduct> getFuelProducts() {
        return fuelProducts;
    }

    public void setFuelProducts(ArrayList<FuelProduct> fuelProducts) {
        this.fuelProducts = fuelProducts;
    }

    /**
     * Requires a non-null address since its fields are read directly. String.valueOf turns a null
     * name into the text null before quoting, so a null name gives {"name":"null",...}. Latitude
     * and longitude are appended as raw, unquoted values.
     */
    public String jsonSerializer() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"name\":");
        builder.append(JSONObject.quote(String.valueOf(this.name)));
        builder.append(",\"address\":");
        builder.append(JSONObject.quote(String.valueOf(this.address.toStringwozip())));
        builder.append(",\"latitude\":");
        builder.append(this.address.latitude);
        builder.append(",\"longitude\":");
        builder.append(this.address.longitude);
        builder.append("}");
        return builder.toString();
    }

    /**
     * When addLid is true the listing id is added as "lid". Price fields are added only for a product
     * whose name equals fuelParam ignoring case. A null fuelParam never matches.
     */
    public String jsonSerializer(boolean addLid, String fuelParam, float minPrice, float maxPrice) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"name\":");
        builder.append(JSONObject.quote(String.valueOf(this.name)));
        builder.append(",\"address\":");
        builder.append(JSONObject.quote(String.valueOf(this.address.toStringwozip())));
        builder.append(",\"latitude\":");
        builder.append(this.address.latitude);
        builder.append(",\"longitude\":");
        builder.append(this.address.longitude);
        // The id is wrapped in quotes without escaping, so id 42 yields ,"lid":"42".
        if (addLid) {
            builder.append(",\"lid\":\"");
            builder.append(this.id);
            builder.append("\"");
        }
        if (this.fuelProducts != null && this.fuelProducts.size() > 0) {
            for (FuelProduct fp : this.fuelProducts) {
                if (fp != null) {
                    // Case-insensitive match, so fuelParam "diesel" matches product "Diesel". A
                    // product price of 0 or less adds nothing.
                    if (fp.getName().equalsIgnoreCase(fuelParam)) {
                        if (fp.getPrice() > 0.0) {
                            // formatPrice fills priceIntegral lazily and stores it on the product,
                            // so this call changes the FuelProduct; for price 3.459 the output
                            // gains ,"priceIntegral":"345".
                            if (StringUtils.isEmpty(fp.getPriceIntegral())) {
                                fp.formatPrice();
                            }
                            builder.append(",\"priceIntegral\":");
                            builder.append("\"" + fp.getPriceIntegral() + "\"");
                            builder.append(",\"colorCode\":");
                            // The colour string comes from ViewUtils.getColorCode given this price
                            // and the caller's min and max prices.
                            String colorCode = ViewUtils.getColorCode(fp.getPrice(), minPrice, maxPrice);
                            builder.append("\"" + colorCode + "\"");
                        }
                    }
                }
            }
        }
        builder.append("}");
        return builder.toString();
    }
}
