// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk. Facebook sign-in and sharing are
// services, not rebuilt here, so the SDK gets a plain stand-in.
package com.facebook;

import android.content.Context;

/** Facebook SDK entry point; initialising does nothing here. */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    /** Nothing to initialise: no Facebook service is reachable. */
    public static void sdkInitialize(Context context) {
    }
}
