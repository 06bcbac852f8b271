/*
 * Null-safe checks on a SearchResult: each returns false when any object along the path is null,
 * instead of throwing.
 */
package com.bradevik.android.util;

import com.bradevik.android.model.SearchResult;

public class SearchResultUtils {

	public static boolean containsErrors(SearchResult searchResult){
		// True when any error object is present, even when listings are also present.
		return searchResult != null && searchResult.getError() != null;
	}
	
	public static boolean containsGeoListings(SearchResult searchResult){
		return searchResult != null && searchResult.getListings() != null 
				&& searchResult.getListings().getGeoListing() != null
				&& searchResult.getListings().getGeoListing().size() > 0;
	}
	
	/**
	 * Unlike containsGeoListings, this needs at least two geo listings, not one.
	 */
	public static boolean containsMultipleAddress(SearchResult searchResult){
		return searchResult != null && searchResult.getListings() != null 
				&& searchResult.getListings().getGeoListing() != null
				&& searchResult.getListings().getGeoListing().size() > 1;
	}
	
	public static boolean containsBusiness(SearchResult searchResult){
		return searchResult != null && searchResult.getListings() != null && searchResult.getListings().getBusinesses() != null
				&& searchResult.getListings().getBusinesses().size() > 0;
	}
	
	/**
	 * These checks read the listings fields directly rather than through the getters used above.
	 */
	public static boolean containsCategoryListings(SearchResult searchResult){
		return searchResult != null
				&& searchResult.listings != null 
				&& searchResult.listings.categoryListings != null 
				&& searchResult.listings.categoryListings.size() > 0;
	}
	
	public static boolean containsWeatherListings(SearchResult searchResult){
		return searchResult != null
				&& searchResult.listings != null 
				&& searchResult.listings.weatherListings != null 
				&& searchResult.listings.weatherListings.size() > 0;
	}
}
