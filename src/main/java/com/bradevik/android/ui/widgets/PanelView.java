/*
 * A collapsible header panel: it inflates panel_view into itself, fixes the header row to a height
 * taken from ViewUtils, and hides the detail panel at start. A tap on the header flips the
 * selected state and reports open or close to a PanelClickListener, passing the title string. It
 * then ignores further taps until setBlockFlag(false) is called. The title string is stored as the
 * tag of the title TextView, and that tag is what getTag() returns as the panel's identity.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

public class PanelView extends LinearLayout {
	private static String TAG = PanelView.class.getSimpleName();
	private RelativeLayout mPanelLayout;
	private ImageView mTitleImage,mArrowBtn;
	private TextView mTitleButton;
	private LinearLayout mDetailPanel;
	private PanelClickListener listener;
	/**
	 * Root of the inflated panel_view layout; the child views below are looked up inside it.
	 */
	View view;
	/**
	 * Open state. A header tap flips it and notifies, setSelected stores it silently, and
	 * updateSelected stores it and notifies.
	 */
	private boolean mSelected;
	private String mTitleText;
	private Drawable mTitleDrawable;
	/**
	 * Set to true after each handled tap, so later taps are dropped until the owner calls
	 * setBlockFlag(false).
	 */
	private boolean blockTouch = false;
	int layoutHeight;

	public PanelView(Context context) {
		super(context);
		initUI();
	}


	public PanelView(Context context, AttributeSet attrset) {
		super(context, attrset);
		// Styled attributes are read by raw index before initUI runs, so initUI can apply the
		// drawable and title; the one-argument constructor leaves them null and false.
		TypedArray a = getContext().obtainStyledAttributes(attrset, R.styleable.SPTheme);
		mSelected = a.getBoolean(8, false);
		mTitleDrawable = a.getDrawable(10);
		mTitleText = a.getString(11);
		// Recycling must come after every read from the TypedArray.
		a.recycle();
		initUI();
	}

	private void initUI() {
		LayoutInflater inflater = LayoutInflater.from(getContext().getApplicationContext());
		// Inflated with no parent, so its layout params come only from the addView call below.
		view = inflater.inflate(R.layout.panel_view, null);
		int height = ViewUtils.getButtonheight(getContext().getApplicationContext());
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);
		mTitleButton = (TextView) view.findViewById(R.id.title_btn);
		mTitleImage = (ImageView) view.findViewById(R.id.title_image);
		mPanelLayout = (RelativeLayout) view.findViewById(R.id.panel_layout);
		mArrowBtn = (ImageView) view.findViewById(R.id.arrow_btn);
		// The header row height replaces whatever the XML gave it.
		mPanelLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, height));
		mDetailPanel = (LinearLayout) view.findViewById(R.id.detail_panel);

		if (mTitleDrawable != null)
			mTitleImage.setImageDrawable(mTitleDrawable);
		if (!TextUtils.isEmpty(mTitleText))
			mTitleButton.setText(mTitleText);
		// Set even when no title was given, in which case getTag() returns null.
		mTitleButton.setTag(mTitleText);
		initializePanel();

		mPanelLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (blockTouch == false) {
					mSelected = !mSelected;
					updatePanel();
					blockTouch = true;
				}
			}
		});
		// The title image starts hidden and the arrow shown; setSingleIYPSectionVisibility and
		// updateIcon are what reveal the image.
		mTitleImage.setVisibility(View.GONE);
		mArrowBtn.setVisibility(View.VISIBLE);

	}
	
	public void setSingleIYPSectionVisibility() {
		if (mTitleImage!=null) {
			mTitleImage.setVisibility(View.VISIBLE);
		}
		
		if (mArrowBtn!=null) {
			mArrowBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike updateIcon, this leaves visibility alone, so the image stays hidden after initUI; an
	 * empty title leaves both text and tag unchanged.
	 */
	public void updateMenuIcon(int drawable, String title) {
		mTitleImage.setImageDrawable(getContext().getResources().getDrawable(drawable));
		if (!StringUtils.isEmpty(title)) {
			mTitleButton.setText(title);
			mTitleButton.setTag(title);
		}
	}

	public void updateIcon(int drawable, String title) {
		mTitleImage.setImageDrawable(getContext().getResources().getDrawable(drawable));
		mTitleImage.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(title)) {
			mTitleButton.setText(title);
			mTitleButton.setTag(title);
		}
	}

	private void initializePanel() {
		mDetailPanel.setVisibility(View.GONE);
	}

	/**
	 * Only resets the arrow and shows the divider; the detail panel's visibility is not touched
	 * here, unlike closeBusinessDetailPanel.
	 */
	public void closeGasPanel() {
		{
			mArrowBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrowwhitedown));
			findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
	}

	public void closeBusinessDetailPanel() {
		mDetailPanel.setVisibility(View.GONE);
		mArrowBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrowwhitedown));
		findViewById(R.id.divider).setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing when no listener is set; mSelected false reports a close, and true reports an
	 * open.
	 */
	private void updatePanel() {
		if (listener != null)
			if (!mSelected) {
				listener.panelClose(getTag());
			} else {
				listener.panelOpen(getTag());
			}
	}

	@Override
	public boolean isSelected() {
		return mSelected;
	}


	/**
	 * This overrides View.getTag() with a String return, so callers get the title button's tag,
	 * not a tag set on this view with setTag.
	 */
	public String getTag() {
		return  (String)mTitleButton.getTag();
	}


	/**
	 * Stores the flag only: there is no super call, so the view's selected drawable state is
	 * unchanged and no listener is notified.
	 */
	@Override
	public void setSelected(boolean s) {
		mSelected = s;

	}

	public void updateSelected(boolean s) {
		mSelected = s;
		updatePanel();
	}


	public TextView getTitleButton() {
		return mTitleButton;
	}

	public LinearLayout getDetailPanel() {
		return mDetailPanel;
	}

	public RelativeLayout getHeaderView() {
		return mPanelLayout;
	}

	public void setBlockFlag(boolean blockTouch) {
		this.blockTouch = blockTouch;
	}

	public void setCallBack(PanelClickListener listener) {
		this.listener = listener;
	}

	public ImageView getArrow() {
		return mArrowBtn;
	}

	public View getDivider(){
		return findViewById(R.id.divider);
	}

	public interface PanelClickListener {
		public void panelOpen(String tag);

		public void panelClose(String tag);
	}

}
