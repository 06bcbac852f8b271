/*
 * Overrides executeSearch to run a genre search with the inherited MovieCommand. The sort-field
 * setter is empty, so any sort value passed in has no effect on the request.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.MovieCommand;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.SPResponse;

import java.io.IOException;

public class GenreSearchTask extends BaseSearchTask<MovieCommand> {

    @Override
    protected SPResponse executeSearch() throws BradevikParseException, BradevikException, IOException {
        return BradevikHttpApi.getInstance().genreSearch(mCommand);
    }

    @Override
    protected void setBusinessSortField(int mMovieSortField) {

    }
}
