package com.bradevik.android.ui.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's picture cache on external storage, where the pieces of the split result-list banner
 * images are kept (one directory per banner, one "index.png" per piece).
 */
public class SDUtils {

	private static final String TAG = "SDUtils";

	/** Absolute path of the picture cache, ending in a separator. */
	public static final String BRADEVIK_CACHE_PIC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "bradevik" + File.separator + "cache" + File.separator + "pic" + File.separator;

	/** Creates the picture cache directory if it is missing. */
	public static void initAppDirectory() {
		createDirectory(new File(BRADEVIK_CACHE_PIC_PATH), true);
	}

	/**
	 * Creates dir, with its missing parents when recursive is true. Returns whether the directory
	 * exists afterwards.
	 */
	public static boolean createDirectory(File dir, boolean recursive) {
		if (!dir.exists()) {
			boolean created = recursive ? dir.mkdirs() : dir.mkdir();
			if (!created) {
				Log.e(TAG, "cannot create " + dir.getAbsolutePath());
			}
		}
		return dir.isDirectory();
	}

	/**
	 * Writes bitmap as a PNG file named fileName in the cache directory dirName, replacing any
	 * file of that name.
	 */
	public static void saveBitmap(Bitmap bitmap, String dirName, String fileName) throws IOException {
		File file = new File(BRADEVIK_CACHE_PIC_PATH + dirName, fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("cannot write " + file.getAbsolutePath());
			}
			out.flush();
		} finally {
			out.close();
		}
	}
}
