package com.bradevik.android.model;

import java.util.ArrayList;

/**
 * This class used for getting search suggestion
 *
 */
public class SearchSuggestion {

    public String query;
    /**
     * Starts as an empty list, so it is null only if reassigned.
     */
    public ArrayList<String> suggestions = new ArrayList<String>();

}
