package com.bradevik.android.animation.widgets;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a screen's main panel back over its navigation menu, undoing an ExpandAnimation. The
 * animation starts as soon as it is constructed; the panel is raised above the menu as it starts
 * and is back in its own place when it ends.
 */
public class CollapseAnimation extends TranslateAnimation implements Animation.AnimationListener {

	private static final int DURATION_MS = 200;

	private final View mPanel;

	/**
	 * @param panel the main panel to slide back
	 * @param width the width the menu was open to (the slide itself is given by the type/value pairs)
	 */
	public CollapseAnimation(View panel, int width, int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
		mPanel = panel;
		setDuration(DURATION_MS);
		setFillAfter(true);
		setAnimationListener(this);
		panel.startAnimation(this);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		mPanel.bringToFront();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Dropping the fill-after offset puts the panel back at its own place.
		mPanel.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
