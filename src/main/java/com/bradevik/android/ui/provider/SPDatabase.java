package com.bradevik.android.ui.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.android.R;
import com.bradevik.android.model.Address;
import com.bradevik.android.parsers.AbstractXMLParser;
import com.bradevik.android.parsers.LocalAddressParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describes the contract with the database and our provider. 
 */
public final class SPDatabase {

	/**
	 * The authority
	 */
	public static final String CONTENT_AUTHORITY = "com.bradevik.android";

	/**
	 * The content:// style URL for the top-level SP authority
	 */
	private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	/**
	 * The table names 
	 */
	public static final String SEARCH_HISTORY_TABLE_NAME = "SearchHistory";
	public static final String FAV_CATEGORY_TABLE_NAME = "FavCategory";	
	public static final String LOCATION_TABLE_NAME = "Location";

	/**
	 * The Location table is fts3, so it keeps every column as text and has no _id; the provider
	 * exposes its rowid under _id instead.
	 */
	private static final String TAG = "SPDatabase";

	/**
	 * Search History table definitions.
	 */
	public static final class SearchHistory implements BaseColumns {

		public static final int SEARCH_TYPE_SMART = 0;
		public static final int SEARCH_TYPE_YELLOW = 1;
		public static final int SEARCH_TYPE_YELLOW_DETAIL = 2;
		public static final int SEARCH_TYPE_COUPONS_DETAIL = 3;
		
		public static final String SEARCH_TYPE = "searchType";
		public static final String SEARCH_DATE_TIME = "searchedDateTime";
		public static final String SEARCH_LOCATION = "searchedLocation";
		public static final String SEARCH_LAT = "searchedLat";
		public static final String SEARCH_LON = "searchedLon";
		public static final String SEARCH_KEYWORD = "searchedKeyword";
		public static final String SEARCH_DETAIL_URL = "searchDetailUrl";
		public static final String SEARCH_CATEGORYID = "searchedCategoryid";
		public static final String SEARCH_COMPANYID = "searchedCompanyid";
		public static final String SEARCH_LID = "searchedLid";

		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI =  BASE_CONTENT_URI.buildUpon()
				.appendPath(SEARCH_HISTORY_TABLE_NAME).build();

		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of SP entries.
		 */
		public static final String CONTENT_TYPE =
			ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.bradevik.android.searchhistory";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single SP entry
		 */
		public static final String CONTENT_ITEM_TYPE =
			ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.bradevik.android.searchhistory";
		
		/**
		 * The default sort order for this table
		 */
		public static final String DEFAULT_SORT_ORDER = "searchedDateTime DESC";
	}

	/**
	 * FavCategory table definitions.
	 */
	public static final class FavCategory implements BaseColumns {

		public static final String CAT_ID = "catId";
		public static final String NAME = "name";
		public static final String DATE_ADDED = "dateAdded";		

		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI =  BASE_CONTENT_URI.buildUpon().appendPath(FAV_CATEGORY_TABLE_NAME).build();
				
		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of SP entries.
		 */
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.bradevik.android.favcategory";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single SP entry
		 */
		public static final String CONTENT_ITEM_TYPE =	ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.bradevik.android.favcategory";

		/**
		 * The default sort order for this table
		 */
		public static final String DEFAULT_SORT_ORDER = "dateAdded DESC";
		
		public static Uri buildCatUri(String cat) {
			return CONTENT_URI.buildUpon().appendPath(cat).build();
		}
	}

	/**
	 * Locations table definitions.
	 */
	public static final class Locations implements BaseColumns {

		public static final String IS_USER_ADDED = "isUserAdded";
		public static final String NAME = "name";
		public static final String LATITUDE = "latitude";
		public static final String LONGITUDE = "longitude";
		public static final String STREET = "street";
		public static final String CITY = "city";
		public static final String STATE = "state";
		public static final String ZIP = "zip";
		
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI =  BASE_CONTENT_URI.buildUpon().appendPath(LOCATION_TABLE_NAME).build();

		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of SP entries.
		 */
		public static final String CONTENT_TYPE =
			ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.bradevik.android.locations";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single SP entry
		 */
		public static final String CONTENT_ITEM_TYPE =
			ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.bradevik.android.locations";

		/**
		 * The default sort order for this table
		 */
		public static final String DEFAULT_SORT_ORDER = "name DESC";
	}

	//Database name and Version
	private static final String DATABASE_NAME = "bradevik.db";
	/**
	 * Raising this number runs onUpgrade, which drops every table, including user history and
	 * favourites.
	 */
	private static final int DATABASE_VERSION = 3;

