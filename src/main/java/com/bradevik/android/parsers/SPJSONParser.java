/*
 * Turns a JSON reply string into an SPResponse by reading the object under the root "response" key
 * and filling one SPResponse field for each child key it recognizes. Unlike SPResponseParser, it
 * checks every key on its own, so one reply can carry errors, lottery data, a status and several
 * result blocks together. Most blocks build their model by passing the child JSON object to that
 * model's constructor. A reply without a "response" key yields an SPResponse holding a single
 * "empty response" error.
 */
package com.bradevik.android.parsers;

import android.util.Log;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.Businesses;
import com.bradevik.android.model.GasStations;
import com.bradevik.android.model.LRPImage;
import com.bradevik.android.model.Locations;
import com.bradevik.android.model.MovieTheaterResults;
import com.bradevik.android.model.People;
import com.bradevik.android.model.SPError;
import com.bradevik.android.model.SPNavigation;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.Subcategories;
import com.bradevik.android.ui.widgets.LotteryInfo;
import com.bradevik.android.weather.model.Weather;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPJSONParser extends AbstractJSONParser<SPResponse> {

	/**
	 * One shared instance, reached through getInstance; parseInner keeps all its working state in
	 * locals, so nothing carries over between calls.
	 */
	private static final SPJSONParser INSTANCE = new SPJSONParser();
	private static final String TAG = SPResponseParser.class.getSimpleName();

	public static SPJSONParser getInstance() {
		return INSTANCE;
	}

	/**
	 * Private, so getInstance is the only way to get the parser.
	 */
	private SPJSONParser() {}

	@Override
	protected SPResponse parseInner(String response) throws IOException, JSONException, BradevikError, BradevikParseException {
		Log.e("JSONFILE", response.toString());
		
		// Throws JSONException when the text is not a JSON object, before any field of the result
		// is set.
		JSONObject root = new JSONObject(response);
		SPResponse spResponse = new SPResponse();
		JSONArray responseArray;
		JSONObject errorObject = null;
		JSONObject YPResponseObject;

		if (root.has("response")) {// not an empty response
			
			YPResponseObject = root.getJSONObject("response");

			if (YPResponseObject.has("error")) {
				responseArray = YPResponseObject.getJSONArray("error");
				// The list is created even for an empty "error" array, so a non-null but empty
				// list means the key was present with no entries.
				spResponse.error = new ArrayList<SPError>();
				if (responseArray.length() > 0) {
					for (int i = 0; i < responseArray.length(); i++) {
						// For example, [{"message":"Bad zip"}] gives one SPError whose message is
						// "Bad zip" and whose key stays null.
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
			}

			if (YPResponseObject.has("lotteryInfo")) {
				// Created before the array is read, so an empty "lotteryInfo" array still leaves
				// an empty list rather than null; each element must be a JSON object or
				// getJSONObject throws.
				spResponse.lotteryInfoList = new ArrayList<LotteryInfo>();
				responseArray = YPResponseObject.getJSONArray("lotteryInfo");
				if (responseArray.length() > 0) {
					for (int i = 0, count = responseArray.length(); i < count; i++) {
						LotteryInfo mLotteryInfo = new LotteryInfo(responseArray.getJSONObject(i));
						spResponse.lotteryInfoList.add(mLotteryInfo);
					}
				}
			}

			
			

			// getString coerces a numeric status, so 200 is stored as "200" in both fields.
			if (YPResponseObject.has("status")) {
				spResponse.businessReviewId = YPResponseObject.getString("status");
				spResponse.responseCode = YPResponseObject.getString("status");
			}

			if (YPResponseObject.has("movieTheaterResults")) {
				spResponse.movieTheaterResults = new MovieTheaterResults(YPResponseObject.getJSONObject("movieTheaterResults"));
			}

			if (YPResponseObject.has("subcategories")) {
				spResponse.subcategories = new Subcategories(YPResponseObject.getJSONObject("subcategories"));
			}

			if (YPResponseObject.has("gasStations")) {
				spResponse.gasStations = new GasStations(YPResponseObject.getJSONObject("gasStations"));
			}

			if (YPResponseObject.has("ndfdWeather")) {
				spResponse.weather = new Weather(YPResponseObject.getJSONObject("ndfdWeather"));
			}

			// A single "location" takes precedence: when both keys are present, "locations" is not
			// read.
			if (YPResponseObject.has("location")) {
				spResponse.location = new Address(YPResponseObject.getJSONObject("location"));
			} else if (YPResponseObject.has("locations")) {
				spResponse.locations = new Locations(YPResponseObject.getJSONObject("locations"));
			}

			if (YPResponseObject.has("lrpImage")) {
				spResponse.lrpImage = new LRPImage(YPResponseObject.getJSONObject("lrpImage"));
			}

			if (YPResponseObject.has("navigation")) {
				spResponse.navigation = new SPNavigation(YPResponseObject.getJSONObject("navigation"));
			}

			if (YPResponseObject.has("people")) {
				spResponse.people = new People(YPResponseObject.getJSONObject("people"));
			}

			if (YPResponseObject.has("businesses")) {
				spResponse.businesses = new Businesses(YPResponseObject.getJSONObject("businesses"));
			}
		} else {
			// Reached only when the root lacks "response"; the default error is added only while
			// error is still null.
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
