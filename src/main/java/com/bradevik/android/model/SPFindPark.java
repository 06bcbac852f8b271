/*
 * Serializable park search result with success, error and message strings and a list of parks.
 * getParks returns a new empty list, which is not stored, when parks is null.
 */
package com.bradevik.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SPFindPark implements Serializable {

    public String success;
    public String error;
    public String message;

    public ArrayList<Park> parks;

    public ArrayList<Park> getParks() {
        if (parks == null)
            return new ArrayList<Park>();
        return parks;
    }

    public void setParks(ArrayList<Park> parks) {

        this.parks = parks;
    }

}
