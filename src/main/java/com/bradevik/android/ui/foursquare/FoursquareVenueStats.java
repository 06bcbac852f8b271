/*
 * Plain data holder for a venue's tip, user and check-in counts.
 */
package com.bradevik.android.ui.foursquare;

class FoursquareVenueStats {
    public int tipCount;
    public int usersCount;
    public int checkinsCount;
}
