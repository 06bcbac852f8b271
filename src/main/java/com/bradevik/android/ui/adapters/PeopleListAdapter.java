/*
 * Lists people found by a search as recycled rows with name, distance from the current location,
 * address, a phone button and a swipe action bar. A separately supplied list of saved people is
 * kept in step through addSavedPerson and removePerson. On each bind, getView checks that list by
 * phone number to pick the Save or Saved action. Phone taps go to the CallPhone set through
 * setCallback.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.Person;
import com.bradevik.android.parsers.SPPeople;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.util.GeometryUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class PeopleListAdapter extends BaseGroupAdapter<Person> {

    private CallPhone listener;
	/**
	 * Saved entries are matched to people only by phone number, compared ignoring case. While this
	 * stays null, no person counts as saved and add and remove do nothing.
	 */
	private ArrayList<SPPeople> mSavedPeopleList;

    public PeopleListAdapter(Context context) {
        super(context);
    }

	/**
	 * Keeps the caller's list object itself, so later adds and removes change the caller's list
	 * too.
	 */
	public void setSavedPeopleList(ArrayList<SPPeople> peopleList){
		mSavedPeopleList = peopleList;
	}

	/**
	 * Only the contact is carried over into the new saved entry, which is enough for the
	 * phone-based matching. Nothing happens for a null list or person.
	 */
	public void addSavedPerson(Person person){
		if(mSavedPeopleList != null && person != null){
			SPPeople local = new SPPeople();
			local.contact = person.contact;
			mSavedPeopleList.add(local);
		}
	}

	/**
	 * Removes every saved entry whose phone matches, not just the first one. The iterator's remove
	 * keeps the loop valid while the list shrinks.
	 */
	public void removePerson(Person person){
		if(mSavedPeopleList != null && person != null){
			Iterator<SPPeople> iterator = mSavedPeopleList.iterator();
			while (iterator.hasNext()) {
				SPPeople people = iterator.next();
				if(people != null && people.contact != null && people.contact.phone != null && person.contact != null && person.contact.phone != null && people.contact.phone.equalsIgnoreCase(person.contact.phone)){
					iterator.remove();
				}
			}
		}
	}
	
	/**
	 * Returns true on the first saved entry with a matching non-null phone. It returns false for a
	 * null or empty list, a null person, or a person without a phone.
	 */
	private boolean isPersonSaved(Person person){
		if(mSavedPeopleList != null && mSavedPeopleList.size() > 0 && person != null){
			for (SPPeople people : mSavedPeopleList) {
				if(people != null && people.contact != null && people.contact.phone != null && person.contact != null && person.contact.phone != null && people.contact.phone.equalsIgnoreCase(person.contact.phone)){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
    		holder = (ViewHolder) convertView.getTag();
    	}
    	else {
	        convertView = getInflater().inflate(R.layout.people_list_item, null);
	        holder = new ViewHolder();
	        holder.name = (TextView) convertView.findViewById(R.id.name);
	        holder.distance = (TextView) convertView.findViewById(R.id.distance);
	        holder.address = (TextView) convertView.findViewById(R.id.address);
	        holder.phoneBtn = (Button) convertView.findViewById(R.id.phone_btn);
	        holder.mBusinessActionBar = (BusinessActionBar) convertView.findViewById(R.id.business_action_bar);
	        convertView.setTag(holder);
    	}
		
		Person item = getItem(position);
		
		if (item != null) {
			// Sets the saved flag first, because prepareSwipeActionItemMap reads it to choose
			// between the Save and Saved icons.
			item.saved = isPersonSaved(item);
        	holder.mBusinessActionBar.setupSwipeGallery(prepareSwipeActionItemMap(item), "initial");
        	
        	// Shows the swipe bar instead of the phone button when the item's action-bar flag is
        	// set. Otherwise the phone block below sets the button's final visibility.
        	if(item.getActionBar()){
        		 holder.phoneBtn.setVisibility(View.GONE);
        		 holder.mBusinessActionBar.setVisibility(View.VISIBLE);
        	} else {
		        if (item.contact!= null && !TextUtils.isEmpty(item.contact.phone)){
		        	 holder.phoneBtn.setVisibility(View.VISIBLE);
		        }
		        holder.mBusinessActionBar.setVisibility(View.GONE);
    		}
        	
            // When the name is null, the distance empty or the address null, that text view is
            // cleared.
            if (item.name != null) {
                final String first = !TextUtils.isEmpty(item.name.firstName) ? item.name.firstName
                        + "" : "";
                final String last = !TextUtils.isEmpty(item.name.lastName) ? item.name.lastName
                        + "" : "";
                String middle = "";

                // With a middle initial the parts join as "Ann Q. Lee". Without one, a single
                // space gives "Ann Lee".
                if (!TextUtils.isEmpty(item.name.middleInitial)) {
                    middle = " " + item.name.middleInitial + ". "; 
                }
                else {
                    middle = " ";
                }
                holder.name.setText(first + middle + last);
            }
            else {
                holder.name.setText("");
            }

            // Distance is worked out from the stored current location to the person's address. An
            // empty result clears the field.
            String distance = GeometryUtils.distanceInMiles(
                    BradevikPreferences.CURRENT_LOCATION, item.address);

            if (!TextUtils.isEmpty(distance)) {
                holder.distance.setText(distance);
            }
            else {
                holder.distance.setText("");
            }

            if (item.address != null) {
                holder.address.setText(item.address.toString());
            }
            else {
                holder.address.setText("");
            }

            // The button shows the formatted phone only with a non-empty number and no action bar,
            // and is hidden otherwise.
            if (item.contact != null && !TextUtils.isEmpty(item.contact.phone) && !item.getActionBar()) {
                final String phone = item.contact.phone;
                holder.phoneBtn.setVisibility(View.VISIBLE);
                holder.phoneBtn.setText(StringUtils.formatPhone(phone));
                holder.phoneBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                       
                       // Passes the raw phone as captured at bind time, not the formatted text,
                       // with an empty business name.
                       listener.callPhone(phone,"");
                       
                    }
                });
            }
            else {
                holder.phoneBtn.setVisibility(View.GONE);
            }
            
        }
		
		return convertView;
	}
	
	/**
	 * Swipe actions in order: Call and Map when present, then Save or Saved depending on the saved
	 * flag, then Add Contact. The last two need a phone string. This list has no Delete action.
	 * For example, a saved person with a phone and no address gets Call, Saved, Add Contact.
	 */
	private LinkedHashMap<Integer, String>  prepareSwipeActionItemMap(Person person) {
    	LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();
    	if(person.contact != null && person.contact.phone != null){
			map.put(R.drawable.call, "Call");
		}
    	if(person.address != null	&& !TextUtils.isEmpty(person.address.toString())){
			map.put(R.drawable.map, "Map");
		}
		if(person.contact != null && person.contact.phone != null){
			if(person.saved){
				map.put(R.drawable.people_contact_saved, "Saved");
			} else {
				map.put(R.drawable.people_contact_save, "Save");
			}
		}
		if(person.contact != null && person.contact.phone != null){
			map.put(R.drawable.savecontact, "Add Contact");
		}
    	return map;
    }

    /**
     * Set interface callback
     * 
     * @param listener
     */
    public void setCallback(CallPhone listener) {
        this.listener = listener;
    }

    public interface CallPhone {

        /** make a call */
        public void callPhone(String phone, String businessName);
    }

    /**
     * Child views looked up once at inflation and reused through the row's tag.
     */
    private static class ViewHolder {
        TextView name;
        TextView distance;
        TextView address;
        Button phoneBtn;
        BusinessActionBar mBusinessActionBar;
    }
}
