/*
 * Represents a theater record that can be filled three ways: by Simple XML from the optional
 * children of a theater element, by the JSON constructor, or by the Parcel constructor.
 * writeToParcel and the Parcel constructor share one fixed field order. Each nested Parcelable
 * (address, contact, pricing, showtimeTicketing) is preceded by an int marker, 1 when present and
 * 0 when null. jsonSerializer writes a short JSON string of name, address text and coordinates,
 * optionally with the id.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Model class for Theater data
 * 
 */
@Root(name = "theater", strict = false)
public class Theater implements Parcelable {
    @Element(required = false)
    public String id;

    @Element(required = false)
    public String name;

    @Element(required = false)
    public Address address;

    @Element(required = false)
    public Contact contact;

    @Element(required = false)
    public String distance;

    @Element(required = false)
    public String showtimes;

    @Element(required = false)
    public String movieurl;

    @Element(required = false)
    public String moreinfourl;

    @Element(required = false)
    public String ticketsurl;

    @Element(required = false)
    public String features;

    @Element(required = false)
    public String ticketing;

    /**
     * Only XML binding and parcelling fill this field; the JSON constructor has no branch for it,
     * so a theater built from JSON leaves it null.
     */
    @Element(required = false)
    public String closedReason;

    @Element(required = false)
    public String location;

    @Element(required = false)
    public String screens;

    @Element(required = false)
    public String seating;

    @Element(required = false)
    public String sound;
    
    @Element(required = false)
    public Pricing pricing;

    /**
     * Private, unlike the other fields, so callers reach it through getShowtimeTicketing and
     * setShowtimeTicketing; Simple XML still binds it through the annotation by reflection.
     */
    @Element(required = false)
    private ShowtimeTicketing showtimeTicketing;

    public Theater() {
    }

