// Stand-in for Google Play services' com.google.android.gms.common.api.Api.
package com.google.android.gms.common.api;

/** Names one Play services API that a GoogleApiClient is built with. */
public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
