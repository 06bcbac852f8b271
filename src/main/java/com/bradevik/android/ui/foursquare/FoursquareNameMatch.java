package com.bradevik.android.ui.foursquare;

import com.bradevik.android.ui.util.GeometryUtils;

import fi.foyt.foursquare.api.entities.CompactVenue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FoursquareNameMatch {
	
	private static FoursquareNameMatch INSTANCE = null;
	private static String TAG = "FoursquareNameMatch";
	
	/*
	 * match name with the venue w.r.t to the requirements, 
	 * also match the geometry of the location
	 */
	public FoursquareMatchResult nameMatch(CompactVenue venue, String query, String location) {
		
		/*
		 * need to make the query a list of words
		 */	
		String[] queryWords = query.toLowerCase().split("[^a-zA-Z0-9]");
		
		/*
		 * break the location into two parts
		 */
		Double lat = new Double(0);
		Double lng = new Double(0);
		// location must be "lat,lng" in degrees. Without a comma, indexOf gives -1 and substring
		// throws.
		Integer comma = location.indexOf(',');
		
		lat = Double.valueOf(location.substring(0, comma));
		lng = Double.valueOf(location.substring(comma + 1, location.length()));

		
		FoursquareMatchResult result = new FoursquareMatchResult();
		float matchIndex;
		float[] strMatchIndex = strMatchIndex((venue.getName().toLowerCase().split("[^a-zA-Z0-9]")), (queryWords) );
		// The larger ratio wins. Query "joe pizza" against "Joe's Pizza Place" gives words
		// {joe,s,pizza,place}, so 2/2=1 beats 2/4=0.5.
		if (strMatchIndex[0] > strMatchIndex[1]) {
			matchIndex = strMatchIndex[0];
		} else {
			matchIndex = strMatchIndex[1];
		}
		Double lat2 = venue.getLocation().getLat();
		Double lng2 = venue.getLocation().getLng();
		// if match is at least two thirds and the venue is within 200 meters, include it
		if ( matchIndex >= 0.6666666666666666 ) {
			result.match = matchIndex;
			Double dist = GeometryUtils.calculateGreatCircleDistanceMile(lat, lng, lat2, lng2);
			
			// Miles times 1600 approximates metres, so 200 m is 0.125 miles.
			if ((dist*1600) < 200) {
				result.include = true;
			}
			
		}
	
		return result;
	}

	/*
	 * return if a given name matches another name; the locations are parsed but not compared
	 */
	public static boolean phoneNameMatch(String name1, String loc1, String name2, String loc2) {
		Double lat = new Double(0);
		Double lng = new Double(0);
		/*
		 * need to make the query a list of words
		 */
		String[] queryWords2 = name2.toLowerCase().split("[^a-zA-Z0-9]");
		

		/*
		 * break the location into two parts
		 */
		Integer comma = loc2.indexOf(',');
		
		// loc2 is in millionths of a degree, so "40712776" becomes 40.712776. loc1 is plain
		// degrees. Neither position affects the result; only the name decides.
		lat = Double.valueOf(Double.valueOf(loc2.substring(0, comma))/1e6);
		lng = Double.valueOf(Double.valueOf(loc2.substring(comma + 1, loc2.length()))/1e6);

		FoursquareMatchResult result = new FoursquareMatchResult();
		float[] strMatchIndex = strMatchIndex((name1.toLowerCase().split("[^a-zA-Z0-9]")), (queryWords2) );
		float matchIndex = 0;
		
		if (strMatchIndex[0] > strMatchIndex[1]) {
			matchIndex = strMatchIndex[0];
		} else {
			matchIndex = strMatchIndex[1];
		}
		
		comma = loc1.indexOf(',');
		
		Double lat2 = Double.valueOf(loc1.substring(0, comma));
		Double lng2 = Double.valueOf(loc1.substring(comma + 1, loc1.length()));
		

		/*
		 * if the name match is at least two thirds, include it
		 */
		if ( matchIndex >= 0.6666666666666666 ) {
			result.match = matchIndex;
			result.include = true;
			return true;
		}
		
		return false;
	}
	
	/*
	 * return if a venue explored  and a given name are compatible
	 */
	public static boolean exploreNameMatch(com.bradevik.android.model.foursquare.FoursquareVenue venue, String query, String loc) {
		
		Double lat = new Double(0);
		Double lng = new Double(0);
		Integer comma = 0;
		String[] queryWords = query.toLowerCase().split("[^a-zA-Z0-9]");
		/*
		 * break the location into two parts
		 */
		comma = loc.indexOf(',');
		
		// loc is in millionths of a degree. True needs both the name threshold and a distance
		// under about 200 m.
		lat = Double.valueOf(Double.valueOf(loc.substring(0, comma))/1e6);
		lng = Double.valueOf(Double.valueOf(loc.substring(comma + 1, loc.length()))/1e6);
		
		FoursquareMatchResult result = new FoursquareMatchResult();
		float matchIndex = 0;
		float[] strMatchIndex = strMatchIndex((venue.name.toLowerCase().split("[^a-zA-Z0-9]")), (queryWords) );
		
		if (strMatchIndex[0] > strMatchIndex[1]) {
			matchIndex = strMatchIndex[0];
		} else {
			matchIndex = strMatchIndex[1];
		}
		
		Double lat2 = venue.location.latitude.doubleValue();
		Double lng2 = venue.location.longitude.doubleValue();

		if ( matchIndex >= 0.6666666666666666 ) {
			result.match = matchIndex;
			Double dist = GeometryUtils.calculateGreatCircleDistanceMile(lat, lng, lat2, lng2);
			
			if ((dist*1600) < 200) {
				result.include = true;
				return true;
			}
		}
		
		return false;

		
	}
	
	/*
	 * return the share of query words found in the venue words, relative to the query and to the venue word count
	 */
	private static float[] strMatchIndex(String[]  venueWords, String[] queryWords) {
		
		// Both ratios stay 0 when either list is empty.
		float[] ret = new float[2];
		int count = 0;
		int queryWordsLength = queryWords.length;
		int venueWordsLength = venueWords.length;
		
		List<String> venueWordsList = new ArrayList<String>(Arrays.asList(venueWords));
		
		/*
		 * check how many elements from query words are mentioned in the input string
		 */
		for (String p : queryWords) {
			/*
			 * check whether p exists in venue words
			 */
			if (venueWordsList.contains(p))
				count++;
		}
		
		if (queryWordsLength > 0 && venueWordsLength > 0) {
			ret[0] = (float) count / queryWordsLength;
			ret[1] = (float) count / venueWordsLength;
		}
		
		return ret;
	}
}
