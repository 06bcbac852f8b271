/*
 * Shows address suggestions as list rows, rendering each Address with its toString text. Locked
 * addresses show a lock icon that takes no clicks. The base suggestion adapter gets the text
 * through getSuggestion and the Address itself through getAddressSuggestion. Both read the same
 * item list, so a row's text and its suggestion string match.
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

import java.util.ArrayList;

public class SuggestionAddressListAdapter extends BaseSuggestionListAdapter<Address> {

	private static final String TAG = "SuggestionAddressListAdapter";

	public SuggestionAddressListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null && (convertView.getTag() instanceof ViewHolder)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getInflater().inflate(R.layout.suggestion_list_item, null);

			holder = new ViewHolder();
			holder.suggestion = (TextView) convertView.findViewById(R.id.suggestion);			
			holder.actionButton = (ImageView) convertView.findViewById(R.id.delete_lock_location);
			convertView.setTag(holder);
		}

		// Read through getAddressSuggestion, which for this adapter returns the same item as
		// getItem.
		Address item = getAddressSuggestion(position);
		if (item != null) {			
			Log.d(TAG, "item:" + item + "," + item.latitude + "," + item.longitude );
			holder.suggestion.setText(item.toString());
			holder.suggestion.setTextColor(getContext().getResources().getColorStateList(R.color.suggestion_item_text));
			if(item.getLock()){
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_locationlock));
				// The lock icon only marks the address, so it is made non-clickable rather than
				// acting as a button.
				holder.actionButton.setClickable(false);				
			} else {
				holder.actionButton.setVisibility(View.GONE);
			}
			
		}
		
		// The background is chosen by ViewUtils from the row position and is applied to every row,
		// including rows whose item is null.
		ViewUtils.setListBGBlue(convertView, position, false);
		
		return convertView;
	}

	@Override
	protected String getSuggestion(int index) {
		String result = null;
		Address item = getItem(index);
		// A null item yields a null suggestion instead of a call on a null reference.
		if(item != null){
			result = item.toString();
		}
		return result;
	}

	@Override
	public void setGroup(ArrayList<Address> items) {
		super.setGroup(items);
	}

	private static class ViewHolder {
		public TextView suggestion;
		public ImageView actionButton;
	}

	@Override
	protected Address getAddressSuggestion(int index) {
		return getItem(index);
	}
}
