/*
 * BradevikException subtype that doHttpPost throws when reading a 200 body fails.
 */
package com.bradevik.android.error;

public class BradevikParseException extends BradevikException {

	private static final long serialVersionUID = 1L;

	public BradevikParseException(String message) {
		super(message);
	}
}
