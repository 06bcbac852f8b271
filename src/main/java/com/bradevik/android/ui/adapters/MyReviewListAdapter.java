/*
 * Shows saved reviews as recycled list rows, each with a star rating, a reformatted date, business
 * name, review title and body, and a swipe action bar. getView reuses a row's ViewHolder when the
 * recycled view carries one and otherwise inflates the cell layout and caches its children.
 * Binding calls the MyReviewInterface set through setCallback, so that callback must be in place
 * before the list draws.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.parsers.SPReview;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

public class MyReviewListAdapter extends BaseGroupAdapter<SPReview> {
	
	private MyReviewInterface listener;

	public MyReviewListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;

    	// The instanceof check means a recycled view with no ViewHolder tag, or a foreign tag, is
    	// replaced by a fresh inflation instead of being cast.
    	if (convertView != null && convertView.getTag() instanceof ViewHolder) {
    		holder = (ViewHolder)convertView.getTag();

    	}
    	else {
	        convertView = getInflater().inflate(R.layout.mysp_review_cell_layout, null);
	        holder = new ViewHolder();
	        holder.stars = (LinearLayout) convertView.findViewById(R.id.stars);
	        holder.reviewDate = (TextView) convertView.findViewById(R.id.review_date);
	        holder.reviewtitle = (TextView) convertView.findViewById(R.id.review_title);
	        holder.reviewtext = (TextView) convertView.findViewById(R.id.review_text);
	        holder.businessName = (TextView) convertView.findViewById(R.id.business_name);
	        holder.mBusinessActionBar = (BusinessActionBar) convertView.findViewById(R.id.business_action_bar);
	        convertView.setTag(holder);
    	}
    	
    	SPReview item = getItem(position);
        
        if (item != null) {
        	// Flags the host context as business before the row's swipe actions can be used.
        	listener.setIsBusiness(true);
        	holder.mBusinessActionBar.setupSwipeGallery(prepareSwipeActionItemMap(item), "initial");
        	
        	// Rows without the action-bar flag hide the bar, so a recycled row does not keep a bar
        	// that was visible before.
        	if(item.getActionBar()){
        		 holder.mBusinessActionBar.setVisibility(View.VISIBLE);
        	} else {
		        holder.mBusinessActionBar.setVisibility(View.GONE);
    		}
        	
        	// The business-profile flag is cleared before the stars are drawn into the row's
        	// container.
        	ViewUtils.setBusinessProfile(false);
            ViewUtils.ratingsHelper(getContext(), holder.stars, item.getRating(), true);
            // Converts a yyyy-MM-dd date into day, short month name and year. The month text
            // follows the device's default locale.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd"); 
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy"); 
            try {
            	Date date = inputFormat.parse(item.getDate());
            	final String date_out = outputFormat.format(date);
				holder.reviewDate.setText(date_out);
			} catch (ParseException e) {
				e.printStackTrace();
				holder.reviewDate.setText(item.getDate());
			}
            holder.businessName.setText(item.getBusinessName());
            holder.reviewtitle.setText(item.getReviewTitle());
            holder.reviewtext.setText(item.getReviewBody());
        }
		return convertView;
	}
	
	/**
	 * Swipe actions in insertion order: Call when a phone string exists, Info for a non-empty lid,
	 * Map for non-empty address text, and Delete always last.
	 */
	protected LinkedHashMap<Integer, String> prepareSwipeActionItemMap(SPReview spReview) {
    	LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();
    	if(spReview.contact != null && spReview.contact.phone != null){
			map.put(R.drawable.call, "Call");
		}
    	if(!StringUtils.isEmpty(spReview.getLid())){
			map.put(R.drawable.info, "Info");
		}
    	if(spReview.address != null	&& !TextUtils.isEmpty(spReview.address.toString())){
			map.put(R.drawable.map, "Map");
		}
		map.put(R.drawable.delete, "Delete");

    	return map;
    }
	
	/**
    * Set interface callback
    *
    * @param listener
    */
    public void setCallback(MyReviewInterface listener) {
        this.listener = listener;
    }
    
    public interface MyReviewInterface{

		public void setIsBusiness(boolean isBusiness);
	}
	
	/**
	 * Child views looked up once at inflation and stored as the row's tag for later binds.
	 */
	private static class ViewHolder {
        LinearLayout stars;
        TextView reviewDate;
        TextView reviewtext;
        TextView reviewtitle;
        TextView businessName;
        BusinessActionBar mBusinessActionBar;
    }

}
