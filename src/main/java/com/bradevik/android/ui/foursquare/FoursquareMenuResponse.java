/*
 * Wraps a single FoursquareMenu as the response body's menu.
 */
package com.bradevik.android.ui.foursquare;

/*
    JSON PARSER
 */
class FoursquareMenuResponse {
    public FoursquareMenu menu;
}
