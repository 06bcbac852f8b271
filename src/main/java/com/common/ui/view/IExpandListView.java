/*
 * Expandable list that pins the current group's header at the top, can show a side index bar of
 * labels, and swallows group clicks so groups never toggle by tap. setBarLabels stores the labels
 * and builds the paints. After that, each onLayout expands every group and sizes the bar and the
 * tip box, so labels must be set before the list is laid out with the bar. onTouchEvent turns a
 * touch on the bar into a label index for the StatusListener, and dispatchDraw paints the pinned
 * header, the bar and, while the bar is held, the chosen label in a central box.
 */
package com.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.List;

/**
 * 1.侧边栏索引；
 * 2.全部节点展开；
 * 3.屏蔽列表项点击事件
 */
public class IExpandListView extends ExpandableListView implements
		ExpandableListView.OnGroupClickListener {
	final String TAG = "IExpandListView";
	private List<String> mIndexStrList;
	Context mCtx;
	private boolean mIsIndexBarVisible;
	private float mDensity;
	private RectF mBarBgRect;
	/**
	 * Height of one label slot in the bar, also used as the bar's width.
	 */
	private float mBarPerWH;
	private Paint mBarTextPaint, mBarBgPaint, mTipTextPaint, mTipBgPaint;
	private final float mIndexTextSize = 16;
	/**
	 * True from a down or move inside the bar until up or cancel; it controls whether the bar
	 * background and the tip box are drawn.
	 */
	private boolean mIsTouchBar;
	private RectF mShowRect;
	private final float mShowTextSize = 50;
	/**
	 * Index of the last touched label, read by dispatchDraw to pick the tip text.
	 */
	private int mCurTouchIndex;
	private View mHeaderView;
	private int mHeaderViewHeight;
	private int mHeaderViewWidth;
	int mLastDrawGroupPos = -1;
	ExpandableListAdapter mAdapter;
	StatusListener mStatusListener;
	/**
	 * Group object behind the current pinned header, compared with equals to decide when the
	 * header view must be rebuilt.
	 */
	Object mLastGroupObj;

	public IExpandListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IExpandListView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		mCtx = context;
		mIsIndexBarVisible = false;
		mDensity = mCtx.getResources().getDisplayMetrics().density;
		// Registering itself makes onGroupClick consume every group tap.
		setOnGroupClickListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int w = r - l;
		int h = b - t;
		if (mIsIndexBarVisible) {
			// 展开全部节点
			int groupCount = getExpandableListAdapter().getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				expandGroup(i);
			}
			// h and the label count are both ints, so the slot height is truncated before it
			// becomes a float; e.g. h 1000 px and 26 labels give 38, and with density 2 the
			// preferred 16*2*2 = 64 is cut to 38 so all labels fit.
			float mBarH = h / mIndexStrList.size();
			mBarPerWH = mIndexTextSize * mDensity * 2;
			if (mBarH < mBarPerWH) {
				mBarPerWH = mBarH;
			}
			// The bar spans the full height at the right edge and is one slot wide, so touches
			// below the last label still land in it.
			mBarBgRect = new RectF(w - mBarPerWH, 0, w, h);
			float w1 = 100 * mDensity;
			float l1 = (w - w1) / 2;
			// The tip box is 100 dp square, centred horizontally and raised one box height above
			// centre; with h 1000 and density 2, t1 = (1000-200)/2 - 200 = 200.
			float t1 = (h - w1) / 2 - w1;
			mShowRect = new RectF(l1, t1, l1 + w1, t1 + w1);

			mBarTextPaint.setTextSize(mBarPerWH / 2);
			mTipTextPaint.setTextSize(mShowTextSize * mDensity);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isContainsInBar(x, y)) {
					mIsTouchBar = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isContainsInBar(x, y)) {
					mIsTouchBar = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsTouchBar = false;
				invalidate();
				break;
		}
		// A touch inside a visible bar is consumed here and never reaches the list, so dragging
		// along the bar does not scroll it. The final up also lands here after clearing
		// mIsTouchBar, and the redraw hides the tip.
		if (mIsIndexBarVisible && isContainsInBar(x, y)) {
			// 直接执行索引条点击事件
			mCurTouchIndex = getTouchIndex(y);
			if (mStatusListener != null && (mCurTouchIndex != -1)) {
				mStatusListener.onBarTouched(mCurTouchIndex);
			}
			invalidate();
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The pinned header is not a list child, so it is measured and placed at the top by hand;
		// dispatchDraw requests layout after swapping headers so that this runs.
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// 获取当前显示界面的第一个Item,及其Position，索引条滑动停靠
		long flatPosition = getExpandableListPosition(getFirstVisiblePosition());
		// The first visible row is unpacked into group and child; childPosition is -1 when that
		// row is the group's own row.
		int groupPosition = ExpandableListView
				.getPackedPositionGroup(flatPosition);
		int childPosition = ExpandableListView
				.getPackedPositionChild(flatPosition);

		if (groupPosition >= 0) {
			Object object = null;
			// A failing getGroup, including one thrown while mAdapter is still null, leaves object
			// null.
			try {
				object = mAdapter.getGroup(groupPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The header is rebuilt only when the top group's object is null or differs by equals
			// from the last one, and getGroupView gets no convertView to reuse.
			if ((object == null || !object.equals(mLastGroupObj))
					&& mAdapter != null) {
				mHeaderView = mAdapter.getGroupView(groupPosition, true, null,
						null);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				mHeaderView.setLayoutParams(layoutParams);
				requestLayout();
				mLastDrawGroupPos = groupPosition;
				mLastGroupObj = mAdapter.getGroup(groupPosition);
			}
			// Positioning runs on every draw, so the header follows scrolling even when it was not
			// rebuilt.
			layoutHeadView(groupPosition, childPosition);
			if (mHeaderView != null) {
				drawChild(canvas, mHeaderView, getDrawingTime());
			}
		}
		if (mIsIndexBarVisible && mBarBgRect != null) {
			if (mIsTouchBar) {
				canvas.drawRect(mBarBgRect, mBarBgPaint);
			}
			// Each label is centred horizontally in the bar and vertically in its slot, which
			// starts i * mBarPerWH from the top; adding wordH turns the centred top edge into the
			// baseline drawText expects.
			for (int i = 0; i < mIndexStrList.size(); i++) {
				String str = mIndexStrList.get(i);
				Rect rect = new Rect();
				mBarTextPaint.getTextBounds(str, 0, str.length(), rect);
				float wordW = rect.right - rect.left;
				float wordH = rect.bottom - rect.top;
				canvas.drawText(
						str,
						mBarBgRect.left
								+ (mBarBgRect.right - mBarBgRect.left - wordW)
								/ 2,
						mBarBgRect.top + mBarPerWH * i
								+ (mBarPerWH - wordH) / 2 + wordH, mBarTextPaint);
			}
			if (mIsTouchBar) {
				canvas.drawRoundRect(mShowRect, 5 * mDensity, 5 * mDensity,
						mTipBgPaint);

				Rect rect = new Rect();
				String str = mIndexStrList.get(mCurTouchIndex);
				mTipTextPaint.getTextBounds(str, 0, str.length(), rect);
				float wordH = rect.bottom - rect.top;
				// mTipTextPaint is centre aligned, so the x passed here is the box centre rather
				// than a left edge.
				canvas.drawText(
						str,
						mShowRect.left + (mShowRect.right - mShowRect.left)
								/ 2,
						mShowRect.top
								+ (mShowRect.bottom - mShowRect.top - wordH)
								/ 2 + wordH, mTipTextPaint);

			}
		}
	}

	/**
	 * Edges are exclusive, and while no bar has been built no point is inside.
	 */
	private boolean isContainsInBar(float x, float y) {
		if (mBarBgRect != null)
			return (x < mBarBgRect.right && x > mBarBgRect.left
					&& y < mBarBgRect.bottom && y > mBarBgRect.top);
		else
			return false;
	}

	/**
	 * Divides y by the slot height and clamps to the last label, so touches below the labels
	 * select it; e.g. with 38 px slots, y 500 gives 13, and y 990 with 26 labels gives 26, clamped
	 * to 25.
	 */
	private int getTouchIndex(float y) {
		int temp = (int) (y / mBarPerWH);
		if (temp >= mIndexStrList.size() - 1) {
			return mIndexStrList.size() - 1;
		} else {
			return temp;
		}
	}

	/**
	 * 判断固定的heaarView位置
	 */
	private void layoutHeadView(int groupPosition, int childPosition) {
		if (mHeaderView == null)
			return;

		int childPos = childPosition;

		// When the first visible row is the group's last child, the header is pushed up by how far
		// that row's bottom sits above the header's height, so the next group's row slides it out;
		// e.g. header 60 px and row bottom 40 give delta -20, laying it from -20 to 40.
		if (childPos == getExpandableListAdapter().getChildrenCount(
				groupPosition) - 1) {
			int bottom = getChildAt(0).getBottom();
			int delta;
			if (bottom < mHeaderViewHeight) {
				delta = bottom - mHeaderViewHeight;
			} else {
				delta = 0;
			}
			if (mHeaderView.getTop() != delta) {
				mHeaderView.layout(0, delta, mHeaderViewWidth, delta
						+ mHeaderViewHeight);
			}
		} else {
			// A collapsed group shown by its own row leaves the header where it is.
			if (childPos == -1 && !isGroupExpanded(groupPosition)) {
			} else {
				// 组位置为显示第一个
				if (mHeaderView.getTop() != 0) {
					mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
				}
			}
		}
	}
	
	/**
	 * @param statuslistener
	 *            设置是否存在的状态监听
	 */
	public void setStatuslistener(StatusListener statuslistener) {
		mStatusListener = statuslistener;
	}

	/**
	 * dispatchDraw reads groups through mAdapter, so an adapter set any other way leaves mAdapter
	 * null and no pinned header is drawn.
	 */
	public void setListAdapter(ExpandableListAdapter adapter) {
		this.mAdapter = adapter;
		setAdapter(mAdapter);
	}

	/**
	 * 
	 * @param indexStrs
	 *            索引字符
	 */
	public void setBarLabels(String[] indexStrs) {
		setBarLabels(Arrays.asList(indexStrs));
	}

	/**
	 * A null or empty list is ignored and leaves the bar off; a non-empty one turns the bar on and
	 * builds fresh paints, whose text sizes are set at the next onLayout.
	 */
	public void setBarLabels(List<String> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		mIndexStrList = list;
		mIsIndexBarVisible = true;

		mBarBgPaint = new Paint();
		mBarBgPaint.setAntiAlias(true);
		mBarBgPaint.setColor(Color.parseColor("#cccccc"));
		mBarBgPaint.setAlpha(100);
		mBarTextPaint = new Paint();
		mBarTextPaint.setAntiAlias(true);
		mBarTextPaint.setColor(Color.parseColor("#cccccc"));

		mTipBgPaint = new Paint();
		mTipBgPaint.setAntiAlias(true);
		mTipBgPaint.setColor(Color.BLACK);
		mTipBgPaint.setAlpha(100);
		mTipTextPaint = new Paint();
		mTipTextPaint.setAntiAlias(true);
		mTipTextPaint.setColor(Color.WHITE);
		mTipTextPaint.setTextAlign(Paint.Align.CENTER);

		setFadingEdgeLength(0);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes the click, so the list neither expands nor collapses the group.
		return true;
	}

	/**
	 * Description: 设置索引条触摸状态监听接口
	 */
	public interface StatusListener {
		/**
		 * 索引条被触摸的回调函数
		 */
		public void onBarTouched(int index);
	}
}
