package com.bradevik.android.command;

import com.bradevik.android.model.Navigation;

/**
 * People (white pages) search: by name (keyword) near a location, or reverse by phone.
 */
public class PeopleSearchCommand extends SearchCommand {

    /** Name searched for. */
    public String keyword;

    /** Location text typed by the user. */
    public String location;

    /** Phone number of a reverse search. */
    public String phone;

    /** Page wanted; never null. */
    public Navigation navigation = new Navigation();

    public PeopleSearchCommand() {
    }
}
