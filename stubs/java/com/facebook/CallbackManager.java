// Stand-in for the Facebook Android SDK's com.facebook.CallbackManager.
package com.facebook;

import android.content.Intent;

/** Routes activity results to Facebook callbacks. No Facebook activity is ever started here. */
public interface CallbackManager {

    /** @return true when the result belonged to a Facebook request (never, here) */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Creates callback managers. */
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
