// Stand-in for the Tealium Android library's com.tealium.library.Tealium. Analytics are a service, not
// rebuilt here, so it gets a plain stand-in.
package com.tealium.library;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/** A named Tealium tag-management instance. Analytics record nothing here. */
public final class Tealium {

    private static final Map<String, Tealium> INSTANCES = new HashMap<String, Tealium>();

    private final Config mConfig;

    private Tealium(Config config) {
        mConfig = config;
    }

    /** Creates the instance kept under name, replacing any earlier one. */
    public static synchronized Tealium createInstance(String name, Config config) {
        Tealium tealium = new Tealium(config);
        INSTANCES.put(name, tealium);
        return tealium;
    }

    /** @return the instance created under name, or null when there is none */
    public static synchronized Tealium getInstance(String name) {
        return INSTANCES.get(name);
    }

    /** Records nothing. */
    public void trackView(String viewName, Map<String, ?> data) {
    }

    /** Records nothing. */
    public void trackEvent(String eventName, Map<String, ?> data) {
    }

    /** Account, profile and environment of an instance. */
    public static final class Config {
        private final String mAccountName;
        private final String mProfileName;
        private final String mEnvironmentName;

        private Config(String accountName, String profileName, String environmentName) {
            mAccountName = accountName;
            mProfileName = profileName;
            mEnvironmentName = environmentName;
        }

        public static Config create(Application application, String accountName, String profileName,
                String environmentName) {
            return new Config(accountName, profileName, environmentName);
        }
    }
}
