package com.bradevik.android.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

/**
 * A ResultReceiver whose target can be swapped: a background task keeps reporting to the same
 * receiver while the activity behind it is re-created and sets itself as the new
 * {@link Receiver}.
 */
public class DetachableResultReceiver extends ResultReceiver {

	private static final String TAG = "DetachableResultReceiver";

	private Receiver mReceiver;

	public DetachableResultReceiver(Handler handler) {
		super(handler);
	}

	/** Gets the results sent to this receiver. */
	public interface Receiver {
		void onReceiveResult(int resultCode, Bundle resultData);
	}

	public void setReceiver(Receiver receiver) {
		mReceiver = receiver;
	}

	/**
	 * Forwards to the current receiver; with none set the result is dropped and logged.
	 */
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (mReceiver != null) {
			mReceiver.onReceiveResult(resultCode, resultData);
		} else {
			Log.w(TAG, "no receiver set, result " + resultCode + " dropped");
		}
	}
}
