/*
 * Groups result lists of businesses, categories, places and weather days. businesses and
 * categoryListings start as empty lists. geoListings and weatherListings start null and have no
 * setter here, so callers of getGeoListing must handle null.
 */
package com.bradevik.android.model;

import com.bradevik.android.weather.model.DayWeather;

import java.util.ArrayList;

public class Listings {
	
    public ArrayList<BusinessListing> businesses = new ArrayList<BusinessListing>();
    public ArrayList<CategoryListing> categoryListings = new ArrayList<CategoryListing>();
    public ArrayList<GeoListing> geoListings;
    public ArrayList<DayWeather> weatherListings;
    
    public ArrayList<BusinessListing> getBusinesses(){
    	return businesses;
    }
	/**
	 * Stores the given reference rather than a copy, so the caller's list is shared.
	 */
	public void setBusinesses(ArrayList<BusinessListing> businesses) {
		this.businesses = businesses;
	}
	
	public ArrayList<CategoryListing> getCategoryListing()
	{
		return categoryListings;
	}
	public void setCategoryListing(ArrayList<CategoryListing> categoryListing) {
		this.categoryListings = categoryListing;
	}
	public ArrayList<GeoListing> getGeoListing(){
		return geoListings;
	}
}
