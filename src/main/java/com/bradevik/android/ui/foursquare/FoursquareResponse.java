package com.bradevik.android.ui.foursquare;

import java.util.ArrayList;

/**
 * Foursquare multi request response
 */
class FoursquareResponse {
	/**
	 * Sub-responses in request order; FoursquareMenuTask reads only index 0.
	 */
	public ArrayList<FoursquareMenuResponses> responses;

}
