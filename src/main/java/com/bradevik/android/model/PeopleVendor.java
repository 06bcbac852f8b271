/*
 * Simple XML mapping of a vendor element with optional name and url strings.
 */
package com.bradevik.android.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;


@Root(name = "vendor", strict = false)
public class PeopleVendor {

    @Element(required = false)
    public String name;

    @Element(required = false)
    public String url;

}
