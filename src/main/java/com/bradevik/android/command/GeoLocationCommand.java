package com.bradevik.android.command;

/**
 * Geocoding request: a place typed by the user (query), or the inherited address to look up
 * (reverse geocoding from its latitude/longitude).
 */
public class GeoLocationCommand extends SearchCommand {

    private String query;

    public GeoLocationCommand() {
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
