/*
 * Holds a contact's phone, tracking phone, email, display phone and websites, filled in one of
 * three ways: by Simple XML through the field annotations, from a JSON object, or from an Android
 * Parcel. The JSON path reads nested value objects and arrays and never sets phoneDisplay.
 * writeToParcel and the Parcel constructor keep the same order: four strings, then a website count
 * followed by that many WebSite parcels.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, Simple XML skips elements in the contact node that have no matching
 * field instead of failing.
 */
@Root(name = "contact", strict=false)
public class Contact implements Parcelable {

    @Element(required = false)
    public String phone;

    @Element(required = false)
    public String trackPhone;

    @Element(required = false)
    public String email;

    @Element(required = false)
    public String phoneDisplay;

    /**
     * Inline means the website entries sit directly inside the contact element with no wrapping
     * element; required false lets them be absent.
     */
    @ElementList (name= "websites", inline=true, required= false)
    public ArrayList<WebSite> websites;


    /**
     * Leaves every field null; Simple XML binding creates instances through this constructor
     * before filling the annotated fields.
     */
    public Contact(){
    }

    /**
     * Each key is optional, but if a key is present with the wrong type, getJSONObject or
     * getJSONArray throws JSONException, and that exception reaches the caller.
     */
    public Contact(JSONObject contactObject) throws JSONException {

        if (contactObject.has("phone")) {
            JSONObject phoneObejct = contactObject.getJSONObject("phone");
            if (phoneObejct.has("value"))
                phone = phoneObejct.getString("value");
        }

        if (contactObject.has("trackPhone")) {
            JSONObject phoneObejct = contactObject.getJSONObject("trackPhone");
            if (phoneObejct.has("value"))
                trackPhone = phoneObejct.getString("value");
        }

        if (contactObject.has("email")) {
            JSONArray emailArray = contactObject.getJSONArray("email");
            if (emailArray.length() > 0) {
                ArrayList<String> emailList = new ArrayList<String>();
                int len = emailArray.length();
                for (int i = 0; i < len; i++) {
                    emailList.add(emailArray.getString(i));
                }
                email = emailList.get(0);
            }
        }

        // Entries without both name and value are dropped. A non-empty array whose entries are all
        // dropped gives an empty list, while an empty array leaves websites null.
        if (contactObject.has("websites")) {
            JSONArray websites = contactObject.getJSONArray("websites");
            if (websites.length() > 0) {
                ArrayList<WebSite> webSiteList = new ArrayList<WebSite>();
                int len = websites.length();
                for (int i = 0; i < len; i++) {
                    if (websites.getJSONObject(i).has("name") &&
                            websites.getJSONObject(i).has("value")) {
                        webSiteList.add(new WebSite(websites.getJSONObject(i).getString("name"),
                                websites.getJSONObject(i).getString("value")));
                    }
                }
                this.websites = new ArrayList<WebSite>();
                this.websites = webSiteList;
            }
        }

    }

    /**
     * Reads the count that writeToParcel wrote and then that many WebSite parcels, so websites is
     * never null here; a count of 0 gives an empty list.
     */
    public Contact(Parcel in) {
        phone = ParcelUtils.readStringFromParcel(in);
        trackPhone = ParcelUtils.readStringFromParcel(in);
        email = ParcelUtils.readStringFromParcel(in);
        phoneDisplay = ParcelUtils.readStringFromParcel(in);
        websites = new ArrayList<WebSite>();
        int wbSize = in.readInt();
        for (int k=0; k< wbSize; k++) {
            WebSite ws = in.readParcelable(WebSite.class.getClassLoader());
            websites.add(ws);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, phone);
        ParcelUtils.writeStringToParcel(dest, trackPhone);
        ParcelUtils.writeStringToParcel(dest, email);
        ParcelUtils.writeStringToParcel(dest, phoneDisplay);
        // A null list is written as a count of 0, so after a round trip through a Parcel the
        // receiver sees an empty list, not null.
        if(websites !=null) {
            dest.writeInt(websites.size());
            for (int j = 0; j < websites.size(); j++) {
                dest.writeParcelable(websites.get(j), flags);
            }
        }else{
            dest.writeInt(0);
        }
    }

    public static final Parcelable.Creator<Contact> CREATOR
            = new Parcelable.Creator<Contact>() {
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
