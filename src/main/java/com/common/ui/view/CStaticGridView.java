/*
 * Grid view that measures to the full height of all its rows instead of scrolling, for use inside
 * another scrolling container.
 */
package com.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CStaticGridView extends GridView {

	public CStaticGridView(Context context) {
		this(context, null,0);
	}

	public CStaticGridView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public CStaticGridView(Context context, AttributeSet attrs,int defstyle) {
		super(context, attrs,defstyle);
		setFocusable(false);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Shifting by two keeps the size within the bits a MeasureSpec leaves for size, while
		// AT_MOST lets the grid take only the height its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
