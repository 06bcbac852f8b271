/*
 * Maps a spls element, keeping only its optional display text.
 */
package com.bradevik.android.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="spls", strict = false)
public class XAdSpls {
	@Element(required = false)
	public String display;	
	
}
