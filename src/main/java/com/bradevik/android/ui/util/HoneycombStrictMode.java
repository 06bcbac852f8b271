package com.bradevik.android.ui.util;

import android.os.StrictMode;

import com.bradevik.android.ui.util.base.IStrictMode;

/**
 * Strict mode for Honeycomb (API 11) and later: every thread and VM violation is detected and
 * logged.
 */
public class HoneycombStrictMode implements IStrictMode {

	public void enableStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectAll()
				.penaltyLog()
				.build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectAll()
				.penaltyLog()
				.build());
	}
}
