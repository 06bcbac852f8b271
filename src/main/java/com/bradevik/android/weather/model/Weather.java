/*
 * Holds a forecast as a list of DayWeather entries, built from an ndfdWeather XML root or from a
 * JSON object.
 */
package com.bradevik.android.weather.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ndfdWeather", strict = false)
public class Weather {

    // list of day weather (1 item for each day)
    @ElementList(required = false, inline = true, name = "dayWeather")
    public ArrayList<DayWeather> dayWeather;

    public Weather() {
    }

    /**
     * The list stays null when the key is absent and is empty when the array is; each element goes
     * through the DayWeather JSON constructor.
     */
    public Weather(JSONObject weather) throws JSONException {
        if (weather.has("dayWeather")) {
            dayWeather = new ArrayList<>();
            JSONArray forecast = weather.getJSONArray("dayWeather");
            if (forecast.length() > 0) {
                int length = forecast.length();
                for (int i = 0; i < length; i++) {
                    DayWeather dayWeather = new DayWeather(forecast.getJSONObject(i));
                    this.dayWeather.add(dayWeather);
                }
            }
        }
    }

}
