/*
 * Fetches the weather forecast for the current location off the main thread and reports progress
 * and results through an optional ResultReceiver. doInBackground sends code 1 on start and asks
 * the HTTP API for weather. If a BradevikException occurs while a receiver is set, it sends code 2
 * with an error message and stops. Otherwise convert copies the day entries into a SearchResult,
 * and the Bundle records whether weather data arrived, storing the sync time in shared preferences
 * when it did. onPostExecute delivers that Bundle as code 3.
 */
package com.bradevik.android.ui.task;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.command.WeatherCommand;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.model.Listings;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.SearchResult;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.util.SearchResultUtils;
import com.bradevik.android.weather.model.DayWeather;
import com.bradevik.android.weather.model.Weather;

import java.util.ArrayList;

public class WeatherRetrieverTask extends AsyncTask<Void, Void, Bundle> {

  /** TAG for logs */
  private static final String TAG = "WeatherRetrieverTask";
  
  /**
   * How long to wait before updating the data again.
   */
  public static final long UPDATE_TIME_IN_MILLIS = 2 * 60 * 60 * 1000; // 2 hour
  
  /**
   * Optional; every send in this class checks it for null first, so the task runs without a
   * receiver but then reports nothing.
   */
  private ResultReceiver mReceiver;

  @Override
  protected Bundle doInBackground(Void... params) {
    
    Log.d(TAG, "starting task for weather");
    
    if (mReceiver != null) {
      // Code 1 goes out from the background thread before the request starts, so the receiver
      // learns of the start ahead of any result.
      mReceiver.send(1, Bundle.EMPTY);
    }
    
    // Weather command
    WeatherCommand cmd = new WeatherCommand();
    cmd.address = BradevikPreferences.CURRENT_LOCATION;
    
    // Create Bundle in prepare to send result to UI
    Bundle resultData = new Bundle();
    
    SharedPreferences prefs = BradevikApplication.SHARED_PREFERENCE;
    // Taken before the request, so the stored sync time marks when the fetch began rather than
    // when it finished.
    long currentTime = System.currentTimeMillis();
    
    SPResponse result = null;
    
    // Send request to server
    try {
      result = BradevikHttpApi.getInstance().weatherSearchSpring(cmd);
    } catch (BradevikException e) {
      Log.e(TAG, "Problem while syncing for weather");
      // Without a receiver the failure is only logged and the run goes on with a null response,
      // which convert maps to a false update flag.
      if (mReceiver != null) {
        resultData.putString(Intent.EXTRA_TEXT, NotificationsUtils.exceptionToMsg(e));
        mReceiver.send(2, resultData);
        // Returning null makes onPostExecute log that there are no results and skip code 3.
        return null;
      }
    }
    
    // Prepare to send result to UI
    SearchResult searchResult = convert(result);
    
    // The update flag is true only when SearchResultUtils finds weather listings in the converted
    // result, and the last sync time is written only in this branch.
    if (SearchResultUtils.containsWeatherListings(searchResult)) {
      resultData.putBoolean("com.bradevik.android.urgentCategoryDataUpdated", true);
      resultData.putParcelableArrayList("com.bradevik.android.weatherData",
          searchResult.listings.weatherListings);
      
      // Set the last sync time
      prefs.edit().putLong("weather_last_sync_time", currentTime).commit();
    } else {
      Log.e(TAG, "Weather search did not return result");
      resultData.putBoolean("com.bradevik.android.urgentCategoryDataUpdated", false);
    }
    return resultData;
  }
  
  @Override
  protected void onPostExecute(Bundle result) {
    Log.d(TAG, "finishing task for weather");
    if (mReceiver == null) {
      Log.d(TAG, "ResultReceiver not set");
    } else {
      // A null Bundle comes only from the error branch, which has already sent code 2.
      if (result == null) {
        Log.d(TAG, "No results");
      } else {
        mReceiver.send(3, result);
      }
    }
  }
  
  public void setResultReceiver(ResultReceiver receiver) {
    this.mReceiver = receiver;
  }
  
