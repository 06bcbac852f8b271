package com.bradevik.android.command;

/**
 * Search-suggestion request: the text typed so far and the location ("City ST").
 */
public class SuggestionCommand extends SearchCommand {

    public String query;

    public String location;

    public SuggestionCommand() {
    }
}
