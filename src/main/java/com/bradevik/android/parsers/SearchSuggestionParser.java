/*
 * Reads a suggestion reply into a SearchSuggestion: the "q" string becomes the query and each
 * element of the "suggestions" array is appended, in order, to its suggestions list. Missing keys
 * leave the defaults of the new SearchSuggestion.
 */
package com.bradevik.android.parsers;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.SearchSuggestion;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSuggestionParser extends AbstractJSONParser<SearchSuggestion> {

	private static final SearchSuggestionParser INSTANCE = new SearchSuggestionParser();
	
	public static SearchSuggestionParser getInstance() {
		return INSTANCE;
	}
	
	private SearchSuggestionParser() {}
	
	@Override
	public SearchSuggestion parseInner(String response) throws IOException, JSONException, BradevikError, BradevikParseException {
		final JSONObject root = new JSONObject(response);
		final SearchSuggestion result = new SearchSuggestion();
		if (root.has("q")) {
			result.query = root.getString("q");
		}
		if (root.has("suggestions")) {
			final JSONArray responseArray = root.getJSONArray("suggestions");
			// getString coerces non-string elements, so a number 5 is added as "5".
			for (int i = 0, count = responseArray.length(); i < count; i++) {
				result.suggestions.add(responseArray.getString(i));
			}
		}
		return result;
	}
}
