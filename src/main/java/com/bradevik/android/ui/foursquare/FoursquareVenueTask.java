/*
 * Sends one Foursquare multi request containing two venue searches at fixed coordinates, one with
 * a name query and one without, and logs the outcome. The URL is built from a base plus an encoded
 * requests parameter. Spring's RestTemplate reads the reply through a Jackson converter into the
 * FoursquareVenueResult holders, and only the first reply is inspected. Nothing is returned; the
 * results appear only in the log.
 */
package com.bradevik.android.ui.foursquare;

import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class FoursquareVenueTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        String url = "https://api.foursquare.com/v2/multi?client_id=YOUR_FOURSQUARE_CLIENT_ID&client_secret=YOUR_FOURSQUARE_CLIENT_SECRET&v=20130117";
    	try {
            // The query is encoded here, and the whole requests value is encoded again below.
            // After the server decodes the outer parameter, the comma still separates the two
            // searches, while any comma or ampersand inside the query stays encoded.
            String venueWithoutPhoneReq = "/venues/search?ll=37.794442,-122.408143&query=" + URLEncoder.encode("Joy Hing Bar-B-Que Noodle", "UTF-8");
    		String venueRequests = venueWithoutPhoneReq + ",/venues/search?ll=37.794442,-122.408143";
    		String requestsParam = "&requests=" + URLEncoder.encode(venueRequests, "UTF-8");
    		url += requestsParam;
    		
    		// Log only the request part so the client credentials stay out of the log
    		Log.d("FoursquareVenueRequest", "Encoded requests: " + requestsParam);
    	} catch (UnsupportedEncodingException e) {
    		Log.d("FoursquareVenueRequest", "Bad URL encoding: " + e.getMessage());
    	}

        HttpHeaders requestHeaders = new HttpHeaders();
        HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
        RestTemplate restTemplate = new RestTemplate();

        MappingJackson2HttpMessageConverter jsonConverter = new MappingJackson2HttpMessageConverter();
        // With this disabled, the holder classes can declare only the fields they use; unknown
        // JSON properties are skipped rather than causing a failure.
        jsonConverter.getObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        restTemplate.getMessageConverters().add(jsonConverter);

        ResponseEntity<FoursquareVenueResult> response = restTemplate.exchange(url, HttpMethod.GET, requestEntity, FoursquareVenueResult.class);
        Log.d("FoursquareVenueRequest", "response meta: " + response.getBody().meta.code);
        
        // Only the first reply's meta is checked; on success, the name of its first venue is
        // logged.
        if (response.getBody().response.responses.get(0).meta.code != 200) {
            Log.d("FoursquareVenueRequest", "response meta code: " + response.getBody().response.responses.get(0).meta.code);
            Log.d("FoursquareVenueRequest", "response error type: " + response.getBody().response.responses.get(0).meta.errorType);
            Log.d("FoursquareVenueRequest", "response error detail: " + response.getBody().response.responses.get(0).meta.errorDetail);
        } else {
            Log.d("FoursquareVenueRequest", "Venue(0) name" + response.getBody().response.responses.get(0).response.venues.get(0).name);
        }
        return null;
    }

}
