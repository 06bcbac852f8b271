/*
 * Runs a YellowSearchCommand through BradevikHttpApi.yellowSearch as a BaseSearchTask, with the
 * sort field and radius set by the caller before execute.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.YellowSearchCommand;
import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.model.SPResponse;

import java.io.IOException;

/**
 * Yellow-page search whose sort field, and for sort 3 the radius, are pushed to the shared
 * BradevikHttpApi instance before each search.
 */
public class BusinessSearchTask extends BaseSearchTask<YellowSearchCommand> {

    private int mBusinessSortField;

    /**
     * Used only when the sort field is 3; it stays 0 until setSearchRadius is called.
     */
    private int mSearchRadius;
    @Override
    protected SPResponse executeSearch() throws BradevikException, BradevikError, IOException {
        
        if (mCommand != null) {
            String category = mCommand.location;
            String address = (mCommand.address == null ? null : mCommand.address
                    .toString());
        }

        // The field is pushed before the zero check, so a 0 reaches the API for this search and is
        // then stored back as 1. Later searches and getBusinessSortField see that 1.
        BradevikHttpApi.getInstance().setBusinessSortBar(mBusinessSortField);
        if (mBusinessSortField == 0)
            mBusinessSortField = 1;
        if (mBusinessSortField == 3)
            BradevikHttpApi.getInstance().setSearchRadius(mSearchRadius);
        // BaseSearchTask only calls this with a non-null command.
        return BradevikHttpApi.getInstance().yellowSearch(mCommand);
    }

    public void setSearchRadius(int radius) {
        mSearchRadius = radius;
    }

    @Override
    public void setBusinessSortField(int businessSortField) {
        mBusinessSortField = businessSortField;
    }

    public int getBusinessSortField() {
        return mBusinessSortField;
    }

}
