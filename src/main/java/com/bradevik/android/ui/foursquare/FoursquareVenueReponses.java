/*
 * One reply within a multi request, holding its own meta status and its venue list.
 */
package com.bradevik.android.ui.foursquare;

import com.bradevik.android.model.foursquare.FoursquareResponseMeta;

class FoursquareVenueReponses {
	public FoursquareVenueResponse response;
	public FoursquareResponseMeta meta;
}
