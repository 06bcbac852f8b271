// Stand-in for Google Play services' com.google.android.gms.common.api.CommonStatusCodes.
package com.google.android.gms.common.api;

/** Status codes shared by the Play services APIs (same values as the real library). */
public class CommonStatusCodes {

    public static final int SIGN_IN_REQUIRED = 4;
    public static final int RESOLUTION_REQUIRED = 6;
}
