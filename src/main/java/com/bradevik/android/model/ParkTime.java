/*
 * Serializable record of a park's opening state for one day of the week, with times kept as
 * strings.
 */
package com.bradevik.android.model;

import java.io.Serializable;

public class ParkTime implements Serializable{

	public int dayOfWeek;
	public String displayText;
	public boolean isOpen;
	public String timeOfDayOpen;
	public String timeOfDayClose;
	public String note;
	
}
