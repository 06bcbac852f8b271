/*
 * Wraps a required count attribute and at most one review element, named after the xadReview
 * field.
 */
package com.bradevik.android.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class XAdReviews {

	@Attribute
	public String count;
	
	@Element(required=false)
	public XAdReview xadReview;
	
	
		
}
