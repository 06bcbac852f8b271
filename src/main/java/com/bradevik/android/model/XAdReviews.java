package com.bradevik.android.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class XAdReviews {

	/**
	 * count is required, so a reviews element without it fails to parse.
	 */
	@Attribute
	public String count;
	
	@ElementList(required=false)
	public XAdReview xadReview;
	
	
		
}
