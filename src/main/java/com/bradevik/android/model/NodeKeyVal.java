/*
 * Simple XML mapping of a nodeKeyVal element: six optional string children, each left null when
 * absent, with unknown children ignored because the root is not strict.
 */
package com.bradevik.android.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;


@Root(name="nodeKeyVal",strict=false)
public class NodeKeyVal {

    @Element(required=false)
    public String shortUrl;

    @Element(required=false)
    public String shortCNAMEUrl;

    @Element(required=false)
    public String shortKeywordUrl;

    @Element(required=false)
    public String nodeKey;

    @Element(required=false)
    public String hash;

    @Element(required=false)
    public String userHash;

}
