/*
 * Venue list inside one reply; FoursquareVenueTask logs the name of its first entry.
 */
package com.bradevik.android.ui.foursquare;

import java.util.ArrayList;

class FoursquareVenueResponse {

    public ArrayList<FoursquareVenue> venues;

}
