/*
 * Runs SPJSONParser's shared instance on two answers. An error array comes back with its key and
 * message. JSON with no "response" object yields one error whose message is "empty response" and
 * whose key is null.
 */
package com.bradevik.android.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradevik.android.model.SPResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first commit's parsers on answers shaped as the app reads them. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void searchErrorAndEmptyAnswers() throws Exception {
		SPResponse r = SPJSONParser.getInstance().parse(
				"{\"response\":{\"error\":[{\"key\":\"search.noresults\",\"message\":\"No results\"}]}}");
		assertEquals("search.noresults", r.error.get(0).key);
		assertEquals("No results", r.error.get(0).message);

		// The parser does not throw here: the missing answer becomes an error entry in the same
		// list.
		SPResponse empty = SPJSONParser.getInstance().parse("{\"q\":\"x\"}");
		assertEquals("empty response", empty.error.get(0).message);
		assertNull(empty.error.get(0).key);
	}
}
