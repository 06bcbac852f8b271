/*
 * Fetches the "eyecandy" subcategory list in the background and builds a map from each entry's key
 * to its image. It returns the map in a Bundle with a received flag, adding the map as a
 * serializable "HashMap" extra when it is non-empty. An optional ResultReceiver gets code 2 with
 * the exception text on a failed fetch, or code 3 with the bundle from onPostExecute.
 */
package com.bradevik.android.ui.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.SPSubCategory;
import com.bradevik.android.model.SearchResult;
import com.bradevik.android.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class EyeCandyRetrieverTask extends AsyncTask<Void, Void, Bundle> {

	private static final String TAG                     = "EyeCandyRetrieverTask";
	private ResultReceiver      mReceiver;
	/**
	 * Filled by convert during doInBackground; the same map object is placed in the result bundle.
	 */
	public HashMap<String, String> mEyeCandyImage = new HashMap<String, String>();

	@Override
    protected Bundle doInBackground(Void... arg) {

	    Log.d(TAG, "Starting task for eye candy image ");

		Bundle resultData = new Bundle();
		SPResponse response = null;
		try {
			response = BradevikHttpApi.getInstance().eyeCandySearchSpring("eyecandy");
		} catch (Exception e) {
			Log.e(TAG,"Problem while retrieving eye candy image " + e);
			// Without a receiver the task continues with a null response and reports
			// eyecandyReceived as false.
			if (mReceiver != null) {
				resultData.putString(Intent.EXTRA_TEXT, e.toString());
				mReceiver.send(2, resultData);
				return null;
			}
		}

		convert(response);
		// The map is also empty after a null response or a null list, since convert then adds
		// nothing.
		if (mEyeCandyImage.isEmpty()) {
		    Log.e(TAG, "Eye Candy Retrieval encountered error while converting it to hash map");
		    resultData.putBoolean("com.bradevik.android.eyecandyReceived", false);
		} else {
		    resultData.putBoolean("com.bradevik.android.eyecandyReceived", true);
		    resultData.putSerializable("HashMap", mEyeCandyImage);
		}

		return resultData;
	}
	
	@Override
    protected void onPostExecute(Bundle result) {
		Log.d(TAG, "finishing task for eye candy");
		if (mReceiver == null) {
			Log.d(TAG, "ResultReceiver not set");
		}
		else if (result == null) {
			Log.d(TAG, "No results");
		}
		else {
			mReceiver.send(3, result);
		}

	}
	
	public void setReceiver(ResultReceiver receiver) {
		mReceiver = receiver;
	}

	private SearchResult convert(SPResponse response) {
		if (response == null) {
			Log.d(TAG, "result is null");
			return null;
		}

		List<SPSubCategory> subCategoryList = response.subcategories.subcategory;
		if (subCategoryList == null) {
			Log.d(TAG, "listing is null");
			return null;
		}

		Log.d(TAG, "#results: " + subCategoryList.size());
		SearchResult searchResult = new SearchResult();
		convert(subCategoryList);

		return searchResult;
	}

	/**
	 * Entries without a key or without an image are skipped, and for a repeated key the later
	 * image replaces the earlier one. An empty list only logs.
	 */
	private void convert(List<SPSubCategory> subCategories) {
		if (subCategories == null) {
			Log.d(TAG, "return is null");
			return;
		} else if (subCategories.size() == 0) {
			Log.d(TAG, "return is empty");
		}

		for (SPSubCategory subCategory : subCategories) {

			String key = subCategory.key;

			if (StringUtils.isEmpty(key))
			    continue;

			if (!StringUtils.isEmpty(subCategory.image)) {
			    mEyeCandyImage.put(key, subCategory.image);
			}
		}
	}
}
