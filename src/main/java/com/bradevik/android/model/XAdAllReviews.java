/*
 * Simple XML mapping for a review summary: two optional count attributes and an optional nested
 * reviews element.
 */
package com.bradevik.android.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class XAdAllReviews {
	@Attribute(required = false)
	public String av_count;
	
	@Attribute(required = false)
	public String count;
	
	@Element(required = false)
	public XAdReviews reviews;
	
	
}
