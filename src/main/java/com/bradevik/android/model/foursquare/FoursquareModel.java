/*
 * Abstract base whose subclasses each return their own log tag.
 */
package com.bradevik.android.model.foursquare;

public abstract class FoursquareModel {

	protected abstract String getTag();
	
}
