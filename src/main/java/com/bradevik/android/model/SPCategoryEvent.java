/*
 * An event with name, date, colors, image URL and sub-categories, filled either by Simple XML or
 * from a JSON object. The JSON constructor reads each key only when present: the date is parsed
 * from yyyy-MM-dd text, the image URL is taken from a nested JSON string, and the subcategory
 * array is turned into SPSubCategory objects. getSubCategories creates and stores an empty list
 * when none exists, so callers can add to what it returns.
 */
package com.bradevik.android.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "event", strict = false)
public class SPCategoryEvent {

    @Element(required = false)
    public String eventName;

    @Element(required = false)
    public Date eventDate;

    @Element(required = false)
    public String backgroundColor;

    @Element(required = false)
    public String imageURL;

    @Element(required = false)
    public String eventNameFontColor;

    @Element(required = false)
    public String dateTimeFontColor;

    @ElementList(entry = "subcategory", inline = true, required = false)
    public List<SPSubCategory> subcategory;

    public String getImageUrl() {
        return imageURL;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public void setImageUrl(String value) {
        imageURL = value;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String value) {
        backgroundColor = value;
    }

    public String getEventNameFontColor() {
        return eventNameFontColor;
    }

    public void setEventNameFontColor(String value) {
        eventNameFontColor = value;
    }

    public String getDateTimeFontColor() {
        return dateTimeFontColor;
    }

    public void setDateTimeFontColor(String value) {
        dateTimeFontColor = value;
    }

    /**
     * Unlike the other getters this one changes state: a null list is replaced by a new empty list
     * that stays in the field, so later calls return the same list.
     */
    public ArrayList<SPSubCategory> getSubCategories() {
        if (subcategory == null) {
            subcategory = new ArrayList<SPSubCategory>();
        }
        return (ArrayList<SPSubCategory>) this.subcategory;
    }

    public void setSubCategories(List<SPSubCategory> subcategories) {
        this.subcategory = subcategories;
    }
    
    public SPCategoryEvent(){
        
    }

    public SPCategoryEvent(JSONObject jObj) throws JSONException {
        if (jObj.has("eventName")) {
            eventName = jObj.getString("eventName");
        }

        if (jObj.has("eventDate")) {
            // Uses the default locale and time zone; text that does not parse is logged with
            // printStackTrace, eventDate stays null and the remaining keys are still read.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            try {
                // parse reads from the start of the text, so trailing characters after a valid
                // date are ignored.
                date = format.parse(jObj.getString("eventDate"));
                eventDate = date;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        if (jObj.has("backgroundColor")) {
            backgroundColor = jObj.getString("backgroundColor");
        }
        
        if (jObj.has("imageURL")) {
            // imageURL holds a JSON object encoded as a string, e.g. {"value":"x"} gives x; a
            // missing value key gives an empty string, and text that is not a JSON object throws
            // JSONException out of the constructor.
            JSONObject jImgUrlObj = new JSONObject(jObj.getString("imageURL"));
            imageURL = jImgUrlObj.optString("value", "");
        }

        if (jObj.has("eventNameFontColor")) {
            eventNameFontColor = jObj.getString("eventNameFontColor");
        }
        
        if (jObj.has("dateTimeFontColor")) {
            dateTimeFontColor = jObj.getString("dateTimeFontColor");
        }
        
        // Only a present subcategory key creates the list; each array element must be a JSON
        // object or getJSONObject throws.
        if (jObj.has("subcategory")) {
            subcategory = new ArrayList<SPSubCategory>();
            JSONArray subCatArray = jObj.getJSONArray("subcategory");
            if (subCatArray.length() > 0) {
                for (int i = 0; i < subCatArray.length(); i++) {
                    SPSubCategory subCategory = new SPSubCategory(subCatArray.getJSONObject(i)); 
                    subcategory.add(subCategory);
                }
            }
        }
    }

}
