/*
 * Holds one page of search results: business listings, banner ads, and the search parameters that
 * produced them (category, category ids, radius, type and parsed query components). Simple XML
 * fills it from inline business and bannerAd elements. The JSON constructor builds each listing,
 * each ad and the QueryComponents through those classes' own JSON constructors. Both constructors
 * start with empty lists, so the lists are non-null after either one runs.
 */
package com.bradevik.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Businesses {

    /** The ArrayList of Business Listing. */
    @ElementList(inline = true, name = "business", required = false)
    public ArrayList<BusinessListing> businessListing;

    /** The banner ad. */
    @ElementList(inline = true, name = "bannerAd", required = false)
    public ArrayList<BannerAd> bannerAds;

    /** The search Category. */
    @Element(required = false)
    public String searchCategory;

    /** The query Components model. */
    @Element(required = false)
    public QueryComponents queryComponents;

    /** The search Category Id. */
    @Element(required = false)
    public String searchCategoryId;

    /** The selected Category. */
    @Element(required = false)
    public String selectedCategory;

    /** The category Ids. */
    @Element(required = false)
    public String categoryIds;

    /** The search Radius. */
    @Element(required = false)
    public float searchRadius;

    /** The search Type. */
    @Element(required = false)
    public String searchType;

    public Businesses() {
        businessListing = new ArrayList<BusinessListing>();
        bannerAds = new ArrayList<BannerAd>();
    }
    
    /**
     * Every key is optional; missing ones leave the strings null, searchRadius 0 and the lists
     * empty.
     */
    public Businesses(JSONObject mBusinesses) throws JSONException {

    	 bannerAds = new ArrayList<BannerAd>();
    	 businessListing = new ArrayList<BusinessListing>();
    	 if(mBusinesses.has("queryComponents")) {
			 queryComponents = new QueryComponents(mBusinesses.getJSONObject("queryComponents"));
   	 	}
    	 // bannerAd is read as a single object, so the list holds at most one ad from JSON, and a
    	 // JSON array under this key throws JSONException.
    	 if(mBusinesses.has("bannerAd")) {
    		BannerAd mBanner = new BannerAd(mBusinesses.getJSONObject("bannerAd"));
    	  	bannerAds.add(mBanner);
   	 	}
    	 // business must be an array. Each element becomes one BusinessListing in array order, so
    	 // three objects give three listings.
    	 if(mBusinesses.has("business")) {
    		JSONArray array = mBusinesses.getJSONArray("business");
        	if (array.length() > 0) {
				for (int i = 0, length = array.length(); i < length; i++) {
					BusinessListing mBusinessListing = new BusinessListing(array.getJSONObject(i));
					businessListing.add( mBusinessListing);
				}
			}    
   	 	}
    	 if(mBusinesses.has("searchCategoryId")) {
			 searchCategoryId = mBusinesses.optString("searchCategoryId", "");
   	 	}
    	 if(mBusinesses.has("searchType")) {
			 searchType = mBusinesses.optString("searchType", "");
   	 	}
    	 if(mBusinesses.has("searchRadius")) {
			 // searchRadius is read through optDouble and narrowed to float, so a
			 // non-numeric value arrives as 0.
			 searchRadius = (float) mBusinesses.optDouble("searchRadius", 0);
   	 	}
    	 if(mBusinesses.has("categoryIds")) {
			 categoryIds = mBusinesses.optString("categoryIds", "");
   	 	}
    	 if(mBusinesses.has("searchCategory")) {
			 searchCategory = mBusinesses.getString("searchCategory");
   	 	}
    	 if(mBusinesses.has("selectedCategory")) {
			 selectedCategory = mBusinesses.getString("selectedCategory");
   	 	}
	}
}
