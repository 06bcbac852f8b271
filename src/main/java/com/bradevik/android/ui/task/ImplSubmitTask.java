/*
 * Sends an ImplCommand to the given url in the background. It uploads a picture when the operation
 * is ACTION_ADD_PHOTO and otherwise sends a listing improvement. An exception of any of the three
 * caught types is stored in ex, doInBackground then returns null, and onPostExecute passes both
 * values to the SearchTaskListener.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.model.SPResponse;

import java.io.IOException;

public class ImplSubmitTask extends AsyncTask<Void, Void, SPResponse> {

    private SearchTaskListener mSearchTaskListener;
    ImplCommand mCommand;
    Exception ex;
    String mUrl;

    public ImplSubmitTask(ImplCommand command, String url) {
        mCommand = command;
        mUrl = url;
    }

    @Override
    protected SPResponse doInBackground(Void... voids) {
        try {
            // Any operation value other than ACTION_ADD_PHOTO, including an unknown one, goes to
            // improveListing.
            if (mCommand.operation == ImplCommand.ACTION_ADD_PHOTO) {
                return BradevikHttpApi.getInstance().callUploadPicture(mCommand, mUrl);
            } else {
                return BradevikHttpApi.getInstance().improveListing(mCommand, mUrl);
            }
        } catch (BradevikError e) {
            ex = e;
        } catch (BradevikException e) {
            ex = e;
        } catch (IOException e) {
            ex = e;
        }
        return null;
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
