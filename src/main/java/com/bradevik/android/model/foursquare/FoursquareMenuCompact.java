/*
 * Turns one menu's sections into an ordered map from section name to compact items. The map is
 * kept with the provider and menu name so the whole result can be serialized and read back through
 * plain getters.
 */
package com.bradevik.android.model.foursquare;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class FoursquareMenuCompact implements Serializable {

	private static final long serialVersionUID = -1818864132288835027L;
	
	private FoursquareProvider mProvider;
	private String menuName;
	LinkedHashMap<String, FoursquareMenuCompactItem[]> mSections;
		
	/**
	 * items and each item's entries must be non-null. LinkedHashMap keeps sections in delivery
	 * order, and if two sections share a name, only the later one is kept.
	 */
	public FoursquareMenuCompact(FoursquareProvider provider, String name, FoursquareMenuEntryItem[] items){
		this.mProvider = provider;
		this.menuName = name;
		mSections = new LinkedHashMap<String, FoursquareMenuCompactItem[]>();
		
		for (FoursquareMenuEntryItem item: items){
			// The array is sized from the entries actually delivered, not from entries.count.
			int len = item.entries.items == null ? 0 : item.entries.items.length;
			FoursquareMenuCompactItem[] section = new FoursquareMenuCompactItem[len];
			for (int j = 0; j < len; j++) {
				section[j] = new FoursquareMenuCompactItem(item.entries.items[j]);
			}
			mSections.put(item.name, section);
		}
	}
	
	public String getMenuName(){
		return menuName;
	}
	
	public String getProviderName(){
		return mProvider.name;
	}
	
	/**
	 * The order is fixed: name, attribution image, link, then text.
	 */
	public String[] getProviderInfo(){
		return new String[]{mProvider.name, mProvider.attributionImage, 
            mProvider.attributionLink, mProvider.attributionText};
	}
	
	/**
	 * Returns the map itself, not a copy, so a caller that changes it changes this menu.
	 */
	public LinkedHashMap<String, FoursquareMenuCompactItem[]> getSections(){
		return mSections;
	}


}
