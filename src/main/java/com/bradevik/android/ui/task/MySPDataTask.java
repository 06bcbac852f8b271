package com.bradevik.android.ui.task;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.MySPCommand;
import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.model.SPResponse;

import java.io.IOException;

/**
 * Runs the My Bradevik operation in mCommand against the url given at construction. The sort
 * field is not used.
 */
public class MySPDataTask extends BaseSearchTask<MySPCommand> {

    String mUrl;

    public MySPDataTask(String url) {
        mUrl = url;
    }

    @Override
    protected SPResponse executeSearch() throws BradevikException, BradevikError, IOException {
        return BradevikHttpApi.getInstance().myBradevikOperation(mCommand, mUrl);
    }

    @Override
    protected void setBusinessSortField(int sortField) {

    }
}
