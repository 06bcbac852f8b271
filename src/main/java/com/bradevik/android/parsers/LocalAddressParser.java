/*
 * Collects every location child of the current element into a list of Address objects, parsing
 * each with the shared AddressParser and skipping other children. An element with no location
 * children yields an empty list.
 */
package com.bradevik.android.parsers;

import android.util.Log;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.Address;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LocalAddressParser extends AbstractXMLParser<ArrayList<Address>> {
	private static final LocalAddressParser INSTANCE = new LocalAddressParser();

	public static LocalAddressParser getInstance() {
		return INSTANCE;
	}

	private LocalAddressParser() {
	}

	@Override
	protected ArrayList<Address> parseInner(XmlPullParser parser) throws IOException,
			XmlPullParserException, BradevikError, BradevikParseException {

		parser.require(XmlPullParser.START_TAG, null, null);

		ArrayList<Address> addresses = new ArrayList<Address>();
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			// Logged once for each child start tag, skipped ones included.
			Log.d("Parser", "Loading Location Suggestions");
			if ("location".equals(parser.getName())) {
				// AddressParser requires the location start tag and reads up to its end tag.
				addresses.add(AddressParser.getInstance().parse(parser));
			} else {
				skipSubTree(parser);
			}
		}
		return addresses;
	}
}
