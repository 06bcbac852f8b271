/*
 * Holds one station search response: lowest and highest price as strings and the list of stations.
 * It is filled by Simple XML from a gasStations element, or by the JSON constructor from the same
 * keys, which hands each array entry to the FuelListing JSON constructor.
 */
package com.bradevik.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "gasStations", strict = false)
public class GasStations {
    @Attribute(required = false)
    public String lowestPrice;

    @Attribute(required = false)
    public String highestPrice;

    @ElementList(name = "station", required = false, inline = true)
    public ArrayList<FuelListing> station;

    public GasStations() {
    }

    public GasStations(JSONObject fuelStations) throws JSONException {
        if (fuelStations.has("highestPrice")) {
            this.highestPrice = fuelStations.getString("highestPrice");
        }

        if (fuelStations.has("lowestPrice")) {
            this.lowestPrice = fuelStations.getString("lowestPrice");
        }

        // station stays null when the key is absent; a present key that is not an array throws
        // JSONException from getJSONArray.
        if (fuelStations.has("station")) {
            this.station = new ArrayList<FuelListing>();
            JSONArray listings = fuelStations.getJSONArray("station");
            if (listings.length() > 0) {
                int arrayLength = listings.length();
                for (int index = 0; index < arrayLength; index++) {
                    FuelListing listing = new FuelListing(listings.getJSONObject(index));
                    this.station.add(listing);
                }
            }
        }
    }
}
