/*
 * Scroll view that takes touch gestures from its children only for mostly vertical drags. A
 * gesture detector tracks the drag direction, and interception needs both the ScrollView's own
 * decision and the detector's answer.
 */
package com.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CScrollView extends ScrollView {

	View.OnTouchListener mGestureListener;
	private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
	private boolean canScroll = true;

	public CScrollView(Context context) {
		this(context, null);
	}

	public CScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				// Resets the direction latch at the end of each gesture, so the next gesture is
				// judged afresh.
				canScroll = true;
				break;
		}
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Once a drag is seen as mostly horizontal, canScroll stays false until ACTION_UP;
			// e.g. distanceX 10 and distanceY 4 block interception for the rest of that gesture.
			if(canScroll){
				if(Math.abs(distanceY)>=Math.abs(distanceX)){
					canScroll = true;
				}else{
					canScroll = false;
				}
			}
			return canScroll;
		}
	}

}
