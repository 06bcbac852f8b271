/*
 * Callback receiving a search result plus any exception that occurred.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.model.SearchResult;

public interface SearchResultTaskListener {
  public void onSearchComplete(SearchResult result, Exception reason);
}
