package com.bradevik.android.util;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * Each write method must be read back by its matching read method in the same order, because a
 * flag or size int comes first.
 */
public class ParcelUtils {
	/**
	 * Method to write null String to parcel. Stores '1' if string is valid and '0' otherwise and value is written to parcel only when it is valid.
	 * @param dest
	 * @param value
	 */
	public static void writeStringToParcel(Parcel dest, String value) {
		boolean isNull = value == null ? true : false;
		if (!isNull) {
			dest.writeInt(1);
			dest.writeString(value);
		} else {
			dest.writeInt(0);
		}
	}

	/**
	 * Method to write {@link ArrayList} of Strings to parcel. Writes size as integer which is '0' in case list is null.
	 * @param dest
	 * @param value
	 */
	public static void writeArrayListStringToParcel(Parcel dest, ArrayList<String> value) {
		if (value == null) {
			dest.writeInt(0);
			return;
		}
		// An empty list writes only its size 0, so it reads back as null, the same as a null list.
		dest.writeInt(value.size());
		if (value.size() > 0) {
			dest.writeStringList(value);
		}
	}

	/**
	 * Method to read String from parcel.
	 * @param source
	 */
	public static String readStringFromParcel(Parcel source) {
		int notNull = source.readInt();
		String str = null;
		// Any flag other than 1 reads as null without consuming a string.
		if (notNull == 1) {
			str = source.readString();
		}
		return str;
	}

	/**
	 * Method to read ArrayList of String from parcel.
	 * @param source
	 */
	public static ArrayList<String> readArrayListStringToParcel(Parcel source){
		int size = source.readInt();
		ArrayList<String> strList = null;
		if (size > 0) {
			strList = new ArrayList<String>(size);
			source.readStringList(strList);
		} 
		return strList;
	}

	
	public static void writeIntToParcel(Parcel dest, int value){
		// Negative values and Integer.MAX_VALUE are written as absent, so they read back as 0. For
		// example, -5 becomes 0.
		if(value < 0 || value == Integer.MAX_VALUE){
			dest.writeInt(0);
		}else{
			dest.writeInt(1);
			dest.writeInt(value);
		}
	}
	
	public static int readIntFromPracel(Parcel source){
		final int notNull = source.readInt();
		int value = 0;
		if(notNull == 1){
			value = source.readInt();
		}
		return value;
	}
}
