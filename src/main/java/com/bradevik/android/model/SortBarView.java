/*
 * Keeps field, background and icon name arrays in static fields, so every instance and every
 * caller shares one set.
 */
package com.bradevik.android.model;

public class SortBarView {

	public SortBarView() {

	}

	public static String fieldName[];
	public static String bkgrndName[];
	public static String iconName[];

	public static void setIcon(String[] theIcon) {
		iconName = theIcon;
	}

	public void setBkgrnd(String[] theBkgrnd) {
		bkgrndName = theBkgrnd;
	}

	public static void setField(String[] theField) {
		fieldName = theField;
	}

}
