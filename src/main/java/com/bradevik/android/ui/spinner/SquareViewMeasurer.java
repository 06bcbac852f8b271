package com.bradevik.android.ui.spinner;

import android.view.View;

/**
 * Helper that derives a view's dimensions from a preferred size, typically
 * taken from a background drawable. The chosen dimension is the smaller of
 * the width and half the height.
 */
public final class SquareViewMeasurer {
	private int preferredSize;
	private int chosenDimension;

	public SquareViewMeasurer(int preferredSize) {
		super();
		this.preferredSize = preferredSize;
	}

	public int getChosenDimension() {
		return chosenDimension;
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specModeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
		int specSizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int specModeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
		int specSizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		int chosenWidth = chooseDimension(specModeWidth, specSizeWidth);
		int chosenHeight = chooseDimension(specModeHeight, specSizeHeight);

		// The view is later sized chosen by twice chosen. For example, width at most 300 and
		// height at most 500 give min(300, 250) = 250.
		chosenDimension = Math.min(chosenWidth, chosenHeight / 2); 
	}

	private int chooseDimension(int mode, int size) {
		// AT_MOST is treated as an exact size; the preferred size is used only when the size is
		// unspecified.
		if (mode == View.MeasureSpec.AT_MOST || mode == View.MeasureSpec.EXACTLY) {
			return size;
		} else { // (mode == MeasureSpec.UNSPECIFIED)
			return getPreferredSize();
		}
	}

	private int getPreferredSize() {
		return preferredSize;
	}

}
