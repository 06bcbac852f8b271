/*
 * Binds saved-person rows on top of BaseMySPDataListAdapter. Each bind rebuilds the swipe action
 * bar, picks either the bar or the phone text, and fills in the name and address. Phone taps go to
 * a CallPeoplePhone set through setCallback, which must happen before binding because doItemView
 * calls it directly.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bradevik.android.R;
import com.bradevik.android.parsers.SPPeople;
import com.bradevik.android.util.StringUtils;

import java.util.LinkedHashMap;

public class MyPeopleListAdapter extends BaseMySPDataListAdapter<SPPeople> {
	
	private static final String TAG = "MyPeopleListAdapter";
	
	CallPeoplePhone listener;
	
	public MyPeopleListAdapter(Context context) {
		super(context);
	}

	@Override
	public void doItemView(final int position, BaseMySPDataListAdapter.ViewHolder holder) {
		
		final SPPeople item = getItem(position);
        if (item != null && holder != null) {
        	// Marks the host's call context as non-business before any phone tap from this row.
        	listener.setIsBusiness(false);
        	holder.mBusinessActionBar.setupSwipeGallery(prepareSwipeActionItemMap(item), "initial");
        	// With the action-bar flag set, the phone is hidden and the bar shown. Otherwise the
        	// phone block below decides whether the phone stays visible.
        	if(item.getActionBar()){
        		holder.phone.setVisibility(View.GONE);
        		holder.mBusinessActionBar.setVisibility(View.VISIBLE);
        	} else {
		        if (item.contact != null && !TextUtils.isEmpty(item.contact.phone)){
		        	holder.phone.setVisibility(View.VISIBLE);
		        }
		        holder.mBusinessActionBar.setVisibility(View.GONE);
    		}

        	// A non-null name is always shown, joined with a single space. A missing first name
        	// "Lee" gives " Lee", and missing both gives a lone space.
        	if (item.name != null) {
	            final String firstName = !TextUtils.isEmpty(item.name.getFirstName()) ? item.name.getFirstName() + "" : "";
				final String lastName = !TextUtils.isEmpty(item.name.getLastName()) ? item.name.getLastName() + "" : "";
	            holder.name.setVisibility(View.VISIBLE);
	            holder.name.setText(firstName + " " + lastName);
            }
        	else {
        		holder.name.setVisibility(View.GONE);
            }

        	if (item.address != null) {
        		holder.address.setVisibility(View.VISIBLE);
        		holder.address.setText(item.address.toString());
            }
        	else {
        		holder.address.setVisibility(View.GONE);
            }

        	// The phone is shown and clickable only with a non-empty number and no action bar, and
        	// is hidden in every other case.
        	if (item.contact!= null && !TextUtils.isEmpty(item.contact.phone) && !item.getActionBar()) {
        		holder.phone.setVisibility(View.VISIBLE);
        		holder.phone.setText(StringUtils.formatPhone(item.contact.phone));
                holder.phone.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                       // Unlike the business list, no app-generated flag is set. The number goes
                       // through convertTheaterPhone with an empty name.
                       listener.callPeoplePhone(StringUtils.convertTheaterPhone(item.contact.phone),"");
                    }
                });
            }
        	else {
        		holder.phone.setVisibility(View.GONE);
            }
            
        }
	}
	/**
	 * Actions in order: Call if a phone string exists, Map for non-empty address text, Delete
	 * always, then Save Contact again gated on the phone. So Save Contact sits after Delete, for
	 * example Call, Delete, Save Contact for a person with a phone and no address.
	 */
	protected LinkedHashMap<Integer, String> prepareSwipeActionItemMap(SPPeople spPeople) {
    	LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();
    	if(spPeople.contact != null && spPeople.contact.phone != null){
			map.put(R.drawable.call, "Call");
		}
    	if(spPeople.address != null	&& !TextUtils.isEmpty(spPeople.address.toString())){
			map.put(R.drawable.map, "Map");
		}
		map.put(R.drawable.delete, "Delete");
		if(spPeople.contact != null && spPeople.contact.phone != null){
			map.put(R.drawable.savecontact, "Save Contact");
		}
    	return map;
    }
	
	/**
    * Set interface callback
    *
    * @param listener
    */
    public void setCallback(CallPeoplePhone listener) {
        this.listener = listener;
    }
    
    public interface CallPeoplePhone{
    	
    	/** make a call */
		public void callPeoplePhone(String phone, String name);
		
		public void setIsBusiness(boolean isBusiness);
	}
}
