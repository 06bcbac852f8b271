package com.bradevik.android.parsers;

import android.util.Log;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikParseException;

import java.io.IOException;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

/**
 * Base for parsers that read a JSON string. Subclasses supply parseInner, and only the string form
 * of parse is supported.
 */
public abstract class AbstractJSONParser<T> implements Parser<T>
{
	private static final String TAG = "SP:AbstractJSONParser";
	
	@Override
	public T parse( XmlPullParser parser ) throws BradevikError, BradevikParseException
	{
		// XML input is not handled by JSON parsers, so this overload always throws an unchecked
		// exception.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public T parse( String jsonData ) throws BradevikError, BradevikParseException
	{
		try
		{
			return parseInner( jsonData );
		}
		catch ( IOException e )
		{
			// IO and JSON failures are logged and rethrown as BradevikParseException carrying
			// only the message. BradevikError from parseInner passes through unchanged.
			Log.e( TAG, "parseInner() : ", e );
			throw new BradevikParseException( e.getMessage() );
		}
		catch ( JSONException e )
		{
			Log.e( TAG, "parseInner() : ", e );
			throw new BradevikParseException( e.getMessage() );
		}
	}
	
	/**
	 * Concrete implementations must implement this method.
	 * 
	 * @param json
	 *            JSON string to use to build T.
	 * @return the parsed object, of type T
	 * @throws IOException
	 * @throws JSONException
	 * @throws BradevikError
	 * @throws BradevikParseException
	 */
	protected abstract T parseInner( String json ) throws IOException, JSONException, BradevikError,
			BradevikParseException;
}
