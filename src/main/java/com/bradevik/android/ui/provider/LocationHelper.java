/*
 * Turns text typed so far into location suggestions. It runs a full-text prefix match against the
 * Locations content URI and copies each returned row's coordinates and address parts into an
 * Address. Any failure is logged and whatever was collected is returned, so callers always get a
 * list, possibly empty.
 */
package com.bradevik.android.ui.provider;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.bradevik.android.model.Address;
import com.bradevik.android.ui.provider.SPDatabase.Locations;

import java.util.ArrayList;

public class LocationHelper {
	
	private static final String TAG = "SearchHistoryHelper";
	private Context mContext;

	/*
	 * constructor	
	 */
	public LocationHelper(Context context) {
		this.mContext = context;
	}	
	
	/*
	 * @param sample text user typed so far 
	 * @return list of address matching the sample text
	 */
	public ArrayList<Address> getSuggestions(String sample) {
		Cursor cursor = null;
		ArrayList<Address> arrList = new ArrayList<Address>();
		try{
			// Appending "*" makes the FTS3 MATCH a prefix query: typing "spr" searches for "spr*",
			// so any word in the name column starting with those letters matches.
			String[] selectionArgs = new String[] { sample + "*" };
			final String[] projection = new String[] { 
					Locations._ID, 
					Locations.LATITUDE,
					Locations.LONGITUDE,
					Locations.STREET,
					Locations.CITY,
					Locations.STATE,
					Locations.ZIP
			};
			final String sortOrder = Locations.DEFAULT_SORT_ORDER;
			final String selection = Locations.NAME + " MATCH ?";

			cursor = mContext.getContentResolver().query(Locations.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
			
			// A null or empty cursor skips the loop and yields an empty list.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do{
					Address address = new Address();
					address.latitude = cursor.getString(cursor.getColumnIndexOrThrow(Locations.LATITUDE));
					address.longitude = cursor.getString(cursor.getColumnIndexOrThrow(Locations.LONGITUDE));
					address.street = cursor.getString(cursor.getColumnIndexOrThrow(Locations.STREET));
					address.city = cursor.getString(cursor.getColumnIndexOrThrow(Locations.CITY));
					address.state = cursor.getString(cursor.getColumnIndexOrThrow(Locations.STATE));
					address.zip = cursor.getString(cursor.getColumnIndexOrThrow(Locations.ZIP));

					arrList.add(address);
				}while(cursor.moveToNext() );
			}
			if (cursor != null) {
				cursor.close(); 
			}
		} catch(Exception e) {
			Log.e(TAG, "exception getSuggestions() : ", e);
		}				
		return arrList;
	}
}
