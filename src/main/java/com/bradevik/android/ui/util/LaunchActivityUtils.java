/*
 * Static helpers that build intents and start screens for searches, details, web pages, dialing,
 * SMS, email and contacts. Most search paths end in one of two places. Movie and theater searches
 * go through the six-argument startMovieSearchActivity, which builds a MovieCommand. Category and
 * keyword searches build a YellowSearchCommand for BusinessSearch. subCategoryItemOnClickHelper is
 * the main router: it checks the type of the tapped adapter item, picks the screen, and uses
 * getSubCategory to resolve a label and relevancy flag, which it reads back from the static fields
 * of Result. startCategorySearchActivity and keywordSearchHelper first require a known location;
 * without one they toast and start nothing.
 */
package com.bradevik.android.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bradevik.android.R;
import com.bradevik.android.command.MovieCommand;
import com.bradevik.android.command.YellowSearchCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.CategoryListing;
import com.bradevik.android.model.SPSubCategory;
import com.bradevik.android.model.Theater;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.IntentReference;
import com.bradevik.android.ui.WebViewActivity;
import com.bradevik.android.ui.activities.BusinessDetailHome;
import com.bradevik.android.ui.activities.BusinessSearch;
import com.bradevik.android.ui.activities.HolidayCategory;
import com.bradevik.android.ui.activities.LotterySearch;
import com.bradevik.android.ui.activities.MovieSearch;
import com.bradevik.android.ui.activities.SpinnerHome;
import com.bradevik.android.ui.activities.TheaterDetail;
import com.bradevik.android.ui.service.SPSubCategoryData;
import com.bradevik.android.ui.task.ReportingTask;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LaunchActivityUtils {

    private static final String TAG = "LaunchActivityUtils";
    
    /**
     * The caller passes the category's long name as shortState and the category name as
     * currCategory.
     */
    private static void startLotteryActivity(Activity context, String shortState, String currCategory)
    {
        Intent i = new Intent(context, LotterySearch.class);
        i.putExtra("shortState", shortState);
        i.putExtra("currCategory", currCategory);
        context.startActivity(i);
    }
    
    /**
     * Every search started here sorts by distance and sends searchFor 0 to MovieSearch, whatever
     * searchFor argument was given; that argument only decides whether subcategory becomes the
     * genre. sortBar is passed through unchanged: the public overloads use 1 for movies and 3 for
     * theaters. The "subcategory" extra carries currCategory, so from those overloads it is always
     * "Movies".
     */
    private static void startMovieSearchActivity(Activity context, String subcategory, String currCategory, String eyeCandyImageUrl, int sortBar, int searchFor)
    {
        MovieCommand movieCommand = new MovieCommand();
        movieCommand.setSearchType("distance");
        if(searchFor == -1000004){
            movieCommand.genre = subcategory;
        }
        
        
        Intent intent = new Intent(context, MovieSearch.class);
        movieCommand.setSearchFor(0);
        movieCommand.setSortBar(sortBar);
        intent.putExtra("com.bradevik.android.activites.movieCommand", movieCommand);
        intent.putExtra("subcategory", currCategory);
        
        intent.putExtra("eyecandy", eyeCandyImageUrl);
        
        context.startActivity(intent);
    }
    
    public static void startBusinessSearchActivity(Activity context, String key, boolean isQueryTermAvailable)
    {
        YellowSearchCommand command = new YellowSearchCommand();
        
        Intent intent = new Intent(context, BusinessSearch.class);
        intent.putExtra("com.bradevik.android.activites.yellowCommand", command);
        // With isQueryTermAvailable the key fills command.query, otherwise command.keyword; the
        // other field stays unset. Either way the key is also sent as both the query and
        // subcategory extras.
        if(isQueryTermAvailable)
        {
            command.query = key;
        }
        else
        {
            command.keyword = key;
        }
        
        intent.putExtra("query", key);
        intent.putExtra("subcategory", key);

        // The image map is keyed by lowercase names, so key "Pizza" looks up "pizza"; key must be
        // non-null once the map has entries. An empty or missing URL leaves the eyecandy extra
        // out.
        if(!ViewUtils.getEyeCandyImage().isEmpty()){
            String eyeCandyImageUrl = ViewUtils.getEyeCandyImage().get(key.toLowerCase());
            if(!StringUtils.isEmpty(eyeCandyImageUrl)){
                intent.putExtra("eyecandy", eyeCandyImageUrl);
            }
        }

        // CLEAR_TOP finishes any activities above an existing BusinessSearch in the task, so
        // repeated searches do not stack screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    
    private static void startCategorySearchActivity(Activity context,
                                                    String key,
                                                    String subCategoryQuery,
                                                    String subcategory,
                                                    String mobilecontext,
                                                    String eyecandyimage,
                                                    boolean isRelevancySearch)
	{
		// A search needs at least one of CURRENT_LOCATION or REAL_LOCATION; with both null it only
		// toasts and logs no_location_msg. subCategoryQuery is only logged, never put in the
		// intent.
		if(BradevikPreferences.CURRENT_LOCATION==null&&BradevikPreferences.REAL_LOCATION==null)
		{

			NotificationsUtils.toastShortMessage(context.getString(R.string.no_location_msg));
			Log.d(TAG,context.getString(R.string.no_location_msg));
		}
		else
		{
	        YellowSearchCommand command = new YellowSearchCommand();
	        
	        // A key that StringUtils.isNumeric accepts is taken as a category id; any other
	        // non-empty key, such as "pizza", becomes the keyword; an empty non-numeric key leaves
	        // both unset.
	        if(StringUtils.isNumeric(key))
	        {
	            //Its a category ID
	            command.categoryId = key;
	        }
	        else if(!StringUtils.isEmpty(key))
	        {
	            command.keyword = key;
	        }
	        
	        Log.d(TAG, "query:" + subCategoryQuery + "," + subcategory);
	        Intent intent = new Intent(context, BusinessSearch.class);
	        intent.putExtra("com.bradevik.android.activites.yellowCommand", command);
	        intent.putExtra("subcategory", subcategory);
	        intent.putExtra("context", mobilecontext);
	        intent.putExtra("eyecandy", eyecandyimage);
	        
	        intent.putExtra("relevancysearch", isRelevancySearch);
	        
	        // As in startBusinessSearchActivity, CLEAR_TOP keeps a single BusinessSearch on top of
	        // the task.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        context.startActivity(intent);

		}
	}
    
    
    /**
     * Both fields are static, so every Result instance shares one pair of values; getSubCategory
     * writes them and callers read Result.subCategory and Result.isRelevancySearch directly rather
     * than from the returned object.
     */
    public static class Result {
        static String subCategory;
        static boolean isRelevancySearch;
    }

    // Fills the static fields of Result from the first sub category whose id, or else keyword, matches the key
    private static Result getSubCategory(ArrayList<SPSubCategory> subCategories, String key) {
        // value records whether the id pass found a label. It and the static fields are reset
        // first, so a miss leaves "" and false rather than the previous lookup's values.
        String value = "";
        
        Result result = new Result();
        Result.subCategory = "";
        Result.isRelevancySearch = false;
        
        // Pass one compares the key with categoryId and the first match wins; e.g. key "123"
        // against an item with id "123" and label "Pizza" sets subCategory to "Pizza".
        for(int i = 0; i < subCategories.size(); ++i) {
            if(subCategories.get(i).categoryId != null &&
               subCategories.get(i).categoryId.equals(key)) {
                value = subCategories.get(i).label;
                Result.subCategory = subCategories.get(i).label;
                Result.isRelevancySearch = subCategories.get(i).isRelevancySearch;
                Log.d(TAG,"relevancy search 1:"+subCategories.get(i).isRelevancySearch);
                break;
            }
        }
        
        // Pass two runs only when pass one gave no label (no id match, or a match with an empty
        // label) and compares the key with keyword instead.
        if(StringUtils.isEmpty(value))
        {
            for(int i = 0; i < subCategories.size(); ++i) {
                if(subCategories.get(i).keyword != null &&
                   subCategories.get(i).keyword.equals(key)) {
                    value = subCategories.get(i).label;
                    Result.subCategory = subCategories.get(i).label;
                    Result.isRelevancySearch = subCategories.get(i).isRelevancySearch;
                    break;
                }
            }
        }
        
        // The returned object is never null, so the caller's null checks on it always pass.
        return result;
    }
    
    private static String getEyeCandyImageUrl(HashMap<String, String> eyeCandyImage,String category)
    {
        // Returns "" when the map is null or empty or category is empty. Otherwise it returns the
        // map's value for the lowercased category, e.g. "Movies" looks up "movies", and that value
        // is null when there is no such entry.
        String value = "";
        //printing the master category name
        Log.d("LaunchActivityUtils", "subcategory :"+category);
        if(eyeCandyImage!=null && !eyeCandyImage.isEmpty() && !StringUtils.isEmpty(category)){
            value =eyeCandyImage.get(category.toLowerCase());
            Log.d("LaunchActivityUtils", "imageUrl :"+value);
        }
        return value;
    }

    /**
     * Add contact to local directory.
     */

    public static void createContactEntryHelper(Activity context, String name, String phone, String email) 
    {
        // Any exception from AddressBookUtils is only logged, so the user then sees no toast. A
        // false result gives the failure toast, and true gives "<name> added to contacts".
        try 
        {        
        	boolean crretContact = AddressBookUtils.addressBookUtils().createContactEntry(
                                                            context,
                                                            name, 
                                                            phone, 
                                                            email
                                                            );

            if (!crretContact)
            {
             	NotificationsUtils.toastShortMessage(context, "Cannot save contact information");
            }   
            else
            {
                 NotificationsUtils.toastShortMessage(context, name + " added to contacts");
            }
            
        } 
        catch (Exception e) 
        {
            Log.e(TAG, "addToContacts() failed", e);
        }
    }
    
    public static void startTheaterDetailActivity(Activity context, Theater theaters, int pos)
    {
        // A null theater starts nothing.
        if(theaters != null)
        {
            Intent theaterDetailIntent = new Intent(context, TheaterDetail.class);
            theaterDetailIntent.putExtra("com.bradevik.android.activity.theater", theaters);
            context.startActivity(theaterDetailIntent);
        }
    }
    
	public static void dialer(Context context, String phoneNumber, String logEventName){
		// Returns early on a null context or empty number, before any reporting. ACTION_DIAL opens
		// the dialer with the number filled in; it does not place the call itself.
		if(context == null || TextUtils.isEmpty(phoneNumber))
			return;

		// The event is reported before the dial attempt, so it is counted even when the dialer
		// then fails to open.
		if(!TextUtils.isEmpty(logEventName)){
			ReportingTask.start(logEventName);
		}

		try
		{		    
			Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
			// start the dialer.
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(callIntent);
		}catch (Exception e)
		{
			// A device with no dialer app ends here, with a log entry and a toast through the
			// application context.
			Log.e(TAG, "phone dialer not supported");
			
			NotificationsUtils.
			toastShortMessage("This feature is not supported on this device");
		}
	}
    
    
    public static void subCategoryItemOnClickHelper(Activity context, AdapterView<?> parent, View v, int position, long id, HashMap<String, String> eyeCandyImageUrl, String currCategory)
    {
        // Routes a tap by the adapter item's type: a CategoryListing goes to lottery, an
        // SPSubCategory to holiday, movie or category search, and a Cursor row to category search;
        // any other type does nothing. eyeCandyImageUrl maps lowercase names to image URLs.
        final Object selectedItem = parent.getAdapter().getItem(position);
        
        String eyeCandyImage = "";
        
        if(selectedItem instanceof CategoryListing)
        {
            CategoryListing selectedCategory = (CategoryListing) selectedItem;
            String subcategory = selectedCategory.getName();
            Log.d(TAG, "category name:"+subcategory);
            // A CategoryListing only launches when its long name is non-empty; that long name is
            // sent as the lottery state.
            if(!TextUtils.isEmpty(selectedCategory.getLongName()))
            {
                startLotteryActivity(context, selectedCategory.getLongName(), subcategory);
            }
        }
        else if(selectedItem instanceof SPSubCategory)
        {
            SPSubCategory selectedCategory = (SPSubCategory) selectedItem;
            
            // getSubCategory searches this full sub category list of currCategory to map the
            // tapped id, keyword or label to a label and relevancy flag.
            final ArrayList<SPSubCategory> subCategories = SPSubCategoryData.INSTANCE.getSubCategories(currCategory);
            String subCategoryQuery = selectedCategory.getContext();

            new Result();
            Log.d(TAG, "current category:"+currCategory+",sub category:"+selectedCategory.label+"position:"+position);
            
            // Branches are tried in order: an item with an event opens HolidayCategory at the
            // tapped position, ahead of the movies check. currCategory must be non-null, since the
            // later checks call equalsIgnoreCase on it.
            if(selectedCategory != null&&selectedCategory.getEvent()!=null)
            {
            	Intent intent = new Intent(context, HolidayCategory.class);
            	intent.putExtra("com.bradevik.android.urgentCategorySelectedPosition", position);
                context.startActivity(intent);
            }            
            else if(currCategory.equalsIgnoreCase("movies"))
            {
                // Inside movies the image is looked up by the parent category, not the item, and
                // the item's label is sent with sortBar 1.
                eyeCandyImage = getEyeCandyImageUrl(eyeCandyImageUrl, currCategory);
                String subcategory = selectedCategory.label;
                startMovieSearchActivity(context, subcategory, currCategory, eyeCandyImage, 1, 0);
            }
            else if(selectedCategory != null && !TextUtils.isEmpty(selectedCategory.categoryId))
            {
                // Only numeric ids launch; a non-numeric categoryId ends the tap here without
                // trying the keyword or label branches.
                if(StringUtils.isNumeric(selectedCategory.categoryId))
                {
                    String subCategory = null;
                    // Outside "holiday" the label and relevancy flag come from the shared list by
                    // id. In "holiday" the tapped item's own label and flag are used, and the flag
                    // is written into Result so the code below reads both cases the same way.
                    if(!currCategory.equalsIgnoreCase("holiday")) {
                        if(getSubCategory(subCategories, selectedCategory.categoryId) != null) {
                            subCategory  = Result.subCategory;
                        }
                    }
                    else {
                        subCategory = selectedCategory.label;
                        Result.isRelevancySearch = selectedCategory.isRelevancySearch;
                     }
                            
                    //Its a category ID
                    if(!TextUtils.isEmpty(subCategory))
                    {
                        boolean isRelevancySearch = Result.isRelevancySearch;
                        Log.d(TAG, "relevancy search:"+isRelevancySearch+","+selectedCategory.key);
                        // The image is looked up by the item's key first, then by the resolved
                        // label when that finds nothing. For example, a key with no map entry
                        // falls back to the label "Dentists", looked up as "dentists".
                        if(!StringUtils.isEmpty(selectedCategory.key)){
                            eyeCandyImage = getEyeCandyImageUrl(eyeCandyImageUrl,selectedCategory.key);
                        }
                        if(StringUtils.isEmpty(eyeCandyImage)){
                            eyeCandyImage = getEyeCandyImageUrl(eyeCandyImageUrl,subCategory);
                        }
                        TrackingHelper.trackCategorySearch(currCategory, selectedCategory.label);
                        // The call passes the id as key, the item's label as subCategoryQuery, and
                        // the item's context string as mobilecontext.
                        startCategorySearchActivity(context,selectedCategory.categoryId,selectedCategory.label,subCategory, subCategoryQuery, eyeCandyImage,isRelevancySearch);
                    }
                }
            }
            else if(selectedCategory != null && !StringUtils.isEmpty(selectedCategory.keyword))
            {
                // Mirrors the id branch but resolves by keyword with no numeric test; the image
                // comes only from the resolved label.
                String subCategory = null;
                if(!currCategory.equalsIgnoreCase("holiday")) {
                    if(getSubCategory(subCategories, selectedCategory.keyword) != null) {
                        subCategory  = Result.subCategory;
                    }
                 }
                 else {
                     subCategory = selectedCategory.label;
                     Result.isRelevancySearch = selectedCategory.isRelevancySearch;
                 }
                boolean isRelevancySearch = false;
                if(!TextUtils.isEmpty(subCategory))
                {
                    isRelevancySearch = Result.isRelevancySearch;
                    eyeCandyImage = getEyeCandyImageUrl(eyeCandyImageUrl,subCategory);
                    TrackingHelper.trackCategorySearch(currCategory, selectedCategory.label);
                    startCategorySearchActivity(context,selectedCategory.keyword,selectedCategory.label,subCategory, subCategoryQuery, eyeCandyImage,isRelevancySearch);
                }
            }
            else if(selectedCategory != null && !TextUtils.isEmpty(selectedCategory.label) &&
                    (!selectedCategory.label.equalsIgnoreCase("Most Popular") && !selectedCategory.label.equalsIgnoreCase("By Genre")) &&
                    StringUtils.isEmpty(selectedCategory.keyword) &&
                    StringUtils.isEmpty(selectedCategory.categoryId))
            {
                // Takes items with a label but neither keyword nor categoryId, except the "Most
                // Popular" and "By Genre" entries. Outside holiday the label is still looked up,
                // which loads the relevancy flag, but the label itself is used either way.
                String subCategory  = null;
                if(!currCategory.equalsIgnoreCase("holiday")) {
                    getSubCategory(subCategories, selectedCategory.label);
                    if(Result.subCategory != null && Result.subCategory.equals(selectedCategory.label)) {
                        subCategory = Result.subCategory;
                     }
                    else {
                        subCategory = selectedCategory.label;
                    }
                }
                else {
                    subCategory = selectedCategory.label;
                }
                
                if(!TextUtils.isEmpty(subCategory))
                {
                    boolean isRelevancySearch = Result.isRelevancySearch;
                    eyeCandyImage = getEyeCandyImageUrl(eyeCandyImageUrl,subCategory);
                    TrackingHelper.trackCategorySearch(currCategory, selectedCategory.label);
                    // The label is also the search key, so startCategorySearchActivity turns it
                    // into command.keyword unless isNumeric accepts it.
                    startCategorySearchActivity(context, selectedCategory.label, selectedCategory.label, subCategory, subCategoryQuery, eyeCandyImage,isRelevancySearch);
                }
            }
        }
        else if(selectedItem instanceof Cursor)
        {
            // The Cursor must have "catId" and "name" columns, or getColumnIndexOrThrow throws
            // IllegalArgumentException. The name serves as both query and subcategory, with no
            // context or image and relevancy off.
            Cursor cursor = (Cursor) selectedItem;
            String categoryId = cursor.getString(cursor.getColumnIndexOrThrow("catId"));
            String querytext = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            startCategorySearchActivity(context, categoryId, querytext, querytext, "", "", false);
        } 
    }
    
    public static void launchNearbySearch(Activity context,Address userAddress) {
        //CurrentAddress := userInputAddress
        BradevikPreferences.updateCurrentAddresses(userAddress, true);
        // The user address is stored first and the skip-location-update preference cleared, so
        // SpinnerHome starts from the new address. CLEAR_TOP closes every screen above an existing
        // SpinnerHome.
        BradevikPreferences.setSkipLocationUpdatePreference(false);
        //Help we are jumping back to home screen from anywhere when launching Nearby
        Intent spinnerIntent = new Intent(context, SpinnerHome.class);
        spinnerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(spinnerIntent);
    }
    
    public static void keywordSearchHelper(Activity context,String query)
    {
        // Without either location only the toast is shown; nothing is tracked or started.
        if(BradevikPreferences.CURRENT_LOCATION==null&&BradevikPreferences.REAL_LOCATION==null)
        {
            NotificationsUtils.toastShortMessage(context.getString(R.string.no_location_msg));
        }
        else
        {
            boolean isVerifiedQueryTerm = false;
            // Order decides the screen: a match in match_theaters_loc goes to theater search, else
            // a match in match_movies_loc goes to movie search, else business search with the
            // query as free text.
            isVerifiedQueryTerm = Utilities.isSearchKeywordMatch(query, R.array.match_theaters_loc);
            if(isVerifiedQueryTerm)
            {
                TrackingHelper.trackTextSearch(query, "Theater", true);
                startTheaterSearchActivity(context, query);
                return;
            }
            
            isVerifiedQueryTerm = Utilities.isSearchKeywordMatch(query, R.array.match_movies_loc);
            if(isVerifiedQueryTerm)
            {
                TrackingHelper.trackTextSearch(query, "Movies", true);
                startMovieSearchActivity(context, query);
                return;
            }
            
            //If this is not a query term of Movies or Theaters then its a regular business search..
            TrackingHelper.trackTextSearch(query, "Business", true);
            startBusinessSearchActivity(context, query, true);
        }
    }
    public static void startTheaterSearchActivity(Activity context, String title)
    {
        // Same as the two-argument startMovieSearchActivity except for sortBar 3 instead of 1;
        // both use the "movies" image and send "Movies" as the subcategory extra.
        String subCategory = "Movies";
        String eyeCandyImage = "";
        
        // The lookup yields null when "movies" has no entry, and that null is passed on as the
        // eyecandy extra.
        if(!ViewUtils.getEyeCandyImage().isEmpty()){
            eyeCandyImage = ViewUtils.getEyeCandyImage().get(subCategory.toLowerCase());
        }
        startMovieSearchActivity(context, title, subCategory, eyeCandyImage, 3, 0);	
    }

    public static void startMovieSearchActivity(Activity context, String title)
    {
        String subCategory = "Movies";
        String eyeCandyImage = "";
        
        if(!ViewUtils.getEyeCandyImage().isEmpty()){
            eyeCandyImage = ViewUtils.getEyeCandyImage().get(subCategory.toLowerCase());
        }
        startMovieSearchActivity(context, title, subCategory, eyeCandyImage, 1, 0);
    }
    
   	public static void launchWebViewActivity(Activity context, String url, String webTitle, boolean hideTitleBar, boolean hideNavBar, boolean isSGRequest)
	{
		// A null context or empty url shows the generic failure toast instead of opening the page.
		if (context==null || TextUtils.isEmpty(url))
		{
			NotificationsUtils.toastUnknownFailure(context);
		}
		else
		{
		    Log.d(TAG, url);
			Intent intent = new Intent(context, WebViewActivity.class);
			// NEW_TASK lets a non-Activity context start the page; EXCLUDE_FROM_RECENTS keeps it
			// out of the recent-apps list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); 
			intent.putExtra("com.bradevik.android.activity.url", url);
			intent.putExtra("com.bradevik.android.webTitle", webTitle);
			intent.putExtra("com.bradevik.android.webHideTitleBar", hideTitleBar);
			intent.putExtra("com.bradevik.android.webHideNavBar", hideNavBar);
			intent.putExtra("com.bradevik.android.isSGRequest", isSGRequest);
			context.startActivity(intent);
		}
	
   }
   
   public static void sendSMS(String SingleConATzipMsg, String message, Context context ){
    try {
        // The mms-sms type opens the messaging app with message prefilled, and its result returns
        // to the caller's onActivityResult as SMS_FINISH. context is cast to Activity, and any
        // failure, including that cast or a missing app, becomes a toast from exceptionToMsg.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.putExtra("sms_body", message); 
        i.setType("vnd.android-dir/mms-sms");
        i.putExtra("exit_on_sent", true);
        ((Activity) context).startActivityForResult(i, IntentReference.SMS_FINISH);
    }
    catch(Exception e) {
        Log.d("LaunchActivityUtils", "sms intent not found:" + e.toString());
        NotificationsUtils.toastReasonForFailure(context, e);
    }
   }
   
    public static void sendEmailOnly(Activity context, String[] to, String subject, String body) {
      final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
      emailIntent.setType("plain/text");
      emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
      emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

      // The recipients extra is set only for a non-empty array, so a null or empty to leaves the
      // address blank.
      if (to != null && to.length > 0) 
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);

      // Opens a chooser with request code MAIL_FINISH. There is no catch here, so failures reach
      // the caller.
      context.startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), IntentReference.MAIL_FINISH);
    }

    public static void startBusinessDetail(Activity context, BusinessListing business, String callerContext, int highlightIndex) {
        Intent businessDetailHomeIntent = new Intent(context, BusinessDetailHome.class);
        businessDetailHomeIntent.putExtra("context", callerContext);
        //Intent should not contain listing object it can fail if object is to big.
        businessDetailHomeIntent.putExtra("com.bradevik.android.activity.business", business);
        // highlightIndex travels as "highlight". CLEAR_TOP closes screens above an existing
        // BusinessDetailHome.
        businessDetailHomeIntent.putExtra("highlight", highlightIndex);
        businessDetailHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(businessDetailHomeIntent);
    }
}
