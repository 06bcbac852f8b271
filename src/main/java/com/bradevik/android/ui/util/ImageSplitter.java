package com.bradevik.android.ui.util;

import android.graphics.Bitmap;

import com.bradevik.android.model.ImagePiece;

import java.util.ArrayList;
import java.util.List;

public class ImageSplitter {

	/**
	 * Pieces are added row by row with index = j + i * xPiece. With height 1000 and yPiece 10, pieceHeight is
	 * 100, so row 3 starts at y 300.
	 */
	public static List<ImagePiece> split(Bitmap bitmap, int xPiece, int yPiece) {

		List<ImagePiece> pieces = new ArrayList<ImagePiece>(xPiece * yPiece);

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Each piece spans an xPiece-th of the width and a yPiece-th of the height
		int pieceWidth = width / xPiece;
		int pieceHeight = height / yPiece;

		for (int i = 0; i < yPiece; i++) {
			for (int j = 0; j < xPiece; j++) {
				ImagePiece piece = new ImagePiece();
				piece.index = j + i * xPiece;
				int xValue = j * pieceWidth;
				int yValue = i * pieceHeight;
				piece.bitmap = Bitmap.createBitmap(bitmap, xValue, yValue, pieceWidth, pieceHeight);
				pieces.add(piece);
			}

		}

		return pieces;

	}

}
