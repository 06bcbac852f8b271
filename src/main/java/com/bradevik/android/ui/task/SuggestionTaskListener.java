/*
 * Callback receiving fetched suggestions and any exception raised while fetching.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.model.SearchSuggestion;

public interface SuggestionTaskListener {
  public void onSearchComplete(SearchSuggestion suggestionResult, Exception reason);
}
