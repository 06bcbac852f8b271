/*
 * Collects the parts of one search result: listings, the two subcategory lists, a suggestion, an
 * error, navigation and a fuel price range, with accessors around them. Both subcategory lists are
 * created on first read, so their getters never return null and callers can add to the returned
 * list directly.
 */
package com.bradevik.android.model;

import android.util.Log;

import java.util.ArrayList;

public class SearchResult {
    private ArrayList<SPSubCategory> SPSubCategories;
    private ArrayList<SubCategory> subCategories;
    public String catIds;
    public Listings listings;
    public SearchSuggestion searchSuggestion;
    public Error error;
    public Navigation navigation;
    /**
     * Both fuel prices stay at 0.0f until something assigns them.
     */
    public float fuelPriceLowest;
    public float fuelPriceHighest;

    public Navigation getNavigation() {
        return navigation;
    }

    public void setNavigation(Navigation navigation) {
        this.navigation = navigation;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public String getCatIds() {
        return catIds;
    }

    public void setCatIds(String catIds) {
        this.catIds = catIds;
    }

    public Listings getListings() {
        return listings;
    }

    public void setListings(Listings listings) {
        this.listings = listings;
    }

    public ArrayList<SPSubCategory> getSPSubCategories() {
        if (SPSubCategories == null)
            SPSubCategories = new ArrayList<SPSubCategory>();
        return SPSubCategories;
    }

    public void setSPSubCategories(ArrayList<SPSubCategory> spSubCategories) {
        // Logs the incoming size before storing, so a null argument throws NullPointerException
        // here instead of clearing the list. The stored list is the caller's own instance.
        Log.d("SearchResult", "convert size:" + spSubCategories.size());
        this.SPSubCategories = spSubCategories;
    }

    public ArrayList<SubCategory> getSubCategories() {
        if (subCategories == null)
            subCategories = new ArrayList<SubCategory>();
        return subCategories;
    }

    public void setSubCategories(ArrayList<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }
}
