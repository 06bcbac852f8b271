package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.common.ui.view.CScrollView;

/**
 * Scroll view of the business detail page; it only takes vertical drags, leaving horizontal ones
 * to its children (photo and video pagers).
 */
public class ScrollViewExtend extends CScrollView {

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
