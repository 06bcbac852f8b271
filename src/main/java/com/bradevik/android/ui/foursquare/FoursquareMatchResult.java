/*
 * Holds a venue's name-match score and whether to keep it.
 */
package com.bradevik.android.ui.foursquare;

public class FoursquareMatchResult {
    public Float match = 0.0f;
    public boolean include = false;

}
