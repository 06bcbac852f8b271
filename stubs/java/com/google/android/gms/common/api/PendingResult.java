// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult.
package com.google.android.gms.common.api;

/** The result of a Play services call; here it is always ready and is handed over at once. */
public class PendingResult<R extends Result> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