	//Projection maps
	public static HashMap<String, String> sSearchHistoryProjectionMap;
	public static HashMap<String, String> sLocationProjectionMap;
	public static HashMap<String, String> sFavCategoryProjectionMap;
	
	static {	    
		// Projection maps
		sSearchHistoryProjectionMap = new HashMap<String, String>();
		sSearchHistoryProjectionMap.put(SearchHistory._ID, SearchHistory._ID);
		sSearchHistoryProjectionMap.put(SearchHistory.SEARCH_TYPE, SearchHistory.SEARCH_TYPE);
		sSearchHistoryProjectionMap.put(SearchHistory.SEARCH_DATE_TIME, SearchHistory.SEARCH_DATE_TIME);
		sSearchHistoryProjectionMap.put(SearchHistory.SEARCH_LOCATION, SearchHistory.SEARCH_LOCATION);
		sSearchHistoryProjectionMap.put(SearchHistory.SEARCH_LAT, SearchHistory.SEARCH_LAT);
		sSearchHistoryProjectionMap.put(SearchHistory.SEARCH_LON, SearchHistory.SEARCH_LON);
		sSearchHistoryProjectionMap.put(SearchHistory.SEARCH_KEYWORD, SearchHistory.SEARCH_KEYWORD);
		sSearchHistoryProjectionMap.put(SearchHistory.SEARCH_DETAIL_URL, SearchHistory.SEARCH_DETAIL_URL);
		sSearchHistoryProjectionMap.put(SearchHistory.SEARCH_CATEGORYID, SearchHistory.SEARCH_CATEGORYID);
		sSearchHistoryProjectionMap.put(SearchHistory.SEARCH_COMPANYID, SearchHistory.SEARCH_COMPANYID);
		sSearchHistoryProjectionMap.put(SearchHistory.SEARCH_LID, SearchHistory.SEARCH_LID);

		// SQLiteQueryBuilder only accepts projection columns that are keys in these maps, so a
		// column must be added here before callers can request it.
		sLocationProjectionMap = new HashMap<String, String>();
		// the fts3 table has no _id column, so its rowid is exposed as _id
		sLocationProjectionMap.put(Locations._ID, "rowid AS " + Locations._ID);
		sLocationProjectionMap.put(Locations.IS_USER_ADDED, Locations.IS_USER_ADDED);
		sLocationProjectionMap.put(Locations.NAME, Locations.NAME);
		sLocationProjectionMap.put(Locations.LATITUDE, Locations.LATITUDE);
		sLocationProjectionMap.put(Locations.LONGITUDE, Locations.LONGITUDE);
		sLocationProjectionMap.put(Locations.STREET, Locations.STREET);
		sLocationProjectionMap.put(Locations.CITY, Locations.CITY);
		sLocationProjectionMap.put(Locations.STATE, Locations.STATE);
		sLocationProjectionMap.put(Locations.ZIP, Locations.ZIP);
		
		sFavCategoryProjectionMap = new HashMap<String, String>();
		sFavCategoryProjectionMap.put(FavCategory._ID, FavCategory._ID);
		sFavCategoryProjectionMap.put(FavCategory.CAT_ID, FavCategory.CAT_ID);
		sFavCategoryProjectionMap.put(FavCategory.NAME, FavCategory.NAME);
	}

	/**
	 * Creates, upgrades and populates the database.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		private final Context mHelperContext;
		/**
		 * This is set in onCreate, or opened by addLocation when onCreate has not run on this
		 * same helper instance.
		 */
		private SQLiteDatabase mDatabase;

		/** Constructor */
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mHelperContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Kept so the background loader started below can insert into the database that is
			// being created.
			mDatabase = db;
            db.execSQL("CREATE TABLE " + SEARCH_HISTORY_TABLE_NAME + " ("
            		+ SearchHistory._ID + " INTEGER PRIMARY KEY ,"
                    + SearchHistory.SEARCH_TYPE + " INTEGER NUT NULL, "
                    + SearchHistory.SEARCH_DATE_TIME + " DATETIME NUT NULL, "
                    + SearchHistory.SEARCH_LOCATION + " TEXT NUT NULL, "
                    + SearchHistory.SEARCH_LAT + " VARCHAR(30), "
                    + SearchHistory.SEARCH_LON + " VARCHAR(30), "
                    + SearchHistory.SEARCH_KEYWORD + " TEXT NUT NULL, "
                    + SearchHistory.SEARCH_DETAIL_URL + " TEXT, "
                    + SearchHistory.SEARCH_CATEGORYID + " VARCHAR(40), "
                    + SearchHistory.SEARCH_COMPANYID + " VARCHAR(40), "
                    + SearchHistory.SEARCH_LID + " VARCHAR(40)"
                    + ");");
            
