package com.bradevik.android.ui.spinner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.bradevik.android.R;
import com.bradevik.android.ui.BradevikPreferences;

/**
 * The SpinnerView is a custom View that is used to play a sound effect and
 * animation upon highlighting a category.
 * 
 */
public class SpinnerView extends View implements GestureDetector.OnGestureListener {
    @SuppressWarnings("unused")
    private static final String TAG = "SpinnerView";

    private GestureDetector mGestureDetector;

    /** Reference to the model in this app. */
    private SpinnerModel mSpinnerModel;

    /** The derived dimensions of the spinnerbase and spinnercats. */
    private int mSpinnerRadius;
    private int mMaxSpinnerRadius;
    private SquareViewMeasurer mMeasurer;

    /** The drawable of the spinner base. The spinner is static. */
    private Drawable mSpinnerBase;
    /**
     * The drawable of the spinner cats image. This is the spinner part that
     * rotates.
     */
    private Drawable mSpinnerCats;

    /** Optional interface listener */
    public SelectionChangedListener mSelectionChangedListener;

    public boolean isClickEnabled = true;

    /**
     * Integer.MAX_VALUE means there is no valid touch. After a press outside the ring,
     * mDownStartDeg holds it, which blocks scrolling and tap handling.
     */
    private int mOldSlot = Integer.MAX_VALUE;
    private int mDownStartDeg = Integer.MAX_VALUE;
    private int mAnimationDuration = 400;

    /**
     * Shared by every SpinnerView and loaded once with the first view's context. With one stream,
     * only one tick sounds at a time.
     */
    private static SoundPool mSoundPool;
    private static int mTicSoundId;

    private FlingRunnable mFlingRunnable = new FlingRunnable();

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public SpinnerView(Context context) {
        super(context);
        initUI();
    }

