/*
 * Callback given a Bitmap result, or the exception that occurred, when onRotationComplete is
 * called.
 */
package com.bradevik.android.ui.task;

import android.graphics.Bitmap;

public interface RotCompListener {

    void onRotationComplete(Bitmap bitmap, Exception e);
}
