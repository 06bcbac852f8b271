package com.bradevik.android.ui.widgets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One lottery game of a state and its last draw.
 */
public class Game {
    public String name;
    public String lastDrawDate;

    /** Numbers of the last draw, an extra part after a comma, e.g. "5 12 33,Mega 7". */
    public String lastDrawNumbers;

    /**
     * Each key is optional (name, lastDrawDate, lastDrawNumbers), and missing ones stay null.
     */
    public Game(JSONObject object) throws JSONException {
        if (object.has("name"))
            name = object.getString("name");

        if (object.has("lastDrawDate"))
            lastDrawDate = object.getString("lastDrawDate");

        if (object.has("lastDrawNumbers"))
            lastDrawNumbers = object.getString("lastDrawNumbers");
    }
}