    /**
     * Copies each key present in the object; absent keys leave the field null. getString turns
     * non-string values such as numbers into text. getJSONObject throws JSONException when the
     * value is not an object.
     */
    public Theater(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("id")) {
            this.id = jsonObject.getString("id");
        }
        if (jsonObject.has("name")) {
            this.name = jsonObject.getString("name");
        }
        if (jsonObject.has("address")) {
            this.address = new Address(jsonObject.getJSONObject("address"));
        }
        if (jsonObject.has("contact")) {
            this.contact = new Contact(jsonObject.getJSONObject("contact"));
        }
        if (jsonObject.has("distance")) {
            this.distance = jsonObject.getString("distance");
        }
        if (jsonObject.has("showtimes")) {
            this.showtimes = jsonObject.getString("showtimes");
        }
        // The value is read as text and parsed again as JSON, so a nested object or a string
        // holding JSON both work. Its value member becomes the URL, e.g. {"name":"a","value":"b"}
        // gives b, and a missing value member gives an empty string.
        if (jsonObject.has("movieurl")) {
            this.movieurl = new JSONObject(jsonObject.getString("movieurl"))
                    .optString("value", "");
        }
        // Unwrapped the same way as movieurl.
        if (jsonObject.has("moreinfourl")) {
            this.moreinfourl = new JSONObject(jsonObject.getString("moreinfourl"))
                    .optString("value", "");
        }
        if (jsonObject.has("ticketsurl")) {
            this.ticketsurl = new JSONObject(jsonObject.getString("ticketsurl"))
                    .optString("value", "");
        }
        if (jsonObject.has("ticketing")) {
            this.ticketing = jsonObject.getString("ticketing");
        }
        if (jsonObject.has("features")) {
            this.features = jsonObject.getString("features");
        }
        if (jsonObject.has("location")) {
            this.location = jsonObject.getString("location");
        }
        if (jsonObject.has("screens")) {
            this.screens = jsonObject.getString("screens");
        }
        if (jsonObject.has("seating")) {
            this.seating = jsonObject.getString("seating");
        }
        if (jsonObject.has("sound")) {
            this.sound = jsonObject.getString("sound");
        }
        // Nested objects are built by their own JSON constructors from the sub-object.
        if (jsonObject.has("showtimeTicketing")) {
            this.showtimeTicketing = new ShowtimeTicketing(
                    jsonObject.getJSONObject("showtimeTicketing"));
        }
        if (jsonObject.has("pricing")) {
            this.pricing = new Pricing(jsonObject.getJSONObject("pricing"));
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes. For each nested object, a marker of 1
     * means a parcelable follows and any other value leaves the field null. Reordering only one
     * side shifts every later read.
     */
    public Theater(Parcel in) {
        this.id = ParcelUtils.readStringFromParcel(in);
        this.name = ParcelUtils.readStringFromParcel(in);
        if (in.readInt() == 1) {
            this.address = in.readParcelable(Address.class.getClassLoader());
        }
        if (in.readInt() == 1) {
            this.contact = in.readParcelable(Contact.class.getClassLoader());
        }
        this.distance = ParcelUtils.readStringFromParcel(in);
        this.showtimes = ParcelUtils.readStringFromParcel(in);
        this.movieurl = ParcelUtils.readStringFromParcel(in);
        this.moreinfourl = ParcelUtils.readStringFromParcel(in);
        this.ticketsurl = ParcelUtils.readStringFromParcel(in);
        this.features = ParcelUtils.readStringFromParcel(in);
        this.ticketing = ParcelUtils.readStringFromParcel(in);
        this.closedReason = ParcelUtils.readStringFromParcel(in);
        this.location = ParcelUtils.readStringFromParcel(in);
        this.screens = ParcelUtils.readStringFromParcel(in);
        this.seating = ParcelUtils.readStringFromParcel(in);
        this.sound = ParcelUtils.readStringFromParcel(in);
        // Pricing comes before showtimeTicketing here and in writeToParcel; the JSON constructor
        // reads them the other way round, which is harmless because JSON is read by key.
        if (in.readInt() == 1) {
            this.pricing = in.readParcelable(Pricing.class.getClassLoader());
        }
        if (in.readInt() == 1) {
            this.showtimeTicketing = in.readParcelable(
                    ShowtimeTicketing.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go through the ParcelUtils helpers that the Parcel constructor reads back with. A
     * non-null nested object writes 1 and then the parcelable; a null one writes a lone 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, this.id);
        ParcelUtils.writeStringToParcel(dest, this.name);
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
        ParcelUtils.writeStringToParcel(dest, this.showtimes);
        ParcelUtils.writeStringToParcel(dest, this.movieurl);
        ParcelUtils.writeStringToParcel(dest, this.moreinfourl);
        ParcelUtils.writeStringToParcel(dest, this.ticketsurl);
        ParcelUtils.writeStringToParcel(dest, this.features);
        ParcelUtils.writeStringToParcel(dest, this.ticketing);
        ParcelUtils.writeStringToParcel(dest, this.closedReason);
        ParcelUtils.writeStringToParcel(dest, this.location);
        ParcelUtils.writeStringToParcel(dest, this.screens);
        ParcelUtils.writeStringToParcel(dest, this.seating);
        ParcelUtils.writeStringToParcel(dest, this.sound);
        if (this.pricing != null) {
            dest.writeInt(1);
            dest.writeParcelable(this.pricing, flags);
        } else {
            dest.writeInt(0);
        }
        if (this.showtimeTicketing != null) {
            dest.writeInt(1);
            dest.writeParcelable(this.showtimeTicketing, flags);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Android looks up this static field to recreate Theater objects from a Parcel; it delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<Theater> CREATOR = new Parcelable.Creator<Theater>() {
        @Override
        public Theater createFromParcel(Parcel source) {
            return new Theater(source);
        }

        @Override
        public Theater[] newArray(int size) {
            return new Theater[size];
        }
    };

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

    public String getShowtimes() {
        return showtimes;
    }

    public void setShowtimes(String showtimes) {
        this.showtimes = showtimes;
    }

    public String getMovieurl() {
        return movieurl;
    }

    public void setMovieurl(String movieurl) {
        this.movieurl = movieurl;
    }

    public String getMoreinfourl() {
        return moreinfourl;
    }

    public void setMoreinfourl(String moreinfourl) {
        this.moreinfourl = moreinfourl;
    }

    public String getTicketsurl() {
        return ticketsurl;
    }

    public void setTicketsurl(String ticketsurl) {
        this.ticketsurl = ticketsurl;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getTicketing() {
        return ticketing;
    }

    public void setTicketing(String ticketing) {
        this.ticketing = ticketing;
    }

    public String getClosedReason() {
        return closedReason;
    }

    public void setClosedReason(String closedReason) {
        this.closedReason = closedReason;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getScreens() {
        return screens;
    }

    public void setScreens(String screens) {
        this.screens = screens;
    }

    public String getSeating() {
        return seating;
    }

    public void setSeating(String seating) {
        this.seating = seating;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public Pricing getPricing() {
        return pricing;
    }

    public void setPricing(Pricing pricing) {
        this.pricing = pricing;
    }

    public ShowtimeTicketing getShowtimeTicketing() {
        return showtimeTicketing;
    }

    public void setShowtimeTicketing(ShowtimeTicketing showtimeTicketing) {
        this.showtimeTicketing = showtimeTicketing;
    }

    /**
     * Builds the JSON text by hand, so address must be non-null; otherwise toStringwozip or the
     * latitude read throws NullPointerException. With flag false and sample values the result is
     * {"name":"Rex","address":"1 Main St","latitude":1.5,"longitude":2.5}, and flag true appends
     * the lid member.
     */
    public String jsonSerializer(boolean flag) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // String.valueOf turns a null name into the text null, which JSONObject.quote then wraps
        // in quotes, giving the string "null" rather than JSON null.
        sb.append("\"").append("name").append("\":")
                .append(JSONObject.quote(String.valueOf(name)));
        sb.append(",");
        sb.append("\"").append("address").append("\":")
                .append(JSONObject.quote(String.valueOf(address.toStringwozip())));
        sb.append(",");
        // Latitude and longitude are appended without quoting, so their string form lands in the
        // output as a bare JSON value, e.g. 40.7 becomes "latitude":40.7.
        sb.append("\"").append("latitude").append("\":")
                .append(address.latitude);
        sb.append(",");
        sb.append("\"").append("longitude").append("\":")
                .append(address.longitude);

        if (flag) {
            sb.append(",");
            // The id is wrapped in plain quote characters rather than passed through
            // JSONObject.quote, so it is not escaped; an id of 42 yields "lid":"42".
            sb.append("\"").append("lid").append("\":").append("\"").append(id)
                    .append("\"");
        }
        sb.append("}");
        return sb.toString();
    }

}
