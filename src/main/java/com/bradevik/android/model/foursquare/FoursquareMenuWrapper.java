/*
 * Serializable holder that passes an array of compact menus as one object; the getter returns the
 * same array it was given.
 */
package com.bradevik.android.model.foursquare;

import java.io.Serializable;

public class FoursquareMenuWrapper implements Serializable {

	private static final long serialVersionUID = -1818864132288835027L;

	private FoursquareMenuCompact[] itemDetails; 
	
	public FoursquareMenuWrapper(FoursquareMenuCompact[] itemDetails){
		this.itemDetails = itemDetails;
	}
	
	public FoursquareMenuCompact[] getItemDetails(){
		return itemDetails;
	}
	
}
