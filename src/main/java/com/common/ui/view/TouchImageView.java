/*
 * Image view that dims to half opacity while pressed and returns to full opacity when the touch
 * ends or is cancelled.
 */
package com.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setAlpha(0.5f);
			break;
		case MotionEvent.ACTION_UP:
			setAlpha(1.0f);
			break;
		case MotionEvent.ACTION_CANCEL:
			setAlpha(1.0f);
			break;
		default:
			break;
		}
		// Moves leave the alpha unchanged, and passing the event on keeps the normal click and
		// long-press handling.
		return super.onTouchEvent(event);
	}

	
}
