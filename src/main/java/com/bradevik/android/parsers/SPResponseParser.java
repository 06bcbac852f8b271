/*
 * Parses account and profile replies into an SPResponse. When the root has a "response" object,
 * one branch of an else-if chain fills either errors, a status, a CSGListing from "userProfile",
 * or a MySPListing from "myBradevikResponse"; after that, social keys and location keys are read
 * regardless of which branch ran. A root without "response" but with any social key is passed
 * whole to SocialResponse, and anything else becomes a single "empty response" error. The
 * socialResponse field is created lazily by whichever block first needs it and then shared by the
 * later blocks.
 */
package com.bradevik.android.parsers;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.CSGListing;
import com.bradevik.android.model.Contact;
import com.bradevik.android.model.Locations;
import com.bradevik.android.model.MySPListing;
import com.bradevik.android.model.SPError;
import com.bradevik.android.model.SPFBUserProfile;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.SPUserProfile;
import com.bradevik.android.model.SocialResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPResponseParser extends AbstractJSONParser<SPResponse> {

	/**
	 * Shared singleton; parseInner keeps all its working state in locals.
	 */
	private static final SPResponseParser INSTANCE = new SPResponseParser();
	private static final String TAG = SPResponseParser.class.getSimpleName();

	public static SPResponseParser getInstance() {
		return INSTANCE;
	}

	private SPResponseParser() {}

	@Override
	protected SPResponse parseInner(String response) throws IOException, JSONException, BradevikError, BradevikParseException {
		// Throws JSONException if the text is not a JSON object.
		JSONObject root = new JSONObject(response);
		SPResponse spResponse = new SPResponse();
		JSONArray responseArray;
		JSONObject errorObject = null;
		JSONObject SPResponseObject;
		
		if (root.has("response")) {// not an empty response
			
			SPResponseObject = root.getJSONObject("response");
									
			// The order of this chain sets priority: error, status, userProfile, then
			// myBradevikResponse. Only the first key found is parsed, so a reply carrying both
			// an error and a status reports only the error.
			if (SPResponseObject.has("error")) {
				responseArray = SPResponseObject.getJSONArray("error");
				// An empty "error" array still yields a non-null, empty list.
				spResponse.error = new ArrayList<SPError>();
				if (responseArray.length() > 0) {
					for (int i = 0; i < responseArray.length(); i++) {
						// Each entry must be a JSON object or getJSONObject throws; message and
						// key stay null when absent.
						errorObject = responseArray.getJSONObject(i);
						if (errorObject != null) {
							SPError spError = new SPError();							
							if (errorObject.has("message")) {
								spError.message = errorObject.getString("message");								
							}
							if (errorObject.has("key")) {
								spError.key = errorObject.getString("key");
							}
							spResponse.error.add(spError);
						}
					}
				}
			} else if (SPResponseObject.has("status")) {
				// Both fields receive the same status string; getString turns a numeric status
				// such as 200 into "200".
				spResponse.businessReviewId = SPResponseObject.getString("status");
				spResponse.responseCode = SPResponseObject.getString("status");				
			} else if (SPResponseObject.has("userProfile") && SPResponseObject.getJSONObject("userProfile") != null) {				
				JSONObject response3 = SPResponseObject.getJSONObject("userProfile");				
				spResponse.csgListing = new CSGListing();
				
				if (response3.has("email")) {
					spResponse.csgListing.setEmail(response3.getString("email"));
				}
				if (response3.has("username")) {
					spResponse.csgListing.mUserName = response3.getString("username");					
				}
				if (response3.has("password")) {
					spResponse.csgListing.setPassword(response3.getString("password"));					
				}
				if (response3.has("userId")) {
					spResponse.csgListing.setUserId(response3.getString("userId"));					
				}
				if (response3.has("nickname")) {
					spResponse.csgListing.setNickname(response3.getString("nickname"));					
				}
				// imageUrl, like profileUrl below, is an object whose "value" string is taken; a
				// missing "value" makes getString throw and ends the parse.
				if (response3.has("imageUrl")) {
					JSONObject response4 = response3.getJSONObject("imageUrl");
					spResponse.csgListing.mImageUrl = response4.getString("value");				
				}
				if (response3.has("fbCode")) {
					spResponse.csgListing.mFbCode = response3.getString("fbCode");
				}
				if (response3.has("accessToken")) {
					spResponse.csgListing.mAccessToken = response3.getString("accessToken");
				}
				if (response3.has("profileUrl")) {
					JSONObject response5 = response3.getJSONObject("profileUrl");
					spResponse.csgListing.mProfileUrl = response5.getString("value");				
				}
				if (response3.has("address") && response3.getJSONObject("address") != null) {
					spResponse.csgListing.address = new Address(response3.getJSONObject("address"));
				}
				if (response3.has("contact") && response3.getJSONObject("contact") != null) {
					spResponse.csgListing.mContact = new Contact(response3.getJSONObject("contact"));
				}
							
			} else if (SPResponseObject.has("myBradevikResponse") && SPResponseObject.getJSONObject("myBradevikResponse") != null) {
				// The CSGListing here is created only when userInfo carries a userId, while
				// mySpListing is created whenever userInfo is present, even if no list below fills
				// it.
				JSONObject response3 = SPResponseObject.getJSONObject("myBradevikResponse");
				if (response3.has("userInfo") && response3.getJSONObject("userInfo") != null) {
					JSONObject response4 = response3.getJSONObject("userInfo");
						if (response4.has("userId")) {
							spResponse.csgListing = new CSGListing();
							spResponse.csgListing.setUserId(response4.getString("userId"));
						}
					spResponse.mySpListing = new MySPListing();
				}
				// This and the two blocks below append to mySpListing, creating it when the
				// userInfo branch above did not.
				if (response3.has("businesses")){	
					// Each list is wrapped: the array sits under a singular key inside the plural
					// object, such as businesses.business; an empty array creates nothing.
					JSONObject response4 = response3.getJSONObject("businesses");
					if (response4.has("business")) {
						responseArray = response4.getJSONArray("business");
						if (responseArray.length() > 0) {
							if (spResponse.mySpListing == null)
								spResponse.mySpListing = new MySPListing();
							for (int i = 0, count = responseArray.length(); i < count; i++) {
								SPBusiness spBusiness = new SPBusiness(responseArray.getJSONObject(i));
								spResponse.mySpListing.businesses.add(spBusiness);
							}
						}
					}
				}
				if (response3.has("people")){	
					JSONObject response4 = response3.getJSONObject("people");
					if (response4.has("person")) {
						responseArray = response4.getJSONArray("person");
						if (responseArray.length() > 0) {
							if (spResponse.mySpListing == null)
								spResponse.mySpListing = new MySPListing();
							for (int i = 0, count = responseArray.length(); i < count; i++) {
								// Each person object goes through the JSON constructor of
								// SPPeople, which leaves type null.
								SPPeople spPeople = new SPPeople(responseArray.getJSONObject(i));
								spResponse.mySpListing.people.add(spPeople);
							}
						}
					}
				}
				if (response3.has("userReviews")){	
					JSONObject response4 = response3.getJSONObject("userReviews");
					if (response4.has("userReview")) {
						responseArray = response4.getJSONArray("userReview");
						if (responseArray.length() > 0) {
							if (spResponse.mySpListing == null)
								spResponse.mySpListing = new MySPListing();
							for (int i = 0, count = responseArray.length(); i < count; i++) {
								SPReview spReview = new SPReview(responseArray.getJSONObject(i));
								spResponse.mySpListing.userReviews.add(spReview);
							}
						}
					}
				}
				}
			
			// socialResponse is created even for an empty array, but this code assigns userType
			// only when there are entries; ["a","b"] becomes a two-element list in that order.
			if (SPResponseObject.has("userType")) {
				responseArray = SPResponseObject.getJSONArray("userType");
				if (spResponse.socialResponse == null)
					spResponse.socialResponse = new SocialResponse();
				if (responseArray.length() > 0) {
					spResponse.socialResponse.userType = new ArrayList<String>();
					for (int i = 0; i < responseArray.length(); i++) {
						spResponse.socialResponse.userType.add(responseArray.getString(i));
					}
				}
			}
			
			// This and the next block reuse any socialResponse created earlier, so userType and
			// both profiles end up on one object.
			if (SPResponseObject.has("spUserProfile")) {
				if (spResponse.socialResponse == null)
					spResponse.socialResponse = new SocialResponse();
				spResponse.socialResponse.spUserProfile = new SPUserProfile(SPResponseObject.getJSONObject("spUserProfile"));
			}
			
			if (SPResponseObject.has("spFacebookUserProfile")) {
				if (spResponse.socialResponse == null)
					spResponse.socialResponse = new SocialResponse();
				spResponse.socialResponse.spFbUserProfile = new SPFBUserProfile(SPResponseObject.getJSONObject("spFacebookUserProfile"));
			}
			
			// As with SPJSONParser, "location" wins; "locations" is read only when "location" is
			// absent.
			if (SPResponseObject.has("location")) {
				spResponse.location = new Address(SPResponseObject.getJSONObject("location"));
			}
			else if (SPResponseObject.has("locations")) {
				spResponse.locations = new Locations(SPResponseObject.getJSONObject("locations"));
			}

		} else if (root.has("spUserProfile") || root.has("spFacebookUserProfile") || root.has("userType") || root.has("error")){
			if (spResponse.socialResponse == null)
				spResponse.socialResponse = new SocialResponse(root);
		}
		else {
			// Reached only when the root has none of the recognized keys.
			if (spResponse.error == null) {// empty response
				spResponse.error = new ArrayList<SPError>();
				SPError spError = new SPError();
				spError.message = "empty response";
				spResponse.error.add(spError);
			}
		}
		return spResponse;
	}
}
