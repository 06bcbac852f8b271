/*
 * Picks a movie search or a theater search from a sort field that is set before the run, adjusting
 * the command's filter first.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.MovieCommand;
import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.model.SPResponse;

import java.io.IOException;

public class MovieSearchTask extends BaseSearchTask<MovieCommand> {
    private int mMovieSortField;

    @Override
    protected SPResponse executeSearch() throws BradevikException, BradevikError, IOException {

        // 1 = in theaters, 2 = new releases, 3 = theater search
        if (mMovieSortField == 0) {
            mMovieSortField = 1;
        }
        if (mMovieSortField == 1) {
            mCommand.setFilter(null);
        } else if (mMovieSortField == 2) {
            mCommand.setFilter("newarrivals");
        }
        if (mMovieSortField != 3) {
            return BradevikHttpApi.getInstance().movieSearch(mCommand);
        } else {
            return BradevikHttpApi.getInstance().theaterSearch(mCommand);
        }
    }


    @Override
    public void setBusinessSortField(int sortField) {
        this.mMovieSortField = sortField;
    }
}
