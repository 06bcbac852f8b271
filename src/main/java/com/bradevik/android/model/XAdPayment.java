/*
 * Payment details: any number of type elements collected in order, plus optional display text.
 */
package com.bradevik.android.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class XAdPayment {

	/**
	 * Inline entries: each type element directly under payment adds one string.
	 */
	@ElementList(required=false, entry="type", inline=true)
	public List<String> type;
	
	@Element(required = false)
	public String display;
	
	
}
