/*
 * Fills theater list rows from MovieTheaterListing items, showing only the first Theater of each
 * listing. The row shows its name, its distance in miles, its address without zip, and a phone
 * button. The button hands the number to a CallPhone callback registered through setCallback,
 * which must be set before any phone button is tapped.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.MovieTheaterListing;
import com.bradevik.android.model.Theater;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.util.StringUtils;

public class TheaterListAdapter extends BaseGroupAdapter<MovieTheaterListing> {

	private CallPhone listener;
	
	public TheaterListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView != null && (convertView.getTag() instanceof ViewHolder)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getInflater().inflate(R.layout.theater_list_item, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.phoneBtn = (Button) convertView.findViewById(R.id.phone_btn);
			convertView.setTag(holder);
		}

		MovieTheaterListing item = getItem(position);
		
		// Recycled rows still hold the previous row's text and button. Every field is cleared
		// first, so data that is missing here leaves a blank field rather than stale content.
		holder.name.setText("");
		holder.distance.setText("");
		holder.address.setText("");
		holder.phoneBtn.setVisibility(View.GONE);
		
		if (item != null && item.theater != null && item.theater.size() > 0) {
			final Theater theater = item.theater.get(0);
			
			if(theater != null){
				if(!TextUtils.isEmpty(theater.name)){
					holder.name.setText(theater.name);
				}
				if(!TextUtils.isEmpty(theater.distance)){
					// StringUtils.oneDecimalFormat formats the distance, and " mi" is appended
					// after it.
					holder.distance.setText(StringUtils.oneDecimalFormat(theater.distance) + " mi");
				}
				if(theater.address != null){
					holder.address.setText(theater.address.toStringwozip());
				}
				if(theater.contact != null && !TextUtils.isEmpty(theater.contact.phone)){
					// Copied to a final local so the click listener below can capture it.
					final String phone = theater.contact.phone;
					
					holder.phoneBtn.setVisibility(View.VISIBLE);
					// The button is shown even when calling is unavailable, but it is disabled in
					// that case.
					holder.phoneBtn.setEnabled(BradevikApplication.CALLING_AVAILABLE);
					holder.phoneBtn.setText(StringUtils.formatPhone(phone));
					holder.phoneBtn.setOnClickListener(new Button.OnClickListener()
					{
						public void onClick(View v)
						{
							// StringUtils.convertTheaterPhone converts the number before it is
							// passed on, and an empty voicemail string is sent with it.
							listener.callPhone(StringUtils.convertTheaterPhone(phone),
								"");
						}           
					});
				} else {
					holder.phoneBtn.setVisibility(View.GONE);
				}
				
			}
		}
		
		return convertView;
	}
	
	public void setCallback(CallPhone listener){
		this.listener = listener;
	}

	private static class ViewHolder {
		private TextView name;
		private TextView distance;
		private TextView address;
		private Button phoneBtn;
	}
	
	/**
	 * Receives a number to call and a voicemail value; this adapter always passes an empty
	 * voicemail.
	 */
	public interface CallPhone {
		public void callPhone(String number, String voicemail);
	}
}
