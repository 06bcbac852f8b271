/*
 * Maps a results XML root with required count and status attributes, optional error description
 * and code attributes, and an optional paid_listings element.
 */
package com.bradevik.android.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "results", strict = false)
public class TextXAd {
	@Attribute
	public String count;

	@Attribute(required = false)
	public String e_desc;

	@Attribute(required = false)
	public String e_code;

	@Attribute
	public String status;

	@Element(name = "paid_listings", required = false)
	public PaidListing paidListing;

}
