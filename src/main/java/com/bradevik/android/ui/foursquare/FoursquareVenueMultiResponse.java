/*
 * Holds the per-request replies of a multi request; FoursquareVenueTask reads its first entry.
 */
package com.bradevik.android.ui.foursquare;

import java.util.ArrayList;

class FoursquareVenueMultiResponse {

    public ArrayList<FoursquareVenueReponses> responses;

}
