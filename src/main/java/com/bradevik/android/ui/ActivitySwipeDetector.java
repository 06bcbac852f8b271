/*
 * A touch listener that sorts a gesture into a left-to-right swipe ("LR") or a vertical swipe
 * ("TB") by comparing each move point with the point where the finger went down. The owner
 * attaches it to a view and afterwards reads the outcome through swipeDetected and getAction. A
 * vertical swipe also hides the soft keyboard when the activity passed in is a SuggestionAddress.
 */
package com.bradevik.android.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.bradevik.android.ui.activities.SuggestionAddress;

public class ActivitySwipeDetector implements View.OnTouchListener {
	static final String TAG = "ActivitySwipeDetector";
  	/**
  	 * "none" means no swipe yet, and every ACTION_DOWN resets it to that value.
  	 */
  	private String mSwipeDetected = "none";
  	private Activity mActivity;
	
  	 private long timeDown;
  	 private float downY;
  	 private float downX;
  	 private int index;
  	 private int HORIZONTAL_MIN_DISTANCE = 40;    
  	 private int VERTICAL_MIN_DISTANCE = 80;
  	 
  	public ActivitySwipeDetector(Activity activity){
	  mActivity = activity;
  	}
	
	public boolean swipeDetected(){
		// True for any value other than "none", compared without regard to case.
		return (mSwipeDetected.equalsIgnoreCase("none")!=true);
	}
  	public String getAction(){
  		return mSwipeDetected;
  	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		  switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	                 this.timeDown = System.currentTimeMillis();
	                    this.downX = event.getX();
	                    this.downY = event.getY();
	                    mSwipeDetected = "none";
	                    return false; // allow other events like Click to be processed
	        case MotionEvent.ACTION_MOVE:
	                    long timeDelta = System.currentTimeMillis() - this.timeDown;
	                    float mX = event.getX();
	                    float mY = event.getY();
	                    // Down minus current, so a negative deltaX means the finger moved right;
	                    // for example, down at x=100 and a move to x=150 gives -50, which passes
	                    // the 40 threshold and records "LR".
	                    float deltaX = downX - mX;
	                    float deltaY = downY - mY;
	              

	                    if (Math.abs(deltaX) > HORIZONTAL_MIN_DISTANCE && deltaX < 0) {                
	                            mSwipeDetected = "LR";
	                            // Returning true consumes the move event once a swipe is
	                            // recognised.
	                            return true;
	                    }
	                    
	                    // The vertical test runs after the horizontal one, so a move that passes
	                    // both is recorded as "LR"; upward and downward moves both count here.
	                    if (Math.abs(deltaY) > VERTICAL_MIN_DISTANCE && Math.abs(deltaY) > 0) {
	                    	mSwipeDetected = "TB";
	                    	if(mActivity instanceof SuggestionAddress){
	                    		((SuggestionAddress) mActivity).hideSoftKeyboard();
	                    	}
	                    	return true;
	                    }
		}
	    // A move below both thresholds falls out of the switch without a break, and so does every
	    // other action, so those events are not consumed.
	    return false;
		
	}



    }
