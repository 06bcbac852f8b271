/*
 * Reads one XML element into an Address. It first checks that the parser sits on a start tag. It
 * then walks each direct child element, copying the text of latitude, longitude, street, city,
 * state, zip and neighborhood into the matching string field, and hands any other child to
 * skipSubTree. LocalAddressParser calls the shared instance once for each location element, and
 * this class holds no fields besides that instance.
 */
package com.bradevik.android.parsers;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.Address;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AddressParser extends AbstractXMLParser<Address> {
    private static final AddressParser INSTANCE = new AddressParser();
    
    public static AddressParser getInstance() {
        return INSTANCE;
    }
    
    private AddressParser() {}
    
    @Override
    protected Address parseInner( XmlPullParser parser ) 
            throws IOException, XmlPullParserException, BradevikError, BradevikParseException {
        
        // Throws XmlPullParserException unless the current event is a start tag of any name, so
        // the loop below reads that element's children.
        parser.require( XmlPullParser.START_TAG, null, null );
        
        Address searchResult = new Address();
        
        // nextTag returns END_TAG when the enclosing element closes, which ends the loop. nextText
        // on a known child leaves the parser on that child's end tag, and it throws if the child
        // holds nested tags.
        while ( parser.nextTag() == XmlPullParser.START_TAG ) {
            String name = parser.getName();
            if ( "latitude".equals( name )  ) {
                searchResult.latitude = parser.nextText();
            }
            else if ( "longitude".equals(name) ) {
                searchResult.longitude = parser.nextText();
            }
            else if ( "street".equals(name) ) {
                searchResult.street = parser.nextText();
            }
            else if ( "city".equals(name) ) {
                searchResult.city = parser.nextText();
            }
            else if ( "state".equals(name) ) {
                searchResult.state = parser.nextText();
            }
            else if ( "zip".equals(name) ) {
                searchResult.zip = parser.nextText();
            }
            else if ( "neighborhood".equals(name) ) {
                searchResult.neighborhood = parser.nextText();
            }
            else {
                skipSubTree( parser );
            }
        }
        return searchResult;
    }
}
