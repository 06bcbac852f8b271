/*
 * Shows the static splash spinner image in a box one dimension wide and two high;
 * SquareViewMeasurer picks that dimension from the measure specs, with the drawable's intrinsic
 * width as its fallback.
 */
package com.bradevik.android.ui.spinner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bradevik.android.R;

public class SplashSpinnerView extends View {

    /**
     * The derived dimensions of the spinner base.
     */
    private int mSpinnerRadius;
    private int mMaxSpinnerRadius;
    private SquareViewMeasurer mMeasurer;

    /**
     * The drawable of the spinner base. The spinner is static.
     */
    private Drawable mSpinnerBase;

    public SplashSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public SplashSpinnerView(Context context) {
        super(context);
        initUI();
    }

    private void initUI() {
        mSpinnerBase = getResources().getDrawable(R.drawable.splashspinner);
        // The full intrinsic width is the preferred size the measurer returns for an UNSPECIFIED
        // spec.
        mMaxSpinnerRadius = mSpinnerBase.getIntrinsicWidth();
        mMeasurer = new SquareViewMeasurer(mMaxSpinnerRadius);
    }

    @SuppressLint("WrongCall")
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {    	
        // E.g. AT_MOST 300 wide and AT_MOST 400 high gives min(300, 400/2) = 200, so the drawable
        // bounds and the measured size are 200 by 400.
        mMeasurer.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mSpinnerRadius = mMeasurer.getChosenDimension();
        
        mSpinnerBase.setBounds(0, 0, mSpinnerRadius, mSpinnerRadius*2);
        setMeasuredDimension(mSpinnerRadius, mSpinnerRadius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        mSpinnerBase.draw(canvas);
        canvas.restore();
    }
}
