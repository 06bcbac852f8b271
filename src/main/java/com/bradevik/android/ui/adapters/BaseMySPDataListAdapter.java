package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.ui.widgets.BusinessActionBar;

/**
 * Rows use the my_sp_data_list_item layout; subclasses fill each row through doItemView and may
 * read the selected index.
 */
public abstract class BaseMySPDataListAdapter<T> extends BaseGroupAdapter<T> {

	private static final String TAG = "BaseMySPDataListAdapter";

	/** The index of the selected item in the adapter's collection. */
	private int mSelectedIndex = DEFAULT_SELECTED_INDEX;

	public BusinessActionBar businessActionBar;

	/** A value representing no selected item. */
	public static final int DEFAULT_SELECTED_INDEX = -1;

	public BaseMySPDataListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Check if the view has a valid tag
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// With a null parent, layout parameters from the item's root element are not applied.
			convertView = getInflater().inflate(R.layout.my_sp_data_list_item, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.phone = (Button) convertView.findViewById(R.id.phone_btn);
			holder.mBusinessActionBar = (BusinessActionBar) convertView
					.findViewById(R.id.business_action_bar);
			// Only newly inflated rows set this field, so it holds the action bar of the most
			// recently inflated row, not the row being bound. It stays null until the first
			// inflation.
			businessActionBar = holder.mBusinessActionBar;
			convertView.setTag(holder);
		}

		doItemView(position, holder);
		return convertView;
	}

	/**
	 * Binds the item at the given position to the holder's views.
	 * 
	 * @param position
	 *            position of the item in the adapter's collection
	 * @param holder
	 *            item view holder
	 */
	protected abstract void doItemView(int position, ViewHolder holder);

	/**
	 * Updates the index of the item that should be displayed as selected.
	 * 
	 * @param index
	 *            the index of the item that should be displayed as selected
	 */
	public void setSelectedIndex(int index) {
		// Stored without a range check; DEFAULT_SELECTED_INDEX means no selection.
		mSelectedIndex = index;
	}

	/**
	 * Get the index of the item that should be displayed as selected.
	 * 
	 * @return the index of the selected item, or {@link #DEFAULT_SELECTED_INDEX}
	 */
	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	public BusinessActionBar getActionBar() {
		return businessActionBar;
	}

	/**
	 * The fields have package access, so only subclasses in this package can read them.
	 */
	protected static class ViewHolder {
		TextView name;
		TextView address;
		Button phone;
		BusinessActionBar mBusinessActionBar;
	}
}
