/*
 * Callback given a downloaded Bitmap or the exception raised instead.
 */
package com.bradevik.android.ui.task;

import android.graphics.Bitmap;

public interface ImageDownloadListener {
    void onDownloadComplete(Bitmap response, Exception ex);
}
