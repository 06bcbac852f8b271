/*
 * Fetches the subcategories of one category in the background and keeps them in SPSubCategoryData,
 * saving the sync time in shared preferences. A fetch happens at most once per day unless the
 * in-memory store for that category is empty. setCategory and setReceiver must be called before
 * execute. The optional ResultReceiver gets code 1 when work starts, code 2 with a message on a
 * failed fetch, and code 3 with a "new_data" flag. Server entries are copied field by field into
 * fresh SPSubCategory objects, with special handling for blank separators, movie and theater keys,
 * and event groups.
 */
package com.bradevik.android.ui.task;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.bradevik.android.R;
import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.SubCategorySearchCommand;
import com.bradevik.android.model.SPCategoryEvent;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.SPSubCategory;
import com.bradevik.android.model.SearchResult;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.service.SPSubCategoryData;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.Utilities;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryRetrieverTask extends AsyncTask<Void, Void, Bundle> {

    private static final String TAG                     = "CategoryRetrieverTask";
    private String              mCategory;
    /**
     * 24*60*60*1000 = 86,400,000 ms, so one day must pass between refreshes of the same category.
     */
    public static final long    UPDATE_TIME_IN_MILLIS   = 24 * 60 * 60 * 1000;
    private ResultReceiver      mReceiver;

    @Override
    protected Bundle doInBackground(Void... arg) {
        // no category was given
        if (StringUtils.isEmpty(mCategory)) {
            // A null or empty category ends the task with a null bundle, so no code 3 is sent.
            Log.w(TAG, "no category was given");
            return null;
        }

        Log.d(TAG, "starting task for: " + mCategory);

        // parent is loading

        if (mReceiver != null) {

            mReceiver.send(1, Bundle.EMPTY);
        }

        // check to see when the last update was done, only get data we don't
        // have or when it's due for an update
        SharedPreferences sp = BradevikApplication.SHARED_PREFERENCE;

        boolean newDataRetrieved = false;

        // The key is per category, so each category keeps its own sync time.
        String key = BradevikPreferences.getCategoryLastSyncTime(mCategory);

        long currentTime = System.currentTimeMillis();
        // A missing key reads as 0, so for a category never synced, passed equals the current time
        // and a refresh happens.
        long last = sp.getLong(key, 0);
        // Clamped at 0. If the stored time is later than now, for example last = now + 5000 after
        // a clock change, passed is 0 and only an empty store triggers a fetch.
        long passed = Math.max(0, currentTime - last);

        // Also refreshes when nothing is held for the category yet, as after a restart.
        if (passed > UPDATE_TIME_IN_MILLIS || SPSubCategoryData.INSTANCE.getSubCategories(mCategory).isEmpty()) {
            SPResponse response = null;
            SubCategorySearchCommand subCategorySearchCommand =new SubCategorySearchCommand();
            // Only CURRENT_LOCATION is used here, with no REAL_LOCATION fallback.
            subCategorySearchCommand.address =BradevikPreferences.CURRENT_LOCATION ;
            subCategorySearchCommand.setCategory(mCategory);
            // The scale sent is the density folder name from ViewUtils.
            subCategorySearchCommand.setScale(ViewUtils.getDpiFolderName());
            // if the time has passed, do an update for this category
            try {
                response = BradevikHttpApi.getInstance().subCategorySearchSpring(subCategorySearchCommand);
            } catch (Exception e) {
                
                Log.e(TAG,"Problem while syncing for " + mCategory,e);

                // did something go wrong?
                if (mReceiver != null) {

                    // With a receiver the task stops after sending code 2. Without one it falls
                    // through with a null response, which ends in the empty-result log below.
                    Bundle resultData = new Bundle();

                    resultData.putString(Intent.EXTRA_TEXT, NotificationsUtils.exceptionToMsg(e));
                    mReceiver.send(2, resultData);
                    return null;
                }
            }

            // convert returns null for a null response or a null list, and its list form returns
            // null for an empty list, so all of these cases reach the error branch.
            SearchResult subCatResult = convert(response);
            if (subCatResult == null || subCatResult.getSPSubCategories() == null
                    || subCatResult.getSPSubCategories().isEmpty()) {
                Log.e(TAG, "category search did not return result for " + mCategory);
            } else {

                // set the new data in Singleton

                // it can return a list of sub categories, but the
                // list might be empty
                // so we check if it has contents
                SPSubCategoryData.INSTANCE.setSubCategories(mCategory, subCatResult.getSPSubCategories());

                // update the last time in the sp
                sp.edit().putLong(key, currentTime).commit();

                // The sync time is written only on this path, so a failed or empty fetch is
                // retried on the next run.
                newDataRetrieved = true;
            }
        } else {
            Log.d(TAG, "Category data upto date for " + mCategory);
        }

        // inform via extra receiver that there is new data (from download or
        // from memory)

        Bundle resultData = new Bundle();
        // new_data is false both when the data was up to date and when a fetch failed or came back
        // empty.
        resultData.putBoolean("new_data", newDataRetrieved);

        if (mReceiver != null) {

            // Code 3 is sent here from the background thread and again from onPostExecute with the
            // same bundle, so a receiver sees it twice per completed run.
            mReceiver.send(3, resultData);
        }

        return resultData;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        Log.d(TAG, "finishing task for: " + mCategory);
        if (mReceiver == null) {
            Log.d(TAG, "ResultReceiver not set");
        } else if (result == null) {
            Log.d(TAG, "No results");
        } else {

            mReceiver.send(3, result);
        }

    }

    public void setReceiver(ResultReceiver receiver) {
        mReceiver = receiver;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    /**
     * response.subcategories must be non-null whenever response is, since it is read without a
     * check.
     */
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
        searchResult.setSPSubCategories(convert(subCategoryList));

        Log.d(TAG, "SP subcategoryresult size:"
                + (searchResult.getSPSubCategories() == null ? 0 : searchResult.getSPSubCategories().size()));

        return searchResult;
    }

    /**
     * Returns null for null or empty input. Otherwise it returns one copy per entry, except
     * entries whose key equals "by genre" in any case; entries with no key are kept.
     */
    private ArrayList<SPSubCategory> convert(List<SPSubCategory> subCategories) {

        if (subCategories == null) {
            Log.d(TAG, "return is null");
            return null;
        } else if (subCategories.size() == 0) {
            Log.d(TAG, "return is empty");
            return null;
        }

        ArrayList<SPSubCategory> subCatList = new ArrayList<SPSubCategory>();

        for (SPSubCategory subCategory : subCategories) {
            SPSubCategory subCat = new SPSubCategory();
            // Empty strings are not copied, so those fields keep the new object's defaults.
            if (!StringUtils.isEmpty(subCategory.label)) {
                subCat.label = subCategory.label;
            }
            if (!StringUtils.isEmpty(subCategory.categoryId)) {
                subCat.categoryId = subCategory.categoryId;
            }
            if (!StringUtils.isEmpty(subCategory.keyword)) {
                subCat.keyword = subCategory.keyword;
            }
            if (!StringUtils.isEmpty(subCategory.context)) {
                subCat.context = subCategory.context;
            }
            subCat.isRelevancySearch = subCategory.isRelevancySearch;

            // Add the event details if available
            if (subCategory.event != null) {
                // An event is attached only when it has a name. Its own subcategory list goes
                // through this method again, so nested lists get the same filtering and may come
                // back null.
                if (!StringUtils.isEmpty(subCategory.event.eventName)) {
                    SPCategoryEvent categoryEvent = new SPCategoryEvent();
                    categoryEvent.setBackgroundColor(subCategory.event.backgroundColor);
                    categoryEvent.setDateTimeFontColor(subCategory.event.dateTimeFontColor);
                    categoryEvent.setEventDate(subCategory.event.eventDate);
                    categoryEvent.setEventName(subCategory.event.eventName);
                    categoryEvent.setEventNameFontColor(subCategory.event.eventNameFontColor);
                    categoryEvent.setImageUrl(subCategory.event.imageURL);
                    categoryEvent.setSubCategories(convert(subCategory.event.subcategory));
                    subCat.setEvent(categoryEvent);
                }
            }

            String key = subCategory.key;
            // Key handling runs after the plain copy, so it can overwrite keyword or categoryId. A
            // key of "blank" with no label marks a separator. A key matching the theater or movie
            // arrays becomes the keyword. Otherwise a movie subcategory id found for the key wins,
            // then the server's categoryId, then its keyword. Only those last two branches copy
            // the key itself.
            if (!StringUtils.isEmpty(key)) {
                // Check blank KEY for line separator.
                if (key.equalsIgnoreCase("blank") && StringUtils.isEmpty(subCategory.label)) {
                    Log.d(TAG, "Blank line set");
                    subCat.setAsBlankLine(true);
                }
                else if (Utilities.isSearchKeywordMatch(key, R.array.match_theaters_loc)
                         || Utilities.isSearchKeywordMatch(key, R.array.match_movies_loc)) {
                    subCat.keyword = key;
                } else {
                    String movieCatId = Utilities.moviesSubCategoryIdSearch(key);
                    if (movieCatId != null) {
                        subCat.categoryId = movieCatId;
                    } else if (!StringUtils.isEmpty(subCategory.categoryId)) {
                        subCat.categoryId = subCategory.categoryId;
                        subCat.key = key;
                    } else if (!StringUtils.isEmpty(subCategory.keyword)) {
                        subCat.key = key;
                        subCat.keyword = subCategory.keyword;
                    }
                }
            }
            if (!"by genre".equalsIgnoreCase(key)) {
                subCatList.add(subCat);
            }
        }

        return subCatList;
    }
}
