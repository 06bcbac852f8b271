package com.bradevik.android.util;

import android.location.Location;
import android.text.TextUtils;

import com.bradevik.android.model.Address;

/**
 * Helper class to provide location specific utilities.
 */
public class LocationUtils {

	/**Constructs an {@link Address} object from {@link Location}.
	 * 
	 * @param androidLoc {@link Location} object. Can be null
	 * @return Address object or null
	 */
	public static final Address convertToSPLocation(Location androidLoc){
		Address loc = null;
		if(androidLoc != null){
			loc = new Address();
			// A coordinate of exactly 0 is left unset on the Address.
			if(androidLoc.getLatitude() != 0){
				loc.latitude = getCoordinate(androidLoc.getLatitude());
			}
			if(androidLoc.getLongitude() != 0){
				loc.longitude = getCoordinate(androidLoc.getLongitude());
			}
		}
		return loc;
	}

	/**Constructs a {@link Location} object from {@link Address}.
	 * 
	 * @param spLocation {@link Address} object. Can be null
	 * @return valid Location object or null
	 */
	public static final Location spToAndroidLocation(Address spLocation){
		Location loc = null;
		if(spLocation != null && !TextUtils.isEmpty(spLocation.latitude) && !TextUtils.isEmpty(spLocation.longitude)){
			loc = new Location("Bradevik");
			// Stored coordinates carry six implied fractional digits, e.g. "40465342" becomes
			// 40.465342.
			loc.setLatitude(Double.valueOf(spLocation.latitude) / 1000000);
			loc.setLongitude(Double.valueOf(spLocation.longitude) / 1000000);
		}
		return loc;
	}


	/**
	 * Converts {@link Address} object to a formatted string. 
	 * @param location {@link Address} to convert
	 * @return formatted {@link String} representation of the location
	 */
	public static String convertAddressToString(Address location){
		// Builds "street, city, state zip". trim removes only whitespace, so a trailing comma
		// stays when state and zip are empty, e.g. "Springfield,".
		StringBuilder str = new StringBuilder();
		if(location == null){
			return "";
		}

		if(!TextUtils.isEmpty(location.street)){
			str.append(location.street.trim()).append(", ");
		}
		if(!TextUtils.isEmpty(location.city)){
			str.append(location.city.trim()).append(", ");
		}

		if(!TextUtils.isEmpty(location.state)){
			str.append(location.state.trim()).append(" ");
		}
		
		if(!TextUtils.isEmpty(location.zip)){
			str.append(location.zip.trim());
		}

		return str.toString().trim();
	}
	
	/**
	 * Same format as convertAddressToString, without the zip.
	 */
	public static String convertAddresswozipToString(Address location){
		StringBuilder str = new StringBuilder();
		if(location == null){
			return "";
		}

		if(!TextUtils.isEmpty(location.street)){
			str.append(location.street.trim()).append(", ");
		}
		if(!TextUtils.isEmpty(location.city)){
			str.append(location.city.trim()).append(", ");
		}

		if(!TextUtils.isEmpty(location.state)){
			str.append(location.state.trim()).append(" ");
		}
		
		
		return str.toString().trim();
	}
	
	public static String getCoordinate(double coordinate){
		return getCoordinate(Double.toString(coordinate));
	}
	/**
	 * Converts standard coordinate string to SP coordinate format e.g. a location with longitude 40.46534232 will be converted to 40465342 
	 * @param coordinate. nullable
	 * @return coordinate without decimal point and with six fractional digits, or empty string
	 */
	public static String getCoordinate(String coordinate){
		if(TextUtils.isEmpty(coordinate)){
			return "";
		}
		StringBuilder longitudeStr = new StringBuilder(coordinate);
		int pointIndex = longitudeStr.indexOf(".");

		// Index of the last character before the point is deleted. This equals the digit count
		// once the point is removed.
		final int lengthOfLong = longitudeStr.length() -1;
		longitudeStr.deleteCharAt(pointIndex);
		// pad the fractional part with zeros up to six digits
		for(int i = 0; i < 6; i++){
			// A zero is appended for each of the six fraction positions that runs past the digits,
			// e.g. "40.4653" becomes "40465300".
			if(pointIndex >= lengthOfLong){
				longitudeStr.append('0');
			}
			pointIndex++;
		}

		// drop fractional digits beyond the sixth
		if(pointIndex < lengthOfLong){
			// Extra digits are cut, e.g. "40.46534232" becomes "40465342". A sign is kept, so
			// "-73.5" gives "-73500000".
			longitudeStr.delete(pointIndex, lengthOfLong);
		}
		return longitudeStr.toString();
	}

	/**
	 * Method to match two location address. It will compare whole string in case insensitive manner. It will
	 * return false if any of the String is empty.
	 * @param loc1 {@link String} to compare
	 * @param loc2 {@link String} to compare
	 * @return true if addresses match, false otherwise.
	 */
	public static boolean sameAddress(String loc1, String loc2){
		boolean sameLoc = false;
		if(!StringUtils.isEmpty(loc1) && !StringUtils.isEmpty(loc2)) {
			sameLoc = loc1.equalsIgnoreCase(loc2);
		}
		return sameLoc;
	}
	
	/**
	 * Compares the two toString() texts ignoring case. An empty text on either side gives false.
	 */
	public static boolean sameAddress(Address loc1, Address loc2){
		boolean sameLoc = false;
		
		if(loc1 != null && loc2 != null){
			final String loc1Str = loc1.toString();
			final String loc2Str = loc2.toString();
			if(!TextUtils.isEmpty(loc1Str) && !TextUtils.isEmpty(loc2Str)){
				sameLoc = loc1Str.equalsIgnoreCase(loc2Str);
			}
		}
		return sameLoc;
	}
	
	
	/**
	 * 
	 * @param location
	 * @return true if location is valid, false otherwise.
	 */
	public static boolean isValid(Address location){
		// Only the coordinates are checked. Street, city, state and zip may be empty.
		if(location != null 
				&& !TextUtils.isEmpty(location.latitude) 
				&& !TextUtils.isEmpty(location.longitude)){
			return true;
		}
		return false;
	}
}
