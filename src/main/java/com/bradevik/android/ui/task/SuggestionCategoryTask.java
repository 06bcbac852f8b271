/*
 * Runs a suggestion-category search through the BaseSearchTask flow, supplying only the HTTP call
 * that uses the command held in mCommand.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.SuggestionCommand;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.SPResponse;

import java.io.IOException;

public class SuggestionCategoryTask extends BaseSearchTask<SuggestionCommand>{

  @Override
  protected SPResponse executeSearch() throws BradevikParseException,
      BradevikException, IOException {
    return BradevikHttpApi.getInstance().suggestionCategorySearch(mCommand);
  }

  /**
   * Left empty, so any requested business sort field has no effect on this search.
   */
  @Override
  protected void setBusinessSortField(int sortField) {
  }

}
