/*
 * Holds a provider's name and attribution text, link and image, and returns its simple class name
 * from getTag as the log tag.
 */
package com.bradevik.android.model.foursquare;

import java.io.Serializable;

public class FoursquareProvider extends FoursquareModel implements Serializable {

    private static final String TAG =FoursquareProvider.class.getSimpleName();
    private static final long serialVersionUID = 7847650165899134390L;

    public String name;

    public String attributionText;

    public String attributionLink;

    public String attributionImage;

    @Override
    protected String getTag() {
        return TAG;
    }

}
