package com.bradevik.android.ui.widgets;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lottery of one state: its code, full name and games.
 */
public class LotteryInfo {
    /** Two-letter state code. */
    public String stateName;
    public String stateFullName;
    private List<Game> gameList;

    /**
     * Reads stateName, stateFullName and the "game" array; the game list stays null when "game"
     * is absent.
     */
    public LotteryInfo(JSONObject object) throws JSONException {
        if (object.has("stateName"))
            stateName = object.getString("stateName");

        if (object.has("stateFullName"))
            stateFullName = object.getString("stateFullName");

        if (object.has("game")) {
            JSONArray games = object.getJSONArray("game");
            gameList = new ArrayList<Game>();
            for (int i = 0; i < games.length(); i++) {
                gameList.add(new Game(games.getJSONObject(i)));
            }
        }
    }

    public List<Game> getGameList() {
        return gameList;
    }
}
