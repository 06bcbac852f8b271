/*
 * Overrides executeSearch to run grayLotterySearch with the inherited LotteryCommand.
 * setBusinessSortField is empty, so any sort value passed in leaves the request unchanged.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.LotteryCommand;
import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.model.SPResponse;

import java.io.IOException;

public class LotteryTask extends BaseSearchTask<LotteryCommand>{

    @Override
    protected SPResponse executeSearch() throws BradevikException, BradevikError, IOException {
        return BradevikHttpApi.getInstance().grayLotterySearch(mCommand);
    }

    @Override
    protected void setBusinessSortField(int mMovieSortField) {

    }
}
