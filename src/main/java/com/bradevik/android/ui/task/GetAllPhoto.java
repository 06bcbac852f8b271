/*
 * Overrides executeSearch to fetch photos with the inherited YellowSearchCommand.
 * setBusinessSortField does nothing, so a sort value passed in never changes the request that is
 * sent.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.YellowSearchCommand;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.SPResponse;

import java.io.IOException;

public class GetAllPhoto extends BaseSearchTask<YellowSearchCommand> {

    @Override
    protected SPResponse executeSearch() throws BradevikParseException, BradevikException, IOException {
        return BradevikHttpApi.getInstance().photoSearch(mCommand);
    }


    @Override
    protected void setBusinessSortField(int sortField) {

    }
}
