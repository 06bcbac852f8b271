/*
 * Base checked exception for the Bradevik client; the extra string is set only by the two-argument
 * constructor, so otherwise getExtra returns null.
 */
package com.bradevik.android.error;

public class BradevikException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private String mExtra;
	
	public BradevikException(String message) {
		super(message);
	}
	
	public BradevikException(String message, String extra) {
		super(message);
		mExtra = extra;
	}
	
	public String getExtra() {
		return mExtra;
	}

}
