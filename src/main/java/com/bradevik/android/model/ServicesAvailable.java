/*
 * Wraps a list of FuelService entries, bound from XML or built from JSON.
 */
package com.bradevik.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "servicesAvailable", strict = false)
public class ServicesAvailable {
    
    /**
     * A missing "service" key leaves service null, while an empty array yields an empty list. Each
     * array element must be an object, or getJSONObject throws JSONException.
     */
    public ServicesAvailable(JSONObject serviceJO) throws JSONException{
        if (serviceJO.has("service")) {
            service = new ArrayList<FuelService>();
            JSONArray serviceArray = serviceJO.getJSONArray("service");
            if (serviceArray.length() > 0) {
                for (int i = 0, size = serviceArray.length(); i < size; i++) {
                    FuelService item = new FuelService(serviceArray.getJSONObject(i));
                    service.add(item);
                }
            }
        }
    }
    
    /**
     * Inline means service elements sit directly under servicesAvailable with no wrapper element.
     */
    @ElementList(inline = true, name = "service", required = false)
    public ArrayList<FuelService> service;
    
    /* Generic constructor needed by simple xml parser */
    public ServicesAvailable() { }
}
