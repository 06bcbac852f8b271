// Stand-in for Google Play services' com.google.android.gms.common.api.Result.
package com.google.android.gms.common.api;

/** The result of a Play services call. */
public interface Result {

    Status getStatus();
}
