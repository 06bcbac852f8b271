/*
 * Paging data for a result set, read by Simple XML or from a JSON object. The no-argument
 * constructor starts at page 1 with 20 items per page. The JSON constructor sets no defaults, so
 * any missing key leaves its field at 0.
 */
package com.bradevik.android.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "navigation", strict = false)
public class SPNavigation {

    @Element(required = false)
    public int totalSize;

    @Element(required = false)
    public int currentSize;

    @Element(required = false)
    public int page;

    @Element(required = false)
    public int pageSize;

    @Element(required = false)
    public int pageStart;

    /**
     * Differs from the default page size of 9 in Navigation.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    public static final int DEFAULT_PAGE = 1;

    public SPNavigation() {
        page = DEFAULT_PAGE;
        pageSize = DEFAULT_PAGE_SIZE;
    }
    
    public SPNavigation(JSONObject jObj) throws JSONException{
    	
    	if(jObj.has("totalSize")){
			totalSize = jObj.getInt("totalSize");
		}
		if(jObj.has("currentSize")){
			currentSize = jObj.getInt("currentSize");
		}
		if(jObj.has("page")){
			page = jObj.getInt("page");
		}
		if(jObj.has("pageSize")){
			pageSize = jObj.getInt("pageSize");
		}
		if(jObj.has("pageStart")){
			pageStart = jObj.getInt("pageStart");
		}
    }

}
