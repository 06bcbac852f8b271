package com.bradevik.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResultReceiver;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * ResultReceiver.send as Android runs it: with a Handler the result is posted to that Handler's
 * thread. Robolectric's own shadow calls onReceiveResult on the sending thread, so a background
 * task reporting to a screen would touch its views off the main thread.
 */
@Implements(ResultReceiver.class)
public class PostingResultReceiverShadow extends ShadowResultReceiver {

	@RealObject
	private ResultReceiver mReal;

	@Implementation
	@Override
	protected void send(final int resultCode, final Bundle resultData) {
		Handler handler = ReflectionHelpers.getField(mReal, "mHandler");
		Runnable deliver = () -> ReflectionHelpers.callInstanceMethod(mReal, "onReceiveResult",
				ClassParameter.from(int.class, resultCode), ClassParameter.from(Bundle.class, resultData));
		if (handler == null) {
			deliver.run();
		} else {
			handler.post(deliver);
		}
	}
}
