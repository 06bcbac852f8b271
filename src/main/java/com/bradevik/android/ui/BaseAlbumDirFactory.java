/*
 * Builds an album path as a "dcim" folder under the external storage root, so "Trips" gives
 * root/dcim/Trips.
 */
package com.bradevik.android.ui;

import android.os.Environment;

import java.io.File;

public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

    private static final String CAMERA_DIR = "/dcim/";

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(Environment.getExternalStorageDirectory() + CAMERA_DIR
                + albumName);
    }
}
