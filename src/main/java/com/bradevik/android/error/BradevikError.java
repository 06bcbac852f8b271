/*
 * Exception that carries a model Error, taking its default message as text and returning the Error
 * from getError.
 */
package com.bradevik.android.error;

import com.bradevik.android.model.Error;

public class BradevikError extends BradevikException {

	private static final long serialVersionUID = 1L;
	private Error mError;
	
	public BradevikError(Error error) {
		super(error.getDefaultMessage());
		this.mError = error;
	}
	
	public Error getError() {
		return mError;
	}
	
}
