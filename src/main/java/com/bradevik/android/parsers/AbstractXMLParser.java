package com.bradevik.android.parsers;

import android.util.Log;
import android.util.Xml;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikParseException;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base for parsers that read XML from a pull parser; the XML twin of AbstractJSONParser. Subclasses
 * supply parseInner, which starts on the start tag of their element and ends on its end tag.
 */
public abstract class AbstractXMLParser<T> implements Parser<T>
{
	private static final String TAG = "SP:AbstractXMLParser";

	/**
	 * Parses the element the parser is on. At the start of a document the parser is first moved
	 * to the root element.
	 */
	@Override
	public T parse( XmlPullParser parser ) throws BradevikError, BradevikParseException
	{
		try
		{
			if ( parser.getEventType() == XmlPullParser.START_DOCUMENT )
			{
				parser.nextTag();
			}
			return parseInner( parser );
		}
		catch ( IOException e )
		{
			Log.e( TAG, "parseInner() : ", e );
			throw new BradevikParseException( e.getMessage() );
		}
		catch ( XmlPullParserException e )
		{
			Log.e( TAG, "parseInner() : ", e );
			throw new BradevikParseException( e.getMessage() );
		}
	}

	@Override
	public T parse( String jsonData ) throws BradevikError, BradevikParseException
	{
		// JSON input is not handled by XML parsers.
		throw new UnsupportedOperationException();
	}

	/**
	 * Concrete implementations must implement this method.
	 * 
	 * @param parser
	 *            pull parser on the start tag of the element to read.
	 * @return the parsed object, of type T
	 */
	protected abstract T parseInner( XmlPullParser parser ) throws IOException, XmlPullParserException,
			BradevikError, BradevikParseException;

	/**
	 * Skips the element the parser is on, with all its children; ends on its end tag.
	 */
	protected void skipSubTree( XmlPullParser parser ) throws XmlPullParserException, IOException
	{
		parser.require( XmlPullParser.START_TAG, null, null );
		int depth = 1;
		while ( depth > 0 )
		{
			switch ( parser.next() )
			{
				case XmlPullParser.START_TAG:
					depth++;
					break;
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.END_DOCUMENT:
					throw new XmlPullParserException( "Unexpected end of document", parser, null );
				default:
					break;
			}
		}
	}

	/**
	 * Creates a namespace-unaware pull parser reading the stream; the encoding is taken from the
	 * document. A parser error is passed on as an IOException.
	 */
	public static XmlPullParser createXmlPullParser( InputStream is ) throws IOException
	{
		XmlPullParser parser = Xml.newPullParser();
		try
		{
			parser.setInput( is, null );
		}
		catch ( XmlPullParserException e )
		{
			IOException ioe = new IOException( e.getMessage() );
			ioe.initCause( e );
			throw ioe;
		}
		return parser;
	}
}
