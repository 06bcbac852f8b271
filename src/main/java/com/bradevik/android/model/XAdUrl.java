/*
 * Maps one url element with a required type attribute and click element and an optional display
 * element. getUrl exposes display only for business links.
 */
package com.bradevik.android.model;

import android.util.Log;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="url", strict = false)
public class XAdUrl {
    @Attribute
	public String type;
    
    @Element(required = false)
	public String display;
    
    @Element
	public String click;
    
    public String getUrl() {
    	String vUrl="";
    	// Calling equals on the literal lets a null type fall through to the empty result instead
    	// of throwing. For example, type "business" with display "a.example" returns that display
    	// text, while type "menu" returns "".
    	if ("business".equals(type) && display != null) {
    		vUrl = display;
    		Log.d("TextXAd Url",vUrl);
    		return vUrl;
    	}
    	else {
    		return "";
    	}	
    }

	
}
