/*
 * Shows a list of parking spots, each row giving the address, the distance and the price with
 * duration. Data comes in through the constructor or onRefresh, which swaps the list and asks the
 * view to redraw. getCount, getItem and getItemId read straight from that list, with the position
 * as the id.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.Park;

import java.util.List;

public class ParksAdapter extends BaseAdapter {

	private Context context;
	private List<Park> lstParks;

	public ParksAdapter(Context context, List<Park> lstParks) {
		this.context = context;
		this.lstParks = lstParks;
	}

	public void onRefresh(List<Park> lstParks) {
		this.lstParks = lstParks;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lstParks.size();
	}

	public void setCount(int count) {
		count = lstParks.size();
	}

	@Override
	public Object getItem(int position) {
		return lstParks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call. The recycled convertView is not reused.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_find_parking, null);
		TextView address = (TextView) view.findViewById(R.id.address);
		TextView tvwDistance = (TextView) view.findViewById(R.id.tvwDistance);
		TextView tvwPrice = (TextView) view.findViewById(R.id.tvwPrice);

		Park park = (Park) getItem(position);

		address.setText(TextUtils.isEmpty(park.displayAddress) ? "" : park.displayAddress);
		// Distance "0.4 mi" shows as "0.4 mi away", and an empty distance shows as blank.
		tvwDistance.setText(TextUtils.isEmpty(park.distanceString) ? "" : park.distanceString + " away");
		// The duration is read only when there is a price. Price "5" with duration "2 hours" gives
		// "$5(2 hrs)".
		tvwPrice.setText(TextUtils.isEmpty(park.price) ? "" : "$" + park.price + "("
				+ (park.durationDescription.replace(" hours", " ")) + "hrs)");

		return view;
	}
}
