/*
 * Callback receiving a search response and any accompanying exception.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.model.SPResponse;

public interface SearchTaskListener {
  public void onSearchComplete(SPResponse searchResult, Exception reason);
}
