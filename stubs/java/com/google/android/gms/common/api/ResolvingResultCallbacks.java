// Stand-in for Google Play services' com.google.android.gms.common.api.ResolvingResultCallbacks.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

/**
 * A callback that starts a failed status's resolution when it has one, and otherwise reports
 * success or an unresolvable failure.
 */
public abstract class ResolvingResultCallbacks<R extends Result> implements ResultCallback<R> {

    private final Activity mActivity;
    private final int mRequestCode;

    protected ResolvingResultCallbacks(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    @Override
    public final void onResult(R result) {
        Status status = result.getStatus();
        if (status.isSuccess()) {
            onSuccess(result);
        } else if (status.hasResolution()) {
            try {
                status.startResolutionForResult(mActivity, mRequestCode);
            } catch (IntentSender.SendIntentException e) {
                onUnresolvableFailure(status);
            }
        } else {
            onUnresolvableFailure(status);
        }
    }

    public abstract void onSuccess(R result);

    public abstract void onUnresolvableFailure(Status status);
}
