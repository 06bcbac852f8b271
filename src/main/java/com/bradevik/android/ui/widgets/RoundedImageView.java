package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.common.ui.view.RoundImageView;

/**
 * Image view that shows its bitmap rounded, used for the chosen photo.
 */
public class RoundedImageView extends RoundImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
