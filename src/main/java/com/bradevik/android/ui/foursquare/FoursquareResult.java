/*
 * JSON shape of a multi request: status meta plus the wrapped per-request responses.
 */
package com.bradevik.android.ui.foursquare;

import com.bradevik.android.model.foursquare.FoursquareResponseMeta;

class FoursquareResult {
	public FoursquareResponseMeta			meta;
	public FoursquareResponse				response;

}
