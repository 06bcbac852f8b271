/*
 * Runs a people search with the inherited command, choosing reverse lookup from the flag given at
 * construction, and logs the search location first. setBusinessSortField is empty, so sort values
 * have no effect.
 */
package com.bradevik.android.ui.task;

import android.util.Log;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.PeopleSearchCommand;
import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.model.SPResponse;

import java.io.IOException;

public class PeopleSearchTask extends BaseSearchTask<PeopleSearchCommand> {
    private static String TAG = "PeopleSearchTask";
    private boolean isRevSearch=false;
    public PeopleSearchTask( boolean isReversePeoplesearch ) {
        isRevSearch=isReversePeoplesearch;
    }

    @Override
    protected SPResponse executeSearch() throws BradevikException, BradevikError, IOException {
        if (mCommand != null) {
            String loc = mCommand.location;
            // When an address is present, its text replaces the plain location in the log line
            // only; the command itself is not changed.
            if (mCommand.address !=null) {
                loc=mCommand.address.toString();
            }
            Log.d(TAG, loc);
        }

        return BradevikHttpApi.getInstance().whitepagesSearch(mCommand , isRevSearch);

    }

    @Override
    protected void setBusinessSortField(int mMovieSortField) {

    }
}
