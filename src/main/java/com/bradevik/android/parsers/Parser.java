package com.bradevik.android.parsers;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikParseException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Contract for turning either an XML pull parser or a JSON string into T. An implementation may
 * support only one form and throw for the other.
 */
public interface Parser<T> {
	
	/**
	 * Parses an XML resource and converts it into an object of the requested type, T.
	 * @param parser The pull parser instance to read XML from.
	 * @return The object containing the parsed data.
	 */
	public T parse( XmlPullParser parser ) throws BradevikError, BradevikParseException;
	
	/**
	 * Parses a JSON resource and converts it into an object of the requested type, T.
	 * @param jsonData The string to read JSON from.
	 * @return The object containing the parsed data.
	 */
	public T parse( String jsonData ) throws BradevikError, BradevikParseException;

}
