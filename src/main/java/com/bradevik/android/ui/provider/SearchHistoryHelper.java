/*
 * Records and reads the user's search history through the provider's SearchHistory URI. An insert
 * first looks for a row with the same type, keyword and current-location text; if exactly one
 * exists, only its timestamp is refreshed, and otherwise the type's required fields are checked
 * and a new row is inserted. Timestamps are stored as "yyyy-MM-dd HH:mm:ss" text, which lets
 * getRecordsForDate select a day with string bounds and getDates cut each value back to its day.
 * Every method catches and logs its own exceptions.
 */
package com.bradevik.android.ui.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.android.model.Address;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.provider.SPDatabase.SearchHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SearchHistoryHelper {

	private static final String TAG = "SearchHistoryHelper";
	private Context mContext;

	/*
	 * constructor	
	 */
	public SearchHistoryHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * insert normalised yellow/from deal search query from user:
	 * @param type int for [YELLOW/DEAL_DETAIL]
	 * @param keyword
	 * @param deal_detail_url
	 * @param categoryid
	 * @param companyid
	 * @param lid
	 */
	public void insertSearchHistory(int type, String keyword, String deal_detail_url, String categoryid, String companyid, String lid){
		try{
			// The location is read from the shared preference holder at call time; without it
			// nothing is stored, since lat, lon and the location text all come from it.
			Address currentLocation = BradevikPreferences.CURRENT_LOCATION;
			if(currentLocation == null){
				Log.e(TAG, "insertSearchHistory() : cannot insert detailUrl empty");
				return;
			}
			// check for duplicate records
			int id = recordExist(type, keyword, currentLocation); 
			// On a match the other arguments are ignored, and only searchedDateTime moves to now,
			// which lifts the row to the top of the newest-first default order.
			if(id != -1){
				updateDate(id);
				return;
			}
			
			final ContentValues initialValues = new ContentValues();
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			final Date dt = new Date();
			
			//common for business & coupons
			initialValues.put(SearchHistory.SEARCH_TYPE, type);
			initialValues.put(SearchHistory.SEARCH_COMPANYID, companyid);
			initialValues.put(SearchHistory.SEARCH_LID, lid);
			if(TextUtils.isEmpty(keyword)){
				Log.e(TAG, "insertSearchHistory() : cannot insert history keyword empty");
				return;
			}
			initialValues.put(SearchHistory.SEARCH_KEYWORD, keyword);
			
			//different values as per thet diisplay type
			if(type == SearchHistory.SEARCH_TYPE_YELLOW){
				// Category id is stored only for SEARCH_TYPE_YELLOW and only when non-empty; other
				// types leave that column null.
				if(!TextUtils.isEmpty(categoryid)){
					initialValues.put(SearchHistory.SEARCH_CATEGORYID, categoryid);
				}
			}else if(type == SearchHistory.SEARCH_TYPE_YELLOW_DETAIL){
				if(TextUtils.isEmpty(deal_detail_url)){
					Log.e(TAG, "insertSearchHistory() : cannot insert detailUrl empty");
					return;
				}
				initialValues.put(SearchHistory.SEARCH_DETAIL_URL, deal_detail_url);
			}else if(type == SearchHistory.SEARCH_TYPE_COUPONS_DETAIL){
				// Coupon detail entries need lid, which was already put above; SEARCH_TYPE_SMART
				// and other type values pass with no type-specific check.
				if(TextUtils.isEmpty(lid)){
					Log.e(TAG, "insertSearchHistory() : cannot insert lid empty");
					return;
				}
			}
			
			initialValues.put(SearchHistory.SEARCH_DATE_TIME, sdf.format(dt));
			initialValues.put(SearchHistory.SEARCH_LAT, currentLocation.latitude);
			initialValues.put(SearchHistory.SEARCH_LON, currentLocation.longitude);
			// This text is what recordExist compares against, so repeating the same search from
			// the same location finds this row.
			initialValues.put(SearchHistory.SEARCH_LOCATION, currentLocation.toString());
			
			mContext.getContentResolver().insert(SearchHistory.CONTENT_URI, initialValues);
		}catch(Exception e){
			Log.e(TAG, "exception while saving to local history");
			e.printStackTrace();
		}
	}	
	
	/** 
	 * get record if exists
	 * @return record id if exists else -1
	 */
	public int recordExist(int type, String keyword, Address currentLocation) {
		Cursor cursor = null;
		int id = -1;
		try{
			String[] selectionArgs = new String[] { String.valueOf(type), keyword, currentLocation.toString() };
			final String sortOrder = SearchHistory.DEFAULT_SORT_ORDER;

			final String selection = SearchHistory.SEARCH_TYPE + " = ? "
										+ " AND " + SearchHistory.SEARCH_KEYWORD + " = ? "
										+ " AND " + SearchHistory.SEARCH_LOCATION + " = ? ";			
			final String[] projection = new String[] { SearchHistory._ID };
			cursor = mContext.getContentResolver().query(SearchHistory.CONTENT_URI, 
					projection, 
					selection, 
					selectionArgs, 
					sortOrder);

			// Only a single match yields an id; zero or several matching rows both return -1.
			if(cursor != null && cursor.getCount() == 1) {
				cursor.moveToFirst();
				id = cursor.getInt(cursor.getColumnIndexOrThrow(SearchHistory._ID));
			}
			cursor.close();
		} catch(Exception e) {
			Log.e(TAG, "exception recordExist()");
			e.printStackTrace();
		}
		return id;
	}

	/** 
	 * update the timestamp of an existing history record
	 */
	public void updateDate(int id) {
		try{
			ContentValues initialValues = new ContentValues();
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			final Date dt = new Date();
			
			initialValues.put(SearchHistory.SEARCH_DATE_TIME, sdf.format(dt));        
			String where = SearchHistory._ID + " = " + id;
			mContext.getContentResolver().update(SearchHistory.CONTENT_URI, initialValues, where, null);
		} catch(Exception e) {
			Log.e(TAG, "exception updateDate()");
			e.printStackTrace();
		}
	}

	/**
	 * delete all records
	 */
	public void deleteAllRecords() {
		try{
			String where = null;
			// A null where clause makes the provider's delete remove every row of the table.
			mContext.getContentResolver().delete(SearchHistory.CONTENT_URI, where, null);
		} catch(Exception e) {
			Log.e(TAG, "exception deleteAllRecords()");
			e.printStackTrace();
		}
	}

	/**
	 * get all records for a given day
	 */
	public Cursor getRecordsForDate(Date date) {
		try{
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			final Calendar c = Calendar.getInstance();
			c.setTime(date);
			// Calendar.add rolls over months and years, so the last day of a month gives the first
			// of the next as the exclusive upper bound.
			c.add(Calendar.DATE, 1);

			// The stored format is zero-padded with the date first, so text comparison follows
			// time order: a day D selects values from "D 00:00:00" up to, but not including, the
			// next day's midnight.
			final String dateTimeFormat = "searchedDateTime >= '" + sdf.format(date) 
				+ " 00:00:00'" + " AND searchedDateTime < '" 
				+ sdf.format(c.getTime()) +  " 00:00:00'";
			final String[] projection = null;	//select all fields
			final String selection = dateTimeFormat; //where condition	
			final String[] selectionArgs = null; //possible replacement of ? in "selection"
			final String sortOrder = SearchHistory.DEFAULT_SORT_ORDER;

			// The caller owns the returned cursor and must close it; null is returned if building
			// or running the query fails.
			return mContext.getContentResolver().query(SearchHistory.CONTENT_URI, 
					projection, 
					selection, 
					selectionArgs, 
					sortOrder);
		}catch(Exception e){
			Log.e(TAG, "exception getRecordsForDate()");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return list of all days
	 */
	public ArrayList<Date> getDates() {

		// The set collapses several searches on one day into a single Date, but the list built
		// from it at the end follows HashSet order, not the query's ascending order.
		Set<Date> set = new HashSet<Date>();
		try{
			final String sortOrder = SearchHistory.SEARCH_DATE_TIME + " ASC";
			final String[] projection = new String[] { SearchHistory.SEARCH_DATE_TIME };
			final String selection = null;
			
			Cursor cursor = mContext.getContentResolver().query(SearchHistory.CONTENT_URI, 
					projection, 
					selection, 
					null, 
					sortOrder);

			if(cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do{
					String dateTime = cursor.getString(cursor.getColumnIndexOrThrow(SearchHistory.SEARCH_DATE_TIME));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						// parse(String) reads from the start and ignores trailing text, so each
						// "yyyy-MM-dd HH:mm:ss" value becomes midnight of its day; a value that
						// fails to parse is skipped.
						Date date = sdf.parse(dateTime);
						set.add(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}while(cursor.moveToNext());
			}
			cursor.close();
		} catch(Exception e) {
			Log.e(TAG, "exception getDates()");
			e.printStackTrace();
		}
		// convert set to list
		return new ArrayList<Date>(set);
	}
}
