/*
 * Holds the top-level response from the bradevik.com service. It is filled either by the Simple
 * XML binder through the annotated fields or by the JSON constructor. Because strict is false, the
 * XML binder skips elements that no field maps to. Each annotated element is optional, so a
 * response missing any of them still binds, with those fields left null. The JSON constructor
 * reads only the error list or the status code, and every other field stays null on that path.
 */
package com.bradevik.android.model;

import com.bradevik.android.ui.widgets.LotteryInfo;
import com.bradevik.android.weather.model.Weather;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Model class for response node from bradevik.com response.
 */
@Root(name="sp:response", strict = false)
public class SPResponse {

    @ElementList(name = "error", required = false )
    public ArrayList<SPError> error;

    public CSGListing csgListing;

    public MySPListing mySpListing;

    @Element(name = "vendor", required = false )
    public PeopleVendor vendor;

    @Element(name = "movieTheaterResults", required = false )
    public MovieTheaterResults movieTheaterResults;

    @Element(name = "locations", required = false )
    public Locations locations;

    @Element(name = "businesses", required = false )
    public Businesses businesses;

    @Element(name = "categories", required = false )
    public Categories categories;

    @Element(name = "gasStations", required = false )
    public GasStations gasStations;

    @Element(name = "people", required = false )
    public People people;

    @Element(name = "ndfdWeather", required = false )
    public Weather weather;

    @Element( required = false )
    public SPNavigation navigation;

    public String responseCode;
    @Element( required = false )
    public Subcategories subcategories;
    public String businessReviewId;
    public ArrayList<String> userType;
    
    /* Addresses */
    @Element( required = false )
    public Address location;
    public SocialResponse socialResponse;
    public LRPImage lrpImage;
    public List<LotteryInfo> lotteryInfoList;

    public SPNavigation getNavigation() {
        return navigation;
    }

    public void setNavigation(SPNavigation navigation) {
        this.navigation = navigation;
    }

    /**
     * Reads only the nested "response" object. If it has an "error" key, each element of that
     * array becomes an SPError, in array order, and any "status" is ignored. Otherwise "status"
     * becomes responseCode. Without "response", nothing is set. A non-array "error" or a
     * non-object element makes getJSONArray or getJSONObject throw JSONException to the caller.
     */
    public SPResponse(JSONObject jasonResponse) throws JSONException {
        if (jasonResponse.has("response")) {
            JSONObject response = jasonResponse.getJSONObject("response");

            if(response.has("error")) {
                error = new ArrayList<>();
                JSONArray errorArray = response.getJSONArray("error");

                for(int i=0; i<errorArray.length(); i++) {
                    SPError spError = new SPError(errorArray.getJSONObject(i));
                    error.add(spError);
                }
            } else if(response.has("status")) {
                responseCode = response.getString("status");
            }
        }
    }

    /**
     * Leaves every field null so the XML binder or a caller can fill them.
     */
    public SPResponse() {

    }
}
