/*
 * Maps a cuisines element, keeping only its optional display text and ignoring other children.
 */
package com.bradevik.android.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="cuisines", strict = false)
public class XAdCuisine {
	@Element(required = false)
	public String display;
		
}
