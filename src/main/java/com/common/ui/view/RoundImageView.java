/*
 * Image view that draws bitmap content through ImageUtil.getRoundBitmap and draws any other
 * drawable as a normal ImageView.
 */
package com.common.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.common.utils.ImageUtil;

public class RoundImageView extends ImageView {

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			// Only BitmapDrawable content is rounded here; other drawable types are drawn normally.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			// The bitmap goes through getRoundBitmap on every draw, and the result is stretched
			// from its full size onto the whole view, so scale type, padding and the image matrix
			// are not applied in this path.
			Bitmap bitmapMap = ImageUtil.getRoundBitmap(
					bitmapDrawable.getBitmap(), 2.0f);
			canvas.drawBitmap(
					bitmapMap,
					new Rect(0, 0, bitmapMap.getWidth(), bitmapMap.getHeight()),
					new Rect(0, 0, getWidth(), getHeight()), null);
		} else {
			super.onDraw(canvas);
		}
	}
}