  /**
   * Returns null when the response, its weather, or its day list is null or empty. Otherwise it
   * builds a new DayWeather per entry, copying text fields only when non-empty and other fields
   * whenever non-null, and wraps the list in fresh Listings.
   */
  private SearchResult convert(SPResponse result) {
    if (result == null) {
      Log.d(TAG, "result is null");
      return null;
    }
    
    if (result.weather == null) {
      Log.d(TAG, "listings is null");
      return null;
    }
    
    Weather weather = result.weather;
    if (weather.dayWeather == null || weather.dayWeather.size() == 0) {
      Log.d(TAG, "day weather listing is null");
      return null;
    }
    Log.d(TAG, "#results: " + weather.dayWeather.size());
    
    ArrayList<DayWeather> dayWeathers = new ArrayList<DayWeather>();
    for (DayWeather s_dayWeather : weather.dayWeather) {
      DayWeather t_dayWeather = new DayWeather();
      // A null entry still yields a DayWeather with default fields, so the output has one element
      // per input entry; for example, three entries with one null give three listings.
      if (s_dayWeather != null && s_dayWeather.description != null
          && !TextUtils.isEmpty(s_dayWeather.description.brief)) {
        t_dayWeather.description.brief = s_dayWeather.description.brief;
      }
      if (s_dayWeather != null && !TextUtils.isEmpty(s_dayWeather.date)) {
        t_dayWeather.date = s_dayWeather.date;
      }
      if (s_dayWeather != null && !TextUtils.isEmpty(s_dayWeather.day)) {
        t_dayWeather.day = s_dayWeather.day;
      }
      if (s_dayWeather != null && s_dayWeather.description != null && !TextUtils.isEmpty(s_dayWeather.description.full)) {
        t_dayWeather.description.full = s_dayWeather.description.full;
      }
      if (s_dayWeather != null && !TextUtils.isEmpty(s_dayWeather.high)) {
        t_dayWeather.high = String.valueOf(s_dayWeather.high);
      }
      if (s_dayWeather != null && !TextUtils.isEmpty(s_dayWeather.humidity)) {
        t_dayWeather.humidity = String.valueOf(s_dayWeather.humidity);
      }
      if (s_dayWeather != null && !TextUtils.isEmpty(s_dayWeather.img)) {
        t_dayWeather.img = s_dayWeather.img;
      }
      if (s_dayWeather != null && !TextUtils.isEmpty(s_dayWeather.low)) {
        t_dayWeather.low = String.valueOf(s_dayWeather.low);
      }
      // For these fields a missing value is set explicitly to null rather than left at the
      // constructor's default.
      if (s_dayWeather != null && s_dayWeather.moonphase != null) {
        t_dayWeather.moonphase = s_dayWeather.moonphase;
      } else {
        t_dayWeather.moonphase = null;
      }
      if (s_dayWeather != null && s_dayWeather.moonrise != null) {
        t_dayWeather.moonrise = s_dayWeather.moonrise;
      } else {
        t_dayWeather.moonrise = null;
      }
      if (s_dayWeather != null && s_dayWeather.moonset!= null) {
        t_dayWeather.moonset = s_dayWeather.moonset;
      } else {
        t_dayWeather.moonset = null;
      }
      if (s_dayWeather != null && s_dayWeather.sunrise != null) {
        t_dayWeather.sunrise = s_dayWeather.sunrise;
      } else {
        t_dayWeather.sunrise = null;
      }
      if (s_dayWeather != null && s_dayWeather.sunset != null) {
        t_dayWeather.sunset = s_dayWeather.sunset;
      } else {
        t_dayWeather.sunset = null;
      }
      if (s_dayWeather != null && s_dayWeather.uvDescription != null) {
        t_dayWeather.uvDescription = s_dayWeather.uvDescription;
      } else {
        t_dayWeather.uvDescription = null;
      }
      if (s_dayWeather != null && s_dayWeather.uvIndex != null) {
        t_dayWeather.uvIndex = s_dayWeather.uvIndex;
      } else {
        t_dayWeather.uvIndex = null;
      }
      if (s_dayWeather != null && s_dayWeather.windDirection != null) {
        t_dayWeather.windDirection = s_dayWeather.windDirection;
      } else {
        t_dayWeather.windDirection = null;
      }
      if (s_dayWeather != null && s_dayWeather.windSpeed != null) {
        t_dayWeather.windSpeed = s_dayWeather.windSpeed;
      } else {
        t_dayWeather.windSpeed = null;
      }
      dayWeathers.add(t_dayWeather);
    }
    Log.d(TAG, "#listings: " + dayWeathers.size());
    SearchResult searchResult = new SearchResult();
    searchResult.listings = new Listings();
    searchResult.listings.weatherListings = dayWeathers;
    return searchResult;
  }

}
