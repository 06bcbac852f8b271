/*
 * Pairs a bitmap with an index; the constructor sets index to 0, replacing the field's initial -1.
 */
package com.bradevik.android.model;

import android.graphics.Bitmap;

public class ImagePiece {

	public int index = -1;
	public Bitmap bitmap = null;

	public ImagePiece() {
		super();
		index = 0;
		bitmap = null;
	}
}
