/*
 * One review; title, author, date, desc and the id attribute are required, while rating may be
 * missing.
 */
package com.bradevik.android.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class XAdReview {
   
	@Element
	public String title;
	
	@Element(required = false)
	public String rating;
	
	@Element
	public String author;
	
	@Element
	public String date;
	
	@Element
	public String desc;
	
	@Attribute
	public String id;
}
