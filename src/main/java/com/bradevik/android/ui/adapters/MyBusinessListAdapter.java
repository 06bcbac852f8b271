/*
 * Binds saved-business rows for a list whose holder and item lookup come from
 * BaseMySPDataListAdapter, and sends phone taps to a host-supplied CallBusinessPhone. Each bind
 * rebuilds the row's swipe action bar, then shows either that bar or the phone text, and fills in
 * the name and address. The callback must be set through setCallback before any row is bound,
 * because doItemView calls it directly.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bradevik.android.R;
import com.bradevik.android.parsers.SPBusiness;
import com.bradevik.android.util.StringUtils;

import java.util.LinkedHashMap;

public class MyBusinessListAdapter extends BaseMySPDataListAdapter<SPBusiness> {

	private static final String TAG = "MyBusinessListAdapter";

	private CallBusinessPhone listener;

	public MyBusinessListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void doItemView(final int position, BaseMySPDataListAdapter.ViewHolder holder) {

        final SPBusiness item = getItem(position);

        if (item != null && holder != null) {
            // Tells the host that calls from this list are business calls before any tap can reach
            // callBusinessPhone.
            listener.setIsBusiness(true);
        	holder.mBusinessActionBar.setupSwipeGallery(prepareSwipeActionItemMap(item), "initial");
        	// When the item's action-bar flag is set, the swipe bar replaces the phone text.
        	// Otherwise the bar is hidden and the phone block below sets the phone's final
        	// visibility.
        	if(item.getActionBar()){
        		holder.phone.setVisibility(View.GONE);
        		holder.mBusinessActionBar.setVisibility(View.VISIBLE);
        	} else {
		        if (item.contact != null && !TextUtils.isEmpty(item.contact.phone)){
		        	holder.phone.setVisibility(View.VISIBLE);
		        }
		        holder.mBusinessActionBar.setVisibility(View.GONE);
    		}

            // Empty names and null addresses are hidden rather than left blank, so a recycled row
            // keeps no stale text.
            if (!TextUtils.isEmpty(item.name)) {
            	holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(item.name);
            }
            else {
            	holder.name.setVisibility(View.GONE);
            }

            if (item.address != null) {
            	holder.address.setVisibility(View.VISIBLE);
                holder.address.setText(item.address.toStringwozip());
            }
            else {
            	holder.address.setVisibility(View.GONE);
            }

            // The text and tap handler are set only when there is a non-empty phone and no action
            // bar. Every other case hides the phone.
            if (item.contact != null && !TextUtils.isEmpty(item.contact.phone) && !item.getActionBar()) {
            	holder.phone.setVisibility(View.VISIBLE);
            	holder.phone.setText(StringUtils.formatPhone(item.contact.phone));
                holder.phone.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	// The app-generated flag is raised before the call request, which gets the
                    	// number through convertTheaterPhone and an empty name.
                    	listener.setCallGeneratedFromApp(true);
                    	listener.callBusinessPhone(StringUtils.convertTheaterPhone(item.contact.phone),"");
                    }
                });
            }
            else {
            	holder.phone.setVisibility(View.GONE);
            }
        }
    }

	public void resetSwipeActionGallery(String itemName){
		businessActionBar.resetSwipeGallery(itemName);
	}

	/**
	 * Maps each drawable id to a label in insertion order: Call when a phone string exists (even
	 * an empty one), Info for a non-empty lid, Map for non-empty address text, and Delete always
	 * last. For example, a business with a phone and a lid but no address gives Call, Info,
	 * Delete.
	 */
	protected LinkedHashMap<Integer, String> prepareSwipeActionItemMap(SPBusiness spBusiness) {
    	LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();
    	if(spBusiness.contact != null && spBusiness.contact.phone != null){
			map.put(R.drawable.call, "Call");
		}
    	if(!StringUtils.isEmpty(spBusiness.lid)){
			map.put(R.drawable.info, "Info");
		}
    	if(spBusiness.address != null	&& !TextUtils.isEmpty(spBusiness.address.toString())){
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
    public void setCallback(CallBusinessPhone listener) {
        this.listener = listener;
    }
    
    public interface CallBusinessPhone{
    	
    	/** make a call */
		public void callBusinessPhone(String phone, String name);
		
		public void setCallGeneratedFromApp(boolean callGeneratedFromApp);
		
		public void setIsBusiness(boolean isBusiness);
	}
}
