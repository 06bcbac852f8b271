package com.bradevik.android.animation.widgets;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a screen's main panel aside to uncover its navigation menu. The animation starts as soon
 * as it is constructed; the panel stays at its end offset, and the menu is raised above it when
 * the slide ends so that it takes the touches.
 */
public class ExpandAnimation extends TranslateAnimation implements Animation.AnimationListener {

	private static final int DURATION_MS = 200;

	private final View mMenuPanel;

	/**
	 * @param panel     the main panel to slide
	 * @param width     the width the menu opens to (the slide itself is given by the type/value pairs)
	 * @param menuPanel the menu uncovered by the slide
	 */
	public ExpandAnimation(View panel, int width, int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue, View menuPanel) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
		mMenuPanel = menuPanel;
		setDuration(DURATION_MS);
		setFillAfter(true);
		setAnimationListener(this);
		panel.startAnimation(this);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		mMenuPanel.bringToFront();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
