/*
 * Reads a response element into a Bitly after requiring a start tag. The text of the errorCode,
 * errorMessage and statusCode children goes into strings, and any other unknown child is skipped.
 * A results child goes to ResultsParser, which in turn hands nodeKeyVal to NodeKeyValParser.
 */
package com.bradevik.android.parsers;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.Bitly;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BitlyParser extends AbstractXMLParser<Bitly> {
    
    private static final BitlyParser INSTANCE = new BitlyParser();

    public static BitlyParser getInstance() {
        return INSTANCE;
    }
    
    private BitlyParser() {}
    
    @Override
    protected Bitly parseInner( XmlPullParser parser ) 
            throws IOException, XmlPullParserException, BradevikError, BradevikParseException {

        parser.require(XmlPullParser.START_TAG, null, null);
        
        Bitly bitli = new Bitly();

        while ( parser.nextTag() == XmlPullParser.START_TAG ) {
            String name = parser.getName();
            
            if ( "errorCode".equals( name ) ) {
                bitli.errorCode = parser.nextText();
            }
            else if ( "errorMessage".equals( name ) ) {
                bitli.errorMessage = parser.nextText();
            }
            else if ( "results".equals( name ) ) {
                // ResultsParser reads children until the end tag of results and leaves the parser
                // there, so this loop's next nextTag moves on to the following sibling.
                bitli.results = ResultsParser.getInstance().parse( parser );
            }
            else if ( "statusCode".equals( name ) ) {
                bitli.statusCode = parser.nextText();
            }
            else {
                skipSubTree(parser);
            }
        }
        return bitli;
    }
}
