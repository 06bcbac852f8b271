/*
 * Plain data holder for a venue's location: address parts, coordinates, distance, area codes and a
 * fuzzed flag.
 */
package com.bradevik.android.ui.foursquare;

class FoursquareVenueLocation {
    public String address;
    public String crossStreet;
    public Double lat;
    public Double lng;
    public int distance;
    public String postalCode;
    public String cc;
    public String city;
    public String state;
    public String country;
    public boolean isFuzzed;
}
