/*
 * Exposes the search history, favourite category and location tables through content URIs, routing
 * each call by the code the static matcher returns and running it on the helper's database. Each
 * table has one directory URI, and only search history also accepts a numeric row URI, which
 * query, update and delete turn into an _id condition. Reads go through SQLiteQueryBuilder with
 * per-table projection maps and default sort orders. Each successful write calls notifyChange, so
 * cursors registered in query can refresh.
 */
package com.bradevik.android.ui.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.bradevik.android.ui.provider.SPDatabase.FavCategory;
import com.bradevik.android.ui.provider.SPDatabase.Locations;
import com.bradevik.android.ui.provider.SPDatabase.SearchHistory;

public class SPProvider extends ContentProvider {
	private static final String TAG = "SPProvider";
  
    // used for the UriMatcher
    private static final int SEARCH_HISTORY = 1;
    /**
     * Codes 1 to 4 are what sUriMatcher returns; NO_MATCH (-1) falls into every switch's default
     * and raises IllegalArgumentException.
     */
    private static final int SEARCH_HISTORY_ID = 2;
    private static final int LOCATION_SUGGEST = 3;
    private static final int FAV_CATEGORY = 4;

    /**
     * Created in onCreate, but the database is opened lazily by getReadableDatabase or
     * getWritableDatabase. The first open runs the helper's onCreate, which builds the tables and
     * starts a background thread filling the location table, so early location queries can see
     * fewer rows.
     */
    private SPDatabase.DatabaseHelper mDatabaseHelper;
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    @Override
    public boolean onCreate() {
        mDatabaseHelper = new SPDatabase.DatabaseHelper(getContext());
        return true;
    }

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		 // Using SQLiteQueryBuilder instead of query() method
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        int uriType = sUriMatcher.match(uri);
        
