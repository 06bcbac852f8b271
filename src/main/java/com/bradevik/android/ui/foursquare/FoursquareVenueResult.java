/*
 * Top-level body of a multi-request reply, holding the overall meta and the per-request replies.
 */
package com.bradevik.android.ui.foursquare;

import com.bradevik.android.model.foursquare.FoursquareResponseMeta;

class FoursquareVenueResult {
	public FoursquareResponseMeta meta;
	public FoursquareVenueMultiResponse response;
}
