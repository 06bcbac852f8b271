/*
 * Overrides executeSearch to run the grayHawkSearch call with the inherited GrayhawkSearchCommand.
 * setBusinessSortField is empty, so sort values passed in have no effect on the request.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.GrayhawkSearchCommand;
import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.model.SPResponse;

import java.io.IOException;

public class GrayHawkTask extends BaseSearchTask<GrayhawkSearchCommand> {

    @Override
    protected SPResponse executeSearch() throws BradevikException, BradevikError, IOException {
        return BradevikHttpApi.getInstance().grayHawkSearch(mCommand);
    }

    @Override
    protected void setBusinessSortField(int mMovieSortField) {

    }
}
