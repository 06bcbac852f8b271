// Stand-in for the old Adobe AppMeasurement library's com.adobe.adms.measurement.ADMS_Measurement.
// Analytics are a service, not rebuilt here, so it gets a plain stand-in that records nothing.
package com.adobe.adms.measurement;

import android.content.Context;

import java.util.Hashtable;

/** The shared analytics measurement object; setters are accepted and nothing is ever sent. */
public final class ADMS_Measurement {

    private static final ADMS_Measurement INSTANCE = new ADMS_Measurement();

    private ADMS_Measurement() {
    }

    public static ADMS_Measurement sharedInstance() {
        return INSTANCE;
    }

    public static ADMS_Measurement sharedInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Every method here ignores its arguments and keeps nothing, unlike the Adobe library, which
     * stores this configuration for later hits.
     */
    public void configureMeasurement(String reportSuiteIDs, String trackingServer) {
    }

    public void setDebugLogging(boolean debugLogging) {
    }

    public void setOfflineTrackingEnabled(boolean enabled) {
    }

    public void setSSL(boolean ssl) {
    }

    public void setCurrencyCode(String currencyCode) {
    }

    public void setLinkTrackVars(String linkTrackVars) {
    }

    public void startActivity(Context context) {
    }

    public void stopActivity() {
    }

    public void clearVars() {
    }

    public void setChannel(String channel) {
    }

    public void setAppState(String appState) {
    }

    public void setAppSection(String appSection) {
    }

    public void setEvar(int evarNum, String value) {
    }

    public void setProp(int propNum, String value) {
    }

    /**
     * Sends no hit here; the Adobe library sends the set variables to the tracking server.
     */
    public void track() {
    }

    public void track(Hashtable<String, Object> contextData) {
    }

    public void trackAppState(String appState) {
    }

    public void trackAppState(String appState, Hashtable<String, Object> contextData) {
    }

    public void trackEvents(String events) {
    }

    public void trackEvents(String events, Hashtable<String, Object> contextData) {
    }

    public void trackLink(String linkURL, String linkType, String linkName,
            Hashtable<String, Object> contextData, Hashtable<String, Object> variables) {
    }
}
