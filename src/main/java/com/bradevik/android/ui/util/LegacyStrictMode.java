package com.bradevik.android.ui.util;

import android.os.StrictMode;

import com.bradevik.android.ui.util.base.IStrictMode;

/**
 * Strict mode for Gingerbread (API 9 and 10): disk and network use on the main thread and leaked
 * database objects are detected and logged.
 */
public class LegacyStrictMode implements IStrictMode {

	public void enableStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork()
				.penaltyLog()
				.build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.penaltyLog()
				.build());
	}
}
