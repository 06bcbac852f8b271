/*
 * Returns an id unique to this install, cached in a static field and persisted in an INSTALLATION
 * file in the app's files directory; the first call on a fresh install writes a random UUID there.
 */
package com.bradevik.android.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {

	private static final String TAG = "Installation";

	private static final String INSTALLATION = "INSTALLATION";

	private static final String DEFAULT_ID = "android_id";

	/**
	 * DEFAULT_ID marks the id as not yet loaded, so id keeps retrying the file on each call until
	 * a read succeeds.
	 */
	private static String sID = DEFAULT_ID;

	/**
	 * Synchronized so that concurrent first calls cannot both create the file.
	 */
	public synchronized static String id(Context context) {

		if (TextUtils.isEmpty(sID) || sID.equalsIgnoreCase(DEFAULT_ID)) {
			File installation = new File(context.getFilesDir(), INSTALLATION);
			try {
				if (!installation.exists())
					writeInstallationFile(installation);

				sID = readInstallationFile(installation);
			} catch (Exception e) {
				Log.e(TAG, "Exception reading INSTALLATION file : ", e);
			}
		}
		return sID;
	}

	private static String readInstallationFile(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeInstallationFile(File installation) throws IOException {

		String id = "";

		if (TextUtils.isEmpty(id)) {
			id = DEFAULT_ID;
		}

		if (TextUtils.isEmpty(id) || id.equalsIgnoreCase(DEFAULT_ID)) {
			// Because id starts empty, a new random UUID is always the value written.
			id = UUID.randomUUID().toString();
		}

		Log.i(TAG, "Generated unique ID : " + id);

		FileOutputStream out = new FileOutputStream(installation);
		out.write(id.getBytes());
		out.close();
	}

}
