/*
 * Simple XML mapping of a paid_listings element: its required count attribute, kept as a string,
 * and the inline list of XAdListing entries.
 */
package com.bradevik.android.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "paid_listings", strict = false)
public class PaidListing {
    
    @Attribute
    public String count;
    
    @Element(name = "attribution", required = false)
    @ElementList(inline = true)
    public List<XAdListing> xAdListing;

}
