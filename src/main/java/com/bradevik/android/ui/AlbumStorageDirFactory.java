/*
 * An abstract source of the directory used for a named album.
 */
package com.bradevik.android.ui;

import java.io.File;

public abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
