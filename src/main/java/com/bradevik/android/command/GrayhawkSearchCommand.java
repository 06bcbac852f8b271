package com.bradevik.android.command;

/**
 * Search for the sponsored ("GrayHawk") listings of a keyword around a city/state or a point.
 */
public class GrayhawkSearchCommand extends SearchCommand {

    public String city;

    /** Two-letter state. */
    public String state;

    public String keyword;

    public String latitude;

    public String longitude;

    public GrayhawkSearchCommand() {
    }
}
