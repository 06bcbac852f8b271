/*
 * Exercises the app's content provider through a ContentResolver. It checks the MIME type that
 * each table URI and a search-history row URI report. It checks how a row URI narrows update,
 * delete and query to one row, and that URIs of the wrong shape throw IllegalArgumentException.
 * The search helper supplies complete rows for the inserts.
 */
package com.bradevik.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bradevik.android.ui.provider.SPDatabase;
import com.bradevik.android.ui.provider.SPDatabase.FavCategory;
import com.bradevik.android.ui.provider.SPDatabase.Locations;
import com.bradevik.android.ui.provider.SPDatabase.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the home jobs rest on: the provider's URI matching. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

	/**
	 * JUnit builds a new instance for each test, so each test takes its resolver from
	 * Robolectric's application anew.
	 */
	private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

	/** Each table has its type; only a search-history row has its own URI, which picks that row. */
	@Test
	public void providerMatchesItsUris() {
		assertEquals("vnd.android.cursor.dir/vnd.bradevik.android.searchhistory", mResolver.getType(SearchHistory.CONTENT_URI));
		// Row id 5 need not exist, because getType answers from the URI's shape alone.
		assertEquals("vnd.android.cursor.item/vnd.bradevik.android.searchhistory",
				mResolver.getType(ContentUris.withAppendedId(SearchHistory.CONTENT_URI, 5)));
		assertEquals("vnd.android.cursor.dir/vnd.bradevik.android.locations", mResolver.getType(Locations.CONTENT_URI));
		assertEquals("vnd.android.cursor.dir/vnd.bradevik.android.favcategory", mResolver.getType(FavCategory.CONTENT_URI));

		// Each insert returns the new row's own URI, and the update and deletes below use those
		// URIs.
		Uri first = mResolver.insert(SearchHistory.CONTENT_URI, search("pizza"));
		Uri second = mResolver.insert(SearchHistory.CONTENT_URI, search("sushi"));
		ContentValues later = new ContentValues();
		later.put(SearchHistory.SEARCH_DATE_TIME, "2030-01-01 00:00:00");
		// The row URI limits the update to that row, so the count is 1 even though two rows exist.
		assertEquals(1, mResolver.update(second, later, null, null));
		// With no sort order given, the first row must be the one given the later date, so this
		// relies on the provider's default order.
		try (Cursor c = mResolver.query(SearchHistory.CONTENT_URI, null, null, null, null)) {
			c.moveToFirst();
			assertEquals("sushi", c.getString(c.getColumnIndexOrThrow(SearchHistory.SEARCH_KEYWORD)));
		}
		// The row id and the selection both apply, and the first row's keyword is "pizza", so
		// nothing matches and 0 rows go.
		assertEquals(0, mResolver.delete(first, SearchHistory.SEARCH_KEYWORD + " = ?", new String[] { "sushi" }));
		// With no selection, only the row id limits the delete.
		assertEquals(1, mResolver.delete(first, null, null));
		// Querying by row URI returns just that row, which is still there after the other row's
		// delete.
		try (Cursor c = mResolver.query(second, null, null, null, null)) {
			assertEquals(1, c.getCount());
		}
	}

	/** A URI the provider doesn't serve, or a row URI where only a table is taken, is refused. */
	@Test
	public void providerRefusesUnknownUris() {
		// Only the three table paths are matched, so an unknown path fails every call.
		Uri unknown = Uri.parse("content://" + SPDatabase.CONTENT_AUTHORITY + "/Unknown");
		// Favourite categories are matched only as a table, so an id appended to that table is
		// refused.
		Uri favouriteRow = FavCategory.buildCatUri("1001");
		// A search-history row must end in a number, so a text segment is refused.
		Uri historyText = SearchHistory.CONTENT_URI.buildUpon().appendPath("abc").build();
		for (Uri uri : new Uri[] { unknown, favouriteRow, historyText }) {
			assertThrows(IllegalArgumentException.class, () -> mResolver.query(uri, null, null, null, null));
			assertThrows(IllegalArgumentException.class, () -> mResolver.update(uri, new ContentValues(), null, null));
			assertThrows(IllegalArgumentException.class, () -> mResolver.delete(uri, null, null));
			assertThrows(IllegalArgumentException.class, () -> mResolver.getType(uri));
		}
		// Insert takes only the table URI, even for a well-formed search-history row URI.
		assertThrows(IllegalArgumentException.class,
				() -> mResolver.insert(ContentUris.withAppendedId(SearchHistory.CONTENT_URI, 1), search("pizza")));
	}

	/**
	 * Fills the type, keyword, location and date columns, so each insert builds a whole row.
	 */
	private static ContentValues search(String keyword) {
		ContentValues values = new ContentValues();
		values.put(SearchHistory.SEARCH_TYPE, SearchHistory.SEARCH_TYPE_YELLOW);
		values.put(SearchHistory.SEARCH_KEYWORD, keyword);
		values.put(SearchHistory.SEARCH_LOCATION, "Boston, MA");
		values.put(SearchHistory.SEARCH_DATE_TIME, "2026-01-01 12:00:00");
		return values;
	}
}
