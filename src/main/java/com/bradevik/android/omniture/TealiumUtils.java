/*
 * Sends a map of string attributes to the Tealium instance named "main", as an event or as a
 * screen view, after adding an app_id entry.
 */
package com.bradevik.android.omniture;

import android.util.Log;

import com.tealium.library.Tealium;

import java.util.Map;

public class TealiumUtils {

    public static void tagEvent(Map<String,String>attributes) {
        Log.d("Tealium", "-------------- EVENT TRACK ------------------");
        // Writes into the caller's map, so the entry stays there after the call.
        attributes.put("app_id","YOUR_TEALIUM_APP_ID");
            trackEvent("event", attributes);

    }
    public static void tagScreen(Map<String,String>attributes){
        Log.d("Tealium", "-------------- SCREEN TRACK ------------------");
        attributes.put("app_id","YOUR_TEALIUM_APP_ID");
        trackView("view", attributes);
    }

    private static void trackView(String page, Map<String, ?> attributes) {
        // A null instance is skipped, so nothing is sent and no error is reported.
        Tealium tealium = Tealium.getInstance("main");
        if (tealium != null) {
            tealium.trackView(page, attributes);
        }
    }

    private static void trackEvent(String event, Map<String, ?> attributes) {
        Tealium tealium = Tealium.getInstance("main");
        if (tealium != null) {
            tealium.trackEvent(event, attributes);
        }
    }


}
