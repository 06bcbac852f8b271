/*
 * Groups available fuel services, brand names and one search result behind getters and setters.
 * The getters return the stored lists themselves, so a caller that changes a returned list changes
 * this object's state.
 */
package com.bradevik.android.model;

import java.util.ArrayList;

public class FuelData {
	private ArrayList<FuelService> availableFuelServices;
	private ArrayList<String> availableBrands;
	private SearchResult searchResult;
	
	public ArrayList<FuelService> getAvailableFuelServices() {
		return availableFuelServices;
	}
	public void setAvailableFuelServices(
			ArrayList<FuelService> availableFuelServices) {
		this.availableFuelServices = availableFuelServices;
	}
	public ArrayList<String> getAvailableBrands() {
		return availableBrands;
	}
	public void setAvailableBrands(ArrayList<String> availableBrands) {
		this.availableBrands = availableBrands;
	}
	public SearchResult getSearchResult() {
		return searchResult;
	}
	public void setSearchResult(SearchResult searchResult) {
		this.searchResult = searchResult;
	}
	
	
}
