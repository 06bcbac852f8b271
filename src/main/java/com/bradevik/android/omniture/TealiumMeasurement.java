/*
 * Collects tracking variables in one map per instance and sends the whole map to TealiumUtils as
 * an event or a screen view. Setters only fill the map; most track methods add their own keys and
 * then send it. The map is kept after every send and emptied only by clearVars, so values set for
 * one call also go out with every later call on the same instance.
 */
package com.bradevik.android.omniture;

import java.util.HashMap;
import java.util.Map;

public class TealiumMeasurement {
    private Map<String,String> map = new HashMap<String,String>();
    /**
     * Returns a fresh instance each call, so no variables are shared between callers.
     */
    public static TealiumMeasurement getInstance(){
        return new TealiumMeasurement();
    }

    private static final String key_channel = "channel";
    private static final String key_pageName = "pageName";
    private static final String key_appSection = "appSection";
    private static final String key_events = "events";
    private static final String key_prop = "prop";
    private static final String key_eVar ="eVar";
    private static final String key_linkName="linkName";
    private static final String key_linkURL = "linkURL";
    private static final String key_linkType = "linkType";

    public void setChannel(String channel){
        map.put(key_channel,channel);
    }

    public void setAppState(String pageName){
        map.put(key_pageName,pageName);
    }
    /**
     * The key is the prefix plus the index, so setEvar(5, "x") stores "x" under "eVar5"; setProp
     * builds "propN" the same way.
     */
    public void setEvar(int index,String eVar){
        map.put(key_eVar+String.valueOf(index), eVar);
    }
    public void setProp(int index,String prop){
        map.put(key_prop+String.valueOf(index), prop);
    }

    /**
     * Call this between unrelated tracks; otherwise earlier variables, including the app_id that
     * TealiumUtils writes into this map, are sent again.
     */
    public void clearVars(){
        map.clear();
    }

    public void trackEvents(String events){ // track for events...
        map.put(key_events,events);
        TealiumUtils.tagEvent(map);
    }
    /**
     * Entries from the extra map are copied after events, so one holding an events key overrides
     * the argument.
     */
    public void trackEvents(String events , Map<String,String> mapWriteInMethod){
        map.put(key_events,events);
        map.putAll(mapWriteInMethod);
        TealiumUtils.tagEvent(map);
    }

    public void trackAppState(String pageName){
        map.put(key_pageName,pageName);
        TealiumUtils.tagScreen(map);
        ; }

    public void trackAppState(String pageName, Map<String,String> contextData){
        map.put(key_pageName,pageName);
        map.putAll(contextData);
        TealiumUtils.tagScreen(map);
    }

     public void track(){
         TealiumUtils.tagEvent(map);
     };

    public void track(Map<String,String> mapWriteInMethod){
        map.putAll(mapWriteInMethod);
        TealiumUtils.tagEvent(map);
    };

    /**
     * A null linkUrl leaves any earlier linkURL in the map; contextData must be non-null, since
     * HashMap.putAll throws NullPointerException on null.
     */
    public void trackLink(String linkUrl, String linkType, String linkName, Map<String,String> contextData, Map<String,String> mapWriteInMethod){
        if(linkUrl!=null)
            map.put(key_linkURL,linkUrl);
        map.put(key_linkType,linkType);
        map.put(key_linkName,linkName);
        map.putAll(contextData);
        TealiumUtils.tagEvent(map);
    }

    public void setAppSection(String appSection){
        map.put(key_appSection,appSection);
    }
}