        switch(uriType) {
        case SEARCH_HISTORY_ID:
        	queryBuilder.setTables(SPDatabase.SEARCH_HISTORY_TABLE_NAME);
            queryBuilder.setProjectionMap(SPDatabase.sSearchHistoryProjectionMap);
            // For a path of SearchHistory/7 the segments are "SearchHistory" and "7", so this adds
            // _id=7; the "#" pattern ensures the segment is numeric.
            queryBuilder.appendWhere(SearchHistory._ID + "=" + uri.getPathSegments().get(1));
            break;
        case SEARCH_HISTORY:
            queryBuilder.setTables(SPDatabase.SEARCH_HISTORY_TABLE_NAME);
            queryBuilder.setProjectionMap(SPDatabase.sSearchHistoryProjectionMap);
            break;
        case LOCATION_SUGGEST:
        	queryBuilder.setTables(SPDatabase.LOCATION_TABLE_NAME);
            // The projection map translates requested column names, here supplying _id from the
            // full-text table's rowid.
            queryBuilder.setProjectionMap(SPDatabase.sLocationProjectionMap);
            break;
        case FAV_CATEGORY:
        	queryBuilder.setTables(SPDatabase.FAV_CATEGORY_TABLE_NAME);
            queryBuilder.setProjectionMap(SPDatabase.sFavCategoryProjectionMap);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        // If no sort order is specified use the default
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
        	// The match is repeated only to pick a default order; its default branch is not
        	// reached, because the first switch already threw for unknown URIs.
        	switch(sUriMatcher.match(uri)) {
            case SEARCH_HISTORY_ID:
            case SEARCH_HISTORY:	
                orderBy = SearchHistory.DEFAULT_SORT_ORDER;
                break;
            case LOCATION_SUGGEST:	
                orderBy = Locations.DEFAULT_SORT_ORDER;
                break;
            case FAV_CATEGORY:	
                orderBy = FavCategory.DEFAULT_SORT_ORDER;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        	}
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        // Query the underlying database
        Cursor c = queryBuilder.query(
        		db, 
        		projection, 
        		selection,
                selectionArgs, 
                null /* no group */, 
                null /* no filter */,
                orderBy);

        // Notify the context's ContentResolver if the cursor result set changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;		
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
        // Validate the requested uri
		String nullColumnHack = null;
		String tableName = null;
		Uri contentUri = null;
        // Make a copy of values so we don't overwrite passed-in values
        ContentValues contentValues =
                (values != null) ? new ContentValues(values) : new ContentValues();

        // Only the three directory URIs accept inserts; a search-history row URI is rejected as
        // unknown.
        int matchUri = sUriMatcher.match(uri);
        switch(matchUri) {
        case SEARCH_HISTORY:
        	tableName = SPDatabase.SEARCH_HISTORY_TABLE_NAME;
        	// The nullColumnHack names a column SQLite fills with NULL when contentValues is
        	// empty, since an INSERT listing no columns is not valid SQL.
        	nullColumnHack = SearchHistory.SEARCH_TYPE;
        	contentUri = SearchHistory.CONTENT_URI;
            break;
        case LOCATION_SUGGEST:
        	tableName = SPDatabase.LOCATION_TABLE_NAME;
        	nullColumnHack = Locations.NAME;
        	contentUri = Locations.CONTENT_URI;
            break;
        case FAV_CATEGORY:
        	tableName = SPDatabase.FAV_CATEGORY_TABLE_NAME;
        	nullColumnHack = FavCategory.NAME;
        	contentUri = FavCategory.CONTENT_URI;
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        long rowId = db.insert(tableName , nullColumnHack, contentValues);
        // SQLiteDatabase.insert returns -1 on failure, so any non-positive id becomes an
        // SQLException for the caller.
        if (rowId <= 0) {
            // Something went wrong with our insert, handle the error
            throw new SQLException("Failed to insert row into " + uri);
        }
        // The new row id is appended, e.g. row 12 in search history gives SearchHistory/12, which
        // the matcher routes as a single-row URI for query, update and delete.
        Uri rowUri = ContentUris.withAppendedId(contentUri, rowId);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
        case SEARCH_HISTORY:
        	count = db.delete(SPDatabase.SEARCH_HISTORY_TABLE_NAME, selection, selectionArgs);
            break;
        case SEARCH_HISTORY_ID:
        	String rowId = uri.getPathSegments().get(1);
        	// The caller's selection is ANDed in parentheses, so SearchHistory/7 with selection
        	// "searchType = ?" gives _id=7 AND (searchType = ?), and selectionArgs still bind its
        	// placeholders.
        	count = db.delete(
        			SPDatabase.SEARCH_HISTORY_TABLE_NAME,
                    SearchHistory._ID + "=" + rowId
                    	+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                    	selectionArgs);
            break;
        case LOCATION_SUGGEST:
        	count = db.delete(SPDatabase.LOCATION_TABLE_NAME, selection, selectionArgs);            	
        	break;
        case FAV_CATEGORY:
        	count = db.delete(SPDatabase.FAV_CATEGORY_TABLE_NAME, selection, selectionArgs);
        	break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
        case SEARCH_HISTORY:
        	count = db.update(
        			SPDatabase.SEARCH_HISTORY_TABLE_NAME,
        			values,
        			selection,
        			selectionArgs);
        	break;
        case SEARCH_HISTORY_ID:
        	String rowId = uri.getPathSegments().get(1);
        	// Same _id-plus-selection combination as delete; values go to SQLite as passed, unlike
        	// insert, which copies them first.
        	count = db.update(
        			SPDatabase.SEARCH_HISTORY_TABLE_NAME,
        			values,
        			SearchHistory._ID + "=" + rowId + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
					selectionArgs);
        	break;
        case LOCATION_SUGGEST:
        	count = db.update(SPDatabase.LOCATION_TABLE_NAME, values, selection, selectionArgs);
        	break;
        case FAV_CATEGORY:
        	count = db.update(SPDatabase.FAV_CATEGORY_TABLE_NAME, values, selection, selectionArgs);
        	break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}

	@Override
	public String getType(Uri uri) {
		 // Directory URIs report the dir MIME type; only the search-history row URI reports an
		 // item type.
		 final int match = sUriMatcher.match(uri);
	        switch (match) {
	            case SEARCH_HISTORY:          
	                return SearchHistory.CONTENT_TYPE;
	            case SEARCH_HISTORY_ID:
	                return SearchHistory.CONTENT_ITEM_TYPE;
	            case LOCATION_SUGGEST:
	            	return Locations.CONTENT_TYPE;
	            case FAV_CATEGORY:
	            	return FavCategory.CONTENT_TYPE;
	            default:
	                throw new IllegalArgumentException("Unknown URI " + uri);
	        }
	}
	
	/**
     * Build and return a {@link UriMatcher} that catches all {@link Uri}
     * variations supported by this {@link ContentProvider}.
     */
    private static UriMatcher buildUriMatcher() {
        // NO_MATCH makes any unregistered URI, including the bare authority, match as -1.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = SPDatabase.CONTENT_AUTHORITY;
        
        matcher.addURI(authority, SPDatabase.SEARCH_HISTORY_TABLE_NAME,SEARCH_HISTORY);
        // "#" accepts only a numeric segment, so a path like SearchHistory/abc matches nothing and
        // is rejected as unknown.
        matcher.addURI(authority, SPDatabase.SEARCH_HISTORY_TABLE_NAME + "/#",SEARCH_HISTORY_ID);
        matcher.addURI(authority, SPDatabase.LOCATION_TABLE_NAME, LOCATION_SUGGEST);
        matcher.addURI(authority, SPDatabase.FAV_CATEGORY_TABLE_NAME, FAV_CATEGORY);
        return matcher;
    }
}
