/*
 * Parses a JSON response text into an SPFindPark. The top-level error, message and success strings
 * come first. Each object in data.locations then becomes a Park, with its strings, flags,
 * coordinates and image path, its hoursOfOperation entries as ParkTime and its amenities as
 * Amenity. Every key is optional, and a missing one leaves the field as the model object starts. A
 * wrong-typed value or a non-object array element throws JSONException, which the inherited parse
 * logs and turns into BradevikParseException, so no partial result is returned.
 */
package com.bradevik.android.parsers;

import android.util.Log;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.Amenity;
import com.bradevik.android.model.Park;
import com.bradevik.android.model.ParkTime;
import com.bradevik.android.model.SPFindPark;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPFindParkParser extends AbstractJSONParser<SPFindPark>
{	
	private static final String TAG = "SPFindParkParser";
	
	private static final SPFindParkParser INSTANCE = new SPFindParkParser();
	public static SPFindParkParser getInstance() 
	{
		return INSTANCE;
	}
	
	private SPFindParkParser() {}
	
	@Override
	protected SPFindPark parseInner( String jsonObject ) 
			throws IOException, JSONException, BradevikError, BradevikParseException
	{
		// The whole response text is written at error log level under the JSONFILE tag before
		// parsing.
		Log.e("JSONFILE",jsonObject.toString());
		// If the text is not a JSON object this throws JSONException, which parse turns into
		// BradevikParseException.
		JSONObject mSPFindParkParserJSONObj = new JSONObject(jsonObject);
		
		SPFindPark spFindPark = new SPFindPark();
		if (mSPFindParkParserJSONObj.has("error")) 
		{
			spFindPark.error = mSPFindParkParserJSONObj.getString("error");
		}
		if (mSPFindParkParserJSONObj.has("message")) 
		{
			spFindPark.message = mSPFindParkParserJSONObj.getString("message");
		}
		if (mSPFindParkParserJSONObj.has("success")) 
		{
			spFindPark.success = mSPFindParkParserJSONObj.getString("success");
		}

		if (mSPFindParkParserJSONObj.has("data")) 
		{
			JSONObject dataJSON = mSPFindParkParserJSONObj.getJSONObject("data");

			if (dataJSON.has("locations")) 
			{
				JSONArray locationsJSONArray = dataJSON.getJSONArray("locations");

				// The list is created only when locations exists. A response without that key
				// leaves parks as SPFindPark sets it, while an empty locations array gives an
				// empty list.
				spFindPark.parks = new ArrayList<Park>();

				if (locationsJSONArray.length() > 0)
				{
					for (int parkIndex = 0; parkIndex < locationsJSONArray.length(); parkIndex++) 
					{
						// getJSONObject throws for an element that is not an object, so one
						// malformed location fails the whole parse instead of being skipped.
						JSONObject parkJSON = locationsJSONArray.getJSONObject(parkIndex);

						if (parkJSON != null) 
						{
							Park park = new Park();
							
							if (parkJSON.has("affiliateUrl")) 
							{
								park.affiliateUrl = parkJSON.getString("affiliateUrl");
							}
							if (parkJSON.has("description")) 
							{
								park.description = parkJSON.getString("description");
							}
							if (parkJSON.has("directions")) 
							{
								park.directions = parkJSON.getString("directions");
							}
							if (parkJSON.has("distance")) 
							{
								park.distance = parkJSON.getString("distance");
							}
							if (parkJSON.has("distanceString")) 
							{
								park.distanceString = parkJSON.getString("distanceString");
							}
							if (parkJSON.has("price")) 
							{
								park.price= parkJSON.getString("price");
							}
							if (parkJSON.has("durationDescription")) 
							{
								park.durationDescription = parkJSON.getString("durationDescription");
							}
							if (parkJSON.has("instructions")) 
							{
								park.instructions = parkJSON.getString("instructions");
							}
							if (parkJSON.has("startTime"))
							{
								park.startTime = parkJSON.getString("startTime");
							}
							if (parkJSON.has("endTime")) 
							{
								park.endTime = parkJSON.getString("endTime");
							}
							if (parkJSON.has("displayAddress"))
							{
								park.displayAddress = parkJSON.getString("displayAddress");
							}
							if (parkJSON.has("cityStateAndPostal"))
							{
								park.cityStateAndPostal = parkJSON.getString("cityStateAndPostal");
							}
							if (parkJSON.has("isOpen247"))
							{
								// isOpen247, latitude and longitude are read with typed getters,
								// so a value that cannot be read as a boolean or number throws.
								park.isOpen247 = parkJSON.getBoolean("isOpen247");
							}
							if (parkJSON.has("latitude"))
							{
								park.latitude = parkJSON.getDouble("latitude");
							}
							if (parkJSON.has("longitude"))
							{
								park.longitude = parkJSON.getDouble("longitude");
							}
							if (parkJSON.has("primaryImage"))
							{
								// primaryImage must be an object holding imagePath; otherwise
								// JSONException aborts the parse.
								JSONObject primaryImage = parkJSON.getJSONObject("primaryImage");
								park.imagePath = primaryImage.getString("imagePath");	
							}								
							
							if (parkJSON.has("hoursOfOperation")) 
							{
								JSONArray hoursOfOperationArray = parkJSON.getJSONArray("hoursOfOperation");

								// Created before the length check, so a present but empty
								// hoursOfOperation array leaves an empty list, while a missing key
								// leaves parkTimeList as Park sets it.
								park.parkTimeList=new ArrayList<ParkTime>();
								if (hoursOfOperationArray != null && hoursOfOperationArray.length() > 0)
								{
									for (int parkTimeIndex = 0; parkTimeIndex < hoursOfOperationArray.length(); parkTimeIndex++) 
									{
										JSONObject parkTimeJSON = hoursOfOperationArray.getJSONObject(parkTimeIndex);

										if (parkTimeJSON != null) 
										{
											ParkTime parkTime = new ParkTime();
											
											if (parkTimeJSON.has("dayOfWeek")) 
											{
												// dayOfWeek is read as an int; its numbering is
												// whatever the response sends, and no range is
												// checked here.
												parkTime.dayOfWeek = parkTimeJSON.getInt("dayOfWeek");
											}
											if (parkTimeJSON.has("isOpen")) 
											{
												parkTime.isOpen = parkTimeJSON.getBoolean("isOpen");
											}
											if (parkTimeJSON.has("note"))
											{
												parkTime.note = parkTimeJSON.getString("note");
											}
											if (parkTimeJSON.has("timeOfDayClose")) 
											{
												parkTime.timeOfDayClose = parkTimeJSON.getString("timeOfDayClose");
											}
											if (parkTimeJSON.has("timeOfDayOpen")) 
											{
												parkTime.timeOfDayOpen = parkTimeJSON.getString("timeOfDayOpen");
											}
											if (parkTimeJSON.has("displayText")) 
											{
												parkTime.displayText = parkTimeJSON.getString("displayText");
											}
											// Entries are appended in array order, so list index i
											// matches hoursOfOperation element i.
											park.parkTimeList.add(parkTime);
										}
									}

								}
							}

							if (parkJSON.has("amenities")) 
							{
								JSONArray amenitiesArray = parkJSON.getJSONArray("amenities");

								// Same rule as hours: an empty amenities array gives an empty
								// list, and a missing key leaves the field untouched.
								park.amenityList=new ArrayList<Amenity>();

								if (amenitiesArray != null && amenitiesArray.length() > 0)
								{
									for (int amenityIndex = 0; amenityIndex < amenitiesArray.length(); amenityIndex++)
									{
										JSONObject amenityJSON = amenitiesArray.getJSONObject(amenityIndex);

										if (amenityJSON != null)
										{ 
											Amenity amenity = new Amenity();

											if (amenityJSON.has("id")) 
											{
												amenity.id = amenityJSON.getString("id");
											}
											if (amenityJSON.has("value"))
											{
												amenity.value = amenityJSON.getString("value");
											}
											if (amenityJSON.has("name"))
											{
												amenity.name = amenityJSON.getString("name");
											}
											if (amenityJSON.has("description"))
											{
												amenity.description = amenityJSON.getString("description");
											}
											park.amenityList.add(amenity);
										}
									}

								}
							}	
							// A park is added only after its nested lists are filled, and any
							// exception aborts the whole parse, so callers never see a half-built
							// park.
							spFindPark.parks.add(park);
						}
					}

				}// END if parks length check
			}// END if parks check
		}// END if data JSON object check
		
		// Returned even when there is no data key; in that case only the top-level fields may be
		// set.
		return spFindPark;
	}// end PARSER.
}
