package com.bradevik.android.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Opening hours of an ad listing's "more info"; display is the text shown, null when absent.
 */
@Root(name="hrs", strict = false)
public class XAdHrs {
	@Element(required = false)
	public String display;

}
