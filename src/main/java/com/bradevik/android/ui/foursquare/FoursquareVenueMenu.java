/*
 * Plain data holder for a venue menu's type and its regular and mobile URLs.
 */
package com.bradevik.android.ui.foursquare;

class FoursquareVenueMenu {
    public String type;
    public String url;
    public String mobileUrl;
}
