/*
 * Simple XML mapping of a results element holding one optional nodeKeyVal child.
 */
package com.bradevik.android.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="results",strict=false)
public class Results {

    @Element(required=false)
    public NodeKeyVal nodeKeyVal;
}
