package com.bradevik.android.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Root element is bitly; strict = false lets the parser skip elements not mapped here.
 */
@Root(name = "bitly", strict = false)
public class Bitly {

    /** The Status Code. */
    @Element(required = false)
    public String statusCode;

    /** The error message. */
    @Element(required = false)
    public String errorMessage;

    /** The results. */
    @Element(required = false)
    public Results results;

    /** The error code. */
    @Element(required = false)
    public String errorCode;

}
