/*
 * Describes one subcategory entry, built from XML through the optional annotated fields, from a
 * category JSON object, or from a state JSON object. Both JSON constructors copy only the keys
 * that are present, so absent keys leave Strings null and booleans false. blankLine is never read
 * from JSON; only setAsBlankLine or XML binding sets it.
 */
package com.bradevik.android.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Model class to hold sub category
 */
@Root(strict=false)
public class SPSubCategory {

    /* Category label */
    @Element(required = false )
    public String label;

    @Element(required = false )
    public String key;

    /* Keyword to be sent to SuperPage.com */
    @Element(required = false )
    public String keyword;

    /* Categorical ID to be sent to SuperPage.com */
    @Element(required = false )
    public String categoryId;

    /* For Categories with No ID and Keyword that need to call with "what" term */
    @Element(required = false )
    public boolean isRelevancySearch;

    @Element(required = false )
    public String context;
    @Element(required = false )
    public String image;

    @Element(name = "event", required = false )
    public SPCategoryEvent event;
    @Element(required = false )
    public boolean blankLine;

    public SPCategoryEvent getEvent() {
        return event;
    }

    public void setEvent(SPCategoryEvent event) {
        this.event = event;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setAsBlankLine(boolean blankLine) {
        this.blankLine = blankLine;
    }

    public boolean isBlankLine() {
        return blankLine;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public SPSubCategory() {
    }

    /**
     * Copies each same-named key into its field, and "event" is parsed into a nested
     * SPCategoryEvent. getBoolean throws JSONException if isRelevancySearch holds something other
     * than a boolean or a true/false string.
     */
    public SPSubCategory(JSONObject subCategory) throws JSONException {
        if (subCategory.has("label"))
            label = subCategory.getString("label");
        if (subCategory.has("key"))
            key = subCategory.getString("key");
        if (subCategory.has("keyword"))
            keyword = subCategory.getString("keyword");
        if (subCategory.has("categoryId"))
            categoryId = subCategory.getString("categoryId");
        if (subCategory.has("isRelevancySearch"))
            isRelevancySearch = subCategory.getBoolean("isRelevancySearch");
        if (subCategory.has("context"))
            context = subCategory.getString("context");
        if (subCategory.has("image"))
            image = subCategory.getString("image");
        if (subCategory.has("event")) {
            event = new SPCategoryEvent(subCategory.getJSONObject("event"));
        }
    }

    /**
     * Maps a state result onto the same fields: stateFullName becomes label, and stateName fills
     * both key and categoryId. For example, {"stateFullName":"Texas","stateName":"TX"} gives label
     * "Texas" with key and categoryId both "TX". keyword and event stay unset. The isState
     * argument is not read; it only gives this overload a distinct signature.
     */
    public SPSubCategory(JSONObject stateResult, boolean isState) throws JSONException {
        if (stateResult.has("stateFullName"))       label = stateResult.getString("stateFullName");
        if (stateResult.has("stateName"))           key = stateResult.getString("stateName");
        if (stateResult.has("stateName"))           categoryId = stateResult.getString("stateName");
        if (stateResult.has("isRelevancySearch"))   isRelevancySearch = stateResult.getBoolean("isRelevancySearch");
        if (stateResult.has("context"))             context = stateResult.getString("context");
        if (stateResult.has("image"))               image = stateResult.getString("image");
    }
}
