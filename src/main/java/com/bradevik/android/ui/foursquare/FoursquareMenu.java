/*
 * Pairs a menu provider with its menus as one parsed menu.
 */
package com.bradevik.android.ui.foursquare;

import com.bradevik.android.model.foursquare.FoursquareMenus;
import com.bradevik.android.model.foursquare.FoursquareProvider;

class FoursquareMenu {
    public FoursquareProvider provider;
    public FoursquareMenus menus;

}
