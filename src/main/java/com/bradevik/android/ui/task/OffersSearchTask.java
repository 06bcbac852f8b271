/*
 * Sets the command's keyword from an offers category number chosen before the run, then runs an
 * offer search with the inherited YellowSearchCommand.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.YellowSearchCommand;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.SPResponse;

import java.io.IOException;

public class OffersSearchTask extends BaseSearchTask<YellowSearchCommand> {

    /**
     * Written through setBusinessSortField and stays 0 unless that setter is called.
     */
    private int mOffersSortField;

    @Override
    protected SPResponse executeSearch() throws BradevikParseException, BradevikException, IOException {
        if (mCommand != null) {
            String loc = mCommand.location;
            if (mCommand.address !=null) {
                mCommand.address.toString();
            }
        }

        // 1 = local, 2 = dining, 3 = auto, 4 = home improvement, 5 = health & beauty
        switch (mOffersSortField) {
            case 1:
                mCommand.keyword = "";
                break;
            case 2:
                mCommand.keyword = "restaurants";
                break;
            case 3:
                mCommand.keyword = "auto+repair";
                break;
            case 4:
                mCommand.keyword = "home+improvement";
                break;
            case 5:
                mCommand.keyword = "health+beauty";
        }

        return BradevikHttpApi.getInstance().offerSearch(mCommand);

    }

    @Override
    public void setBusinessSortField(int sortField) {
        this.mOffersSortField = sortField;
    }
}
