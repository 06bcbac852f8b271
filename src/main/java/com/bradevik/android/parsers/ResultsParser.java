/*
 * Reads the children of a results element and returns the filled Results. A nodeKeyVal child is
 * parsed with NodeKeyValParser and every other child is skipped. BitlyParser uses this for its
 * results child.
 */
package com.bradevik.android.parsers;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.Results;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResultsParser extends AbstractXMLParser<Results> {
    
    private static final ResultsParser INSTANCE = new ResultsParser();

    public static ResultsParser getInstance() {
        return INSTANCE;
    }
    
    private ResultsParser() {}
    
    @Override
    protected Results parseInner( XmlPullParser parser ) 
            throws IOException, XmlPullParserException, BradevikError, BradevikParseException {
        
        Results results = new Results();
        
        while ( parser.nextTag() == XmlPullParser.START_TAG ) {
            if ( "nodeKeyVal".equals( parser.getName() ) ) {
                // If several nodeKeyVal children appear, each one overwrites the last, so only the
                // final one is kept.
                results.nodeKeyVal = NodeKeyValParser.getInstance().parse( parser );
            }
            else {
                skipSubTree( parser );
            }
        }
        return results;
    }
}
