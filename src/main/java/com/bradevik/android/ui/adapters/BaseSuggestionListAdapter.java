/*
 * Renders search suggestion rows, with subclasses supplying each row's text. getView reuses a row
 * whose tag holds this class's ViewHolder; otherwise it inflates the suggestion layout and caches
 * the looked-up views in a new holder. Text and colour are set only when the subclass returns a
 * non-null suggestion, while the blue list background is applied to every row.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.Address;
import com.bradevik.android.ui.util.ViewUtils;

public abstract class BaseSuggestionListAdapter<T> extends BaseGroupAdapter<T> {

	private static final String TAG = "SearchSuggestionListAdapter";

	/**
	 * Starts true and is changed only through setRunNum; subclasses can read it.
	 */
	protected boolean isFirstRun = true;

	public BaseSuggestionListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Check if the view has a valid tag
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getInflater().inflate(R.layout.suggestion_list_item,
					null);

			holder = new ViewHolder();
			holder.suggestion = (TextView) convertView
					.findViewById(R.id.suggestion);
			holder.actionButton = (ImageView) convertView
					.findViewById(R.id.delete_lock_location);
			convertView.setTag(holder);
		}

		String item = getSuggestion(position);
		if (null != item) {
			Log.d(TAG, "item:" + item);
			holder.suggestion.setText(item);
			holder.suggestion.setTextColor(getContext().getResources()
					.getColorStateList(R.color.suggestion_item_text));
		}
		ViewUtils.setListBGBlue(holder.suggestion, position, false);

		return convertView;
	}

	/**
	 * Called once per getView call; returning null skips the text and colour update for that row.
	 */
	protected abstract String getSuggestion(int position);

	protected abstract Address getAddressSuggestion(int position);

	public void setRunNum(boolean isFirstRun) {
		this.isFirstRun = isFirstRun;
	}

	private static class ViewHolder {
		public TextView suggestion;
		public ImageView actionButton;
	}
}