    private static void initSoundPoolIfNecessary(Context context) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            mTicSoundId = mSoundPool
                    .load(context, R.raw.tic, 1);
        }
    }

    private void initUI() {
        setFocusable(true);
        setFocusableInTouchMode(true);

        initSoundPoolIfNecessary(getContext());

        mGestureDetector = new GestureDetector(getContext(), this);

        setSpinnerModel(new SpinnerModel());
        mSpinnerBase = getResources().getDrawable(
                R.drawable.spinnerbase);
        mSpinnerCats = getResources().getDrawable(
                R.drawable.spinnercats);
        // Half the drawable's width, since only half the spinner is shown. It is used when the
        // parent leaves the size unspecified.
        mMaxSpinnerRadius = mSpinnerCats.getIntrinsicWidth() / 2;

        mMeasurer = new SquareViewMeasurer(mMaxSpinnerRadius);
    }

    public final void setSpinnerModel(SpinnerModel model) {
        mSpinnerModel = model;
        invalidate();
    }

    public final SpinnerModel getSpinnerModel() {
        return mSpinnerModel;
    }

    /**
     * Lint flags the call to a method named onMeasure on another object; here it is the helper's
     * own method.
     */
    @SuppressLint("WrongCall")
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasurer.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mSpinnerRadius = mMeasurer.getChosenDimension();

        // The view is only one radius wide and the drawables are centered on its left edge, so
        // just the right half of the spinner shows.
        mSpinnerBase.setBounds(-mSpinnerRadius, 0, mSpinnerRadius,
                mSpinnerRadius * 2);
        mSpinnerCats.setBounds(-mSpinnerRadius, 0, mSpinnerRadius,
                mSpinnerRadius * 2);

        setMeasuredDimension(mSpinnerRadius, mSpinnerRadius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the moving part is rotated, about the spinner's center (0, radius). Save and
        // restore keep the rotation off later drawing.
        canvas.save();
        mSpinnerBase.draw(canvas);
        canvas.rotate(mSpinnerModel.getCurrentDeg(), 0, mSpinnerRadius);
        mSpinnerCats.draw(canvas);
        canvas.restore();
    }

    private void playTicSound(int slotDiff) {
        if (BradevikPreferences.SOUND_PREFERENCE) {
            // Capped at three ticks, so the 10 ms waits block the calling thread for about 30 ms
            // at most.
            int playCount = Math.min(3, Math.abs(slotDiff));
            
            for (int i = 0; i < playCount; i++) {
                mSoundPool.play(mTicSoundId, 1, 1, 0, 0, 1);
                // sleep 10msec to get a nicer sound effect
                SystemClock.sleep(10);
            }
        }
    }

    /**
     * This method calculates the scroll degree between the previously touched
     * point and the new touched point during the scroll event. Returns
     * Integer.MAX_VALUE if there is no change or the point is outside the
     * spinner.
     * 
     */
    private int computeScrollDeg(float x, float y) {
        int retval = Integer.MAX_VALUE;
        if (Integer.MAX_VALUE != mDownStartDeg) {
            // Width is only the radius, so dividing by twice the width scales x to 0..0.5 of the
            // diameter, matching y scaled to 0..1.
            int currDeg = xyToDegrees(x / (getWidth() * 2), y / getHeight());
            if (Integer.MAX_VALUE != currDeg) {
                // Moving mDownStartDeg to the latest angle makes each scroll event yield only the
                // change since the previous one.
                int delta = mDownStartDeg - currDeg;
                if (delta != 0) {
                    mDownStartDeg = currDeg;
                    retval = delta;
                }
            }
        }
        return retval;
    }

    /**
     * This method scrolls an unfinished slot into position. It's executed
     * when a touch is released and when a fling ends.
     */
    private void scrollIntoSlots() {
        // retrieve the current degree
        int currDeg = mSpinnerModel.getCurrentDeg();
        // calculate degree for fraction of slot scroll
        int scrollDeg = currDeg % SpinnerModel.DEGREE_PER_SLOT;
        // check if there is still an unfinished slot that need to scroll into
        // position
        if (scrollDeg > 0) {
            // At 40 degrees the remainder is 16 > 12, so spin +8 to 48. At 30 it is 6, so spin -6
            // to 24. The animation's end calls back here, and the listener fires once the degree
            // is a whole slot.
            if (scrollDeg > (SpinnerModel.DEGREE_PER_SLOT / 2)) {
                // if we are closer to next slot then continue scrolling to that
                // direction
                scrollDeg = SpinnerModel.DEGREE_PER_SLOT - scrollDeg;
                mFlingRunnable.startUsingDegree(scrollDeg);
            } else {
                // if we are closer to previous slot then scroll to previous
                // slot
                scrollDeg = -scrollDeg;
                mFlingRunnable.startUsingDegree(scrollDeg);
            }
        } else {
            // only set the slot for the listener if the new slot is reached
            if (null != mSelectionChangedListener) {
                mSelectionChangedListener.onSelectionChanged(mSpinnerModel);
            }
        }
    }

    private int xyToDegrees(float x, float y) {
        int deg = Integer.MAX_VALUE;
        // we just want the values between 0 and 1 but remember the
        // zero degree point is also the one *before* the spinner
        // rotates a full rotation
        float yzeroed = y - 0.5f;

        float length = PointF.length(x, yzeroed);
        // Only touches on the ring between 0.1 and 0.5 of the diameter from the center count; the
        // hub and the area outside are ignored.
        if (length < 0.1f || length > 0.5f) {
            return deg;
        }

        // The angle is measured from the downward axis toward +x: below the center is 0, straight
        // right is 90 (CENTER_DEGREE), and above is 180.
        double rads = Math.atan2(x, yzeroed);
        double degs = Math.toDegrees(rads);
        deg = (int) Math.floor(degs);

        return deg;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean retValue = mGestureDetector.onTouchEvent(event);

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            onUp();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            onCancel();
        }

        return retValue;
    }

    public boolean onDown(MotionEvent e) {
        // _Always_ stop a fling if the screen is touched:

        mFlingRunnable.stop(false);

        float x = e.getX();
        float y = e.getY();
        x /= getWidth() * 2.0f;
        y /= getHeight();
        mOldSlot = mSpinnerModel.getCurrentSlot();
        // remember the touched degree, or Integer.MAX_VALUE if the touch is
        // outside the spinner area
        mDownStartDeg = xyToDegrees(x, y);
        // Returning false for a press outside the ring makes Android deliver no further events of
        // that gesture to this view.
        return Integer.MAX_VALUE != mDownStartDeg;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        final float absVelocityY = Math.abs(velocityY);

        if (absVelocityY > SpinnerModel.MIN_FLING_VELOCITY_Y) {
            // the maximum fling is 3 spinner slots
            int distance = (int)(Math.signum(velocityY)
                    * SpinnerModel.DEGREE_PER_SLOT * SpinnerModel.MAX_FLING_ITEMS);
            playTicSound(SpinnerModel.MAX_FLING_ITEMS);
            mFlingRunnable.startUsingDegree(distance);

            return true;
        }
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        int deg = computeScrollDeg(e2.getX(), e2.getY());
        if (deg != Integer.MAX_VALUE) {
            // invoke scroll method only for scroll degree change
            if (mOldSlot != mSpinnerModel.getCurrentSlot()) {
                mOldSlot = mSpinnerModel.getCurrentSlot();
                playTicSound(1);
            }
            mSpinnerModel.spin(deg);
            invalidate();
            return true;
        }
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        if (Integer.MAX_VALUE != mDownStartDeg) {
            int scrollDeg = Math.abs(mDownStartDeg) - SpinnerModel.CENTER_DEGREE;
            // check if the area clicked is not currently in the center
            // a click event should not scroll to the current slot but only
            // scroll other slot into the centered position
            if (Math.abs(scrollDeg) > (SpinnerModel.DEGREE_PER_SLOT / 2)) {
                if (scrollDeg < 0) {
                    scrollDeg += (SpinnerModel.DEGREE_PER_SLOT / 2);
                } else {
                    scrollDeg -= (SpinnerModel.DEGREE_PER_SLOT / 2);
                }

                // round the offset up to whole slots
                int slotOffset = scrollDeg;
                scrollDeg = (int)(Math.signum((float)slotOffset) * (Math.abs(slotOffset) - (Math.abs(slotOffset) % SpinnerModel.DEGREE_PER_SLOT)));
                if (Math.abs(slotOffset) % SpinnerModel.DEGREE_PER_SLOT > 0) {
                    scrollDeg += (int)(Math.signum((float)slotOffset) * SpinnerModel.DEGREE_PER_SLOT);
                }
                playTicSound(scrollDeg / SpinnerModel.DEGREE_PER_SLOT);
                mFlingRunnable.startUsingDegree(scrollDeg);
                return true;
            }
        }
        return false;
    }

    void onUp() {
        // The gesture detector runs before this, so a fling has already started the scroller.
        // While a fling or snap animates, its end runs scrollIntoSlots, so snapping here would
        // start a second animation.
        if (mFlingRunnable.mScroller.isFinished()) {
            scrollIntoSlots();
        }
    }

    void onCancel() {
        onUp();
    }

    public void setSelectionChangedListener(SelectionChangedListener listener) {
        this.mSelectionChangedListener = listener;
    }

    public interface SelectionChangedListener {
        public void onSelectionChanged(SpinnerModel model);
    }

    private class FlingRunnable implements Runnable {
        private Scroller mScroller;

        private int mLastFlingY;

        public FlingRunnable() {
            mScroller = new Scroller(getContext());
        }

        private void startCommon() {
            // Remove any pending flings
            removeCallbacks(this);
        }

        public void startUsingDegree(int deg) {
            // If the scroll deg is zero we don't have to scroll (we are
            // centered inside one slot)
            if (deg == 0)
                return;

            // Removing pending posts keeps a single run chain, so a new scroll replaces the old
            // one rather than adding to it.
            startCommon();

            // The scroller animates y from 0 to deg over 400 ms. Since run applies only each
            // frame's change, the total spin is exactly deg.
            mLastFlingY = 0;
            // start scrolling command up to value so that we get 0 as current
            // value
            mScroller
                    .startScroll(0, 0, 0, deg, mAnimationDuration);
            post(this);
        }

        public void stop(boolean scrollIntoSlots) {
            removeCallbacks(this);
            endFling(scrollIntoSlots);
        }

        private void endFling(boolean scrollIntoSlots) {
            mScroller.forceFinished(true);

            if (scrollIntoSlots) {
                scrollIntoSlots();
            }
        }

        public void run() {
            Scroller scroller = mScroller;
            boolean more = scroller.computeScrollOffset();
            
            int y = scroller.getCurrY();
            

            // Flip sign to convert finger direction to list items direction
            // (e.g. finger moving down means list is moving towards the top)
            int delta = mLastFlingY - y;
            if (delta != 0) {
            	mSpinnerModel.spin(-delta);
            	invalidate();
            }

            // Loop until we're fling is done
            if (more) {
                // Record the position of the list top
                mLastFlingY = y;
                post(this);
            } else {
                endFling(true);
            }
        }
    }

    public void onShowPress(MotionEvent e) {
    }

}
