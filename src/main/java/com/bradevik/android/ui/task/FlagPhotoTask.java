/*
 * Appends the command's report reason and user id to a caller-supplied url builder, posts the
 * result in the background, and reports the outcome to a SearchTaskListener on the main thread. A
 * failure of any of the three caught exception types is kept in ex and passed along with a null
 * response.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.PhotoFlaggingCommand;
import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.util.StringUtils;

import java.io.IOException;

public class FlagPhotoTask extends AsyncTask<Void, Void, SPResponse> {

    private PhotoFlaggingCommand mCommand;
    private StringBuilder mUrl;
    private SearchTaskListener mSearchTaskListener;
    private Exception ex;

    public FlagPhotoTask(PhotoFlaggingCommand command, StringBuilder url) {
        mCommand = command;
        mUrl = url;

    }

    @Override
    protected SPResponse doInBackground(Void... voids) {
        SPResponse response = null;
        try {
            // Each parameter is appended only when it is non-empty. The builder given to the
            // constructor is changed in place, so the caller's StringBuilder ends up holding the
            // full request url.
            if (!StringUtils.isEmpty(mCommand.photoFlaggingResponse)) {
                mUrl.append("photoReportReason=" + mCommand.photoFlaggingResponse);
            }
            if (!StringUtils.isEmpty(mCommand.userId)) {
                mUrl.append("&userId=" + mCommand.userId);
            }

            response = BradevikHttpApi.getInstance().executeHttpPostSearch(mUrl.toString(), null);

        } catch (BradevikError e) {
            ex = e;
        } catch (BradevikException e) {
            ex = e;
        } catch (IOException e) {
            ex = e;
        }
        return response;
    }

    public void setSearchTaskListener(SearchTaskListener listener) {
        mSearchTaskListener = listener;
    }

    @Override
    protected void onPostExecute(SPResponse response) {
        if (mSearchTaskListener != null) {
            mSearchTaskListener.onSearchComplete(response, ex);
        }
    }
}
