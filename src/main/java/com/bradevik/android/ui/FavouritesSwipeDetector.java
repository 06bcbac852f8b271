package com.bradevik.android.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A simple swipe detector that only detects a left to right swipe.
 */
public class FavouritesSwipeDetector implements View.OnTouchListener
{
	private float downX;

	private int HORIZONTAL_MIN_DISTANCE = 40;
	
	
	static final String TAG = "ActivitySwipeDetector";
	private String mSwipeDetected = "none";

	
	public boolean swipeDetected()
	{
		return !mSwipeDetected.equalsIgnoreCase("none");
	}

	public String getAction()
	{
		return mSwipeDetected;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		
		float deltaX=0;
		
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				downX = event.getX();
				// The result stays set until the next ACTION_DOWN resets it.
				mSwipeDetected="none";
				return false; // allow other events like Click to be processed
			}
			case MotionEvent.ACTION_MOVE:
			{
				// A negative deltaX means the finger moved right. E.g. down at 100 and move to 150
				// gives -50, which is past 40, so the swipe becomes "LR".
				deltaX = downX - event.getX();
																																
				if (Math.abs(deltaX) > HORIZONTAL_MIN_DISTANCE && deltaX<0  )
				{
					// left to right
					mSwipeDetected = "LR";
					return true;
				}
				
				break;
				
			}
		
		}
		return false;
	}
}
