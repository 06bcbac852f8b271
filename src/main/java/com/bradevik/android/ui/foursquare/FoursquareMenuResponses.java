/*
 * Top-level menu reply: response metadata plus the body holding the menu.
 */
package com.bradevik.android.ui.foursquare;

import com.bradevik.android.model.foursquare.FoursquareResponseMeta;

/*
    JSON PARSER
 */
class FoursquareMenuResponses {

    public FoursquareResponseMeta meta;
    public FoursquareMenuResponse response;

}
