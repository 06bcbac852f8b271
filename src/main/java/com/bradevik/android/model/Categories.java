/*
 * Binds a categories XML root to its category entries; unknown elements are skipped and the list
 * may be missing.
 */
package com.bradevik.android.model;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

//Category Model
@Root(name="categories", strict=false)
public class Categories {

		@ElementList(name = "category", inline=true, required = false)
		public ArrayList<CategoryListing> category; 
}
