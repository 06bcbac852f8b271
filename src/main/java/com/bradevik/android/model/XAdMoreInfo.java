/*
 * Maps the optional more_info block of a listing. Every child is optional and unknown ones are
 * skipped. Payment, cuisines, neighbourhoods, reviews, hours and specials are nested types; the
 * rest are plain strings.
 */
package com.bradevik.android.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="more_info", strict = false)
public class XAdMoreInfo {
	@Element(required=false)
    public String atmosphere;
	
	@Element(required=false)
    public String email;
	
	@Element(required=false)
    public XAdPayment payment;
		
	@Element(required=false)
    public String parking;
	
	@Element(required=false)
    public XAdCuisine cuisines;
	
	@Element(required=false)
    public XAdNhoods n_hoods;
	
	@Element(required=false)
    public String cross_st;
	
	@Element(required=false)
    public String age;
	
	/**
	 * With no name given, Simple XML looks for an element named allReviews, the field name.
	 */
	@Element(required=false)
    public XAdAllReviews allReviews;
		
	@Element(required=false)
    public String price;
	
	@Element(required=false)
    public XAdHrs hrs;
	
	@Element(required=false)
    public XAdSpls spls;	
	
}
