/*
 * Serializable snapshot of one menu entry's name, description and prices, taken from the parsed
 * entry and exposed read-only through getters.
 */
package com.bradevik.android.model.foursquare;

import java.io.Serializable;

public class FoursquareMenuCompactItem implements Serializable {

	private static final long serialVersionUID = 2262342363098383105L;
	
	private String mName;
	private String mDescription;
	private String[] mPrices;
	

	public FoursquareMenuCompactItem (FoursquareMenuSectionEntryItem itemDetails){
		this.mName = itemDetails.name;
		this.mDescription = itemDetails.description;
		// The prices array is shared with the source entry, not copied.
		this.mPrices = itemDetails.prices;
	}
	
	public String getName(){
		return mName;
	}
	
	public String getDescription(){
		return mDescription;
	}

	public String[] getPrices(){
		return mPrices;
	}
}