            // With ON CONFLICT REPLACE, inserting an existing catId deletes the old row and adds a
            // new one with a new _ID rather than failing.
            db.execSQL("CREATE TABLE " + FAV_CATEGORY_TABLE_NAME + " ("
            		+ FavCategory._ID + " INTEGER PRIMARY KEY ,"
            		+ FavCategory.CAT_ID + " TEXT NUT NULL, "
                    + FavCategory.NAME + " TEXT NUT NULL, "                    
                    + FavCategory.DATE_ADDED + " INTEGER NUT NULL, "
                    + "UNIQUE (catId) ON CONFLICT REPLACE"
                    + ");");            
            
            // fts3 builds a full-text index over these columns, which is what the MATCH query in
            // LocationHelper relies on. fts3 does not enforce the declared types, defaults or
            // constraints.
            db.execSQL("CREATE VIRTUAL TABLE " + LOCATION_TABLE_NAME 
            		+ " USING fts3 ("
            		+ Locations.IS_USER_ADDED + " TEXT DEFAULT false, "
            		+ Locations.NAME + " TEXT NUT NULL, "
                    + Locations.LATITUDE + " TEXT NUT NULL, "                    
                    + Locations.LONGITUDE + " TEXT NUT NULL, "
                    + Locations.STREET + " TEXT, "
                    + Locations.CITY + " TEXT, "
                    + Locations.STATE + " TEXT, "
                    + Locations.ZIP + " TEXT"
                    + ");");
        
			// Populate the locations table
			loadLocationSuggestions();
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// User history and favourites are lost on any version change; only the bundled
			// locations are reloaded.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + SEARCH_HISTORY_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + FAV_CATEGORY_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + LOCATION_TABLE_NAME);
            // Recreating the tables also starts the background location load again.
            onCreate(db);
		}

		/*
		 * Starts a thread to load the database table with location suggestions
		 */
		private void loadLocationSuggestions() {
			// Loading runs off the calling thread, so onCreate returns before the rows exist.
			// Suggestion queries made early may find few or no locations. An IOException is
			// rethrown unchecked and ends this thread uncaught.
			new Thread(new Runnable() {
				public void run() {
					try {
						loadLocations();
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			}).start();
		}

		/*
		 * Loads a list of locations each represented by their latitude and longitude   
		 * from an XML file.
		 */
		@SuppressWarnings("unchecked")
		private void loadLocations() throws IOException {		
			final Resources resources = mHelperContext.getResources();
			final InputStream inputStream = resources.openRawResource(R.raw.locations);
			try {
				// The unchecked cast cannot check element types. A non-Address element throws
				// ClassCastException inside the loop, which the catch below logs, ending the rest
				// of the load.
				final ArrayList<Address> locationList = (ArrayList<Address>) (ArrayList) LocalAddressParser.getInstance().parse(AbstractXMLParser.createXmlPullParser(inputStream));
				long id = 0;
				for(Address location : locationList){
					id = addLocation(location, false);
					// A failed row is only logged; the remaining locations are still loaded.
					if (id < 0) {
						Log.e(TAG, "unable to add address: " + ((location != null) ? location.toString() : ""));
					}
				}
			} catch (Exception e) {
				Log.e(TAG,"XML parsing Exception : ", e);
			}finally {
				// The stream is closed whether parsing succeeds or fails. An IOException from
				// close propagates to the loader thread.
				inputStream.close();
			}
		}

		/**
		 * Add a new location to the suggestions table
		 * @return rowId or -1 if failed
		 */
		public long addLocation(Address location, boolean userAdded) {

			// A row needs a non-empty name, because toString is what gets indexed and matched,
			// plus a latitude and longitude. Otherwise it returns -1, the same value insert
			// returns on failure.
			if(location == null || TextUtils.isEmpty(location.toString()) || TextUtils.isEmpty(location.latitude) || TextUtils.isEmpty(location.longitude)){
				return -1;
			}
			final ContentValues initialValues = new ContentValues();
			// Stored as the text "true" or "false".
			initialValues.put(Locations.IS_USER_ADDED, Boolean.toString(userAdded));
			initialValues.put(Locations.NAME, location.toString());
			initialValues.put(Locations.LATITUDE, location.latitude);
			initialValues.put(Locations.LONGITUDE, location.longitude);
			initialValues.put(Locations.STREET, location.street);
			initialValues.put(Locations.CITY, location.city);
			initialValues.put(Locations.STATE, location.state);
			initialValues.put(Locations.ZIP, location.zip);
			if (mDatabase == null) {
				mDatabase = getWritableDatabase();
			}
			return mDatabase.insert(LOCATION_TABLE_NAME, null, initialValues);			
		}

	}	// end of Helper class
}
