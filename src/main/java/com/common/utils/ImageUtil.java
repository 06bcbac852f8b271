package com.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap helpers.
 */
public class ImageUtil {

	/**
	 * Returns a copy of src with rounded corners. The corner radius is the shorter side divided by
	 * ratio, so a ratio of 2 gives a circle (or a stadium for a non-square bitmap).
	 */
	public static Bitmap getRoundBitmap(Bitmap src, float ratio) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);
		float radius = Math.min(width, height) / ratio;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return output;
	}
}
