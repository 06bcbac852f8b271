/*
 * A collapsible header that shows a review count above a detail panel, which is hidden at start. A
 * tap on the header flips the selected state and reports open or close to a
 * ReviewPanelClickListener. It then ignores taps until setBlockFlag(false) is called. updatePanel
 * does not check for null, so setCallBack must come before any tap or direct updatePanel call.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.ui.util.ViewUtils;

public class ReviewPanelLayout extends LinearLayout {
	private static String TAG = ReviewPanelLayout.class.getSimpleName();
	private RelativeLayout mReviewPanel;
	private ImageView mArrowBtn;
	private TextView mReviewText;
	private LinearLayout mDetailPanel;
	private ReviewPanelClickListener listener;
	private boolean mSelected;
	private String mTitleText;
	/**
	 * Set to true after each handled tap; only setBlockFlag clears it.
	 */
	private boolean blockTouch = false;
	private ImageView mLeftImgView;
	
	public ReviewPanelLayout(Context context) {
		super(context);
		initUI();
	}


	public ReviewPanelLayout(Context context, AttributeSet attrset) {
		super(context, attrset);
		TypedArray a = getContext().obtainStyledAttributes(attrset, R.styleable.SPTheme);
		// Reads the same raw SPTheme index used for the selected state in PanelView; the
		// one-argument constructor leaves mSelected false.
		mSelected = a.getBoolean(8, false);
		a.recycle();
		initUI();
	}

	private void initUI() {
		LayoutInflater inflater = LayoutInflater.from(getContext().getApplicationContext());
		View view = inflater.inflate(R.layout.review_panel_layout, null);
		int height = ViewUtils.getButtonheight(getContext().getApplicationContext());
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);
		mLeftImgView =(ImageView) view.findViewById(R.id.myImageView);
		mReviewText = (TextView) view.findViewById(R.id.review_title);
		mDetailPanel = (LinearLayout) view.findViewById(R.id.detail_panel);
		mReviewPanel = (RelativeLayout)view.findViewById(R.id.review_panel_layout);
		mArrowBtn = (ImageView)view.findViewById(R.id.arrow_btn);
		// Forces the header row to the button height from ViewUtils, whatever the XML gave it.
		mReviewPanel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, height));
		initializePanel();

		mReviewPanel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (blockTouch == false) {
					mSelected = !mSelected;
					updatePanel();
					blockTouch = true;
				}
			}
		});
	}

	private void initializePanel() {
		mDetailPanel.setVisibility(View.GONE);
	}

	/**
	 * A null listener throws a NullPointerException here; mSelected false reports a close, and
	 * true reports an open.
	 */
	public void updatePanel() {
		if (!mSelected) {
			listener.reviewPanelClose(getTag());
		} else {
			listener.reviewPanelOpen(getTag());
		}
	}

	@Override
	public boolean isSelected() {
		return mSelected;
	}
	
	/**
	 * Example: count 3 gives "3 Reviews" and 0 gives "0 Reviews"; only exactly 1 takes the
	 * singular text.
	 */
	public void setReviewCount(int count){
		if(count==1){
			mReviewText.setText(" 1 Review");
		} else {
			mReviewText.setText(count+ " Reviews");
		}
		// The fixed tag "review" becomes this panel's identity, and getTag() returns null until
		// this method has run once.
		mReviewText.setTag("review");
	}


	/**
	 * This overrides View.getTag() with a String return, so callers see the review text's tag, not
	 * one set on this view.
	 */
	public String getTag(){

		return  (String)mReviewText.getTag();
	}
	
	
	public LinearLayout getDetailPanel() {
		return mDetailPanel;
	}

	public RelativeLayout getHeaderView() {
		return mReviewPanel;
	}

	public void setBlockFlag(boolean blockTouch) {
		this.blockTouch = blockTouch;
	}

	public void setCallBack(ReviewPanelClickListener listener) {
		this.listener = listener;
	}

	public interface ReviewPanelClickListener {
		public void reviewPanelOpen(String tag);

		public void reviewPanelClose(String tag);
	}


	/**
	 * Stores the flag only: there is no super call and no listener notification.
	 */
	@Override
	public void setSelected(boolean s) {
		mSelected = s;

	}

}
