// Stand-in for Google Play services' com.google.android.gms.common.api.Status.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

/** The status of a Play services call. Statuses here never carry a resolution. */
public final class Status implements Result {

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    /** True for codes of zero or less, as in the real library. */
    public boolean isSuccess() {
        return mStatusCode <= 0;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    /** Always false: there is no Play services UI to resolve anything with. */
    public boolean hasResolution() {
        return false;
    }

    /** Does nothing, as there is no resolution to start. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + ", resolution=null}";
    }
}
