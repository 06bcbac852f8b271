/*
 * Fills a NodeKeyVal from the children of the element the parser is in. The text of
 * shortKeywordUrl, hash, userHash, nodeKey, shortUrl and shortCNAMEUrl goes into the field of the
 * same name, and anything else is skipped. ResultsParser calls it when it meets a nodeKeyVal
 * element.
 */
package com.bradevik.android.parsers;

import android.util.Log;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.model.NodeKeyVal;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NodeKeyValParser extends AbstractXMLParser<NodeKeyVal>
{
	private static String TAG = "NodeKeyValParser";
	
    private static final NodeKeyValParser INSTANCE = new NodeKeyValParser();

    public static NodeKeyValParser getInstance() {
        return INSTANCE;
    }
    
    private NodeKeyValParser() {}
    
    @Override
    protected NodeKeyVal parseInner( XmlPullParser parser )
            throws IOException, XmlPullParserException, BradevikError, BradevikParseException {

        // There is no require check here, so reading starts from whatever event the caller left.
        // With the parser on the nodeKeyVal start tag, the loop reads its children up to its end
        // tag.
        NodeKeyVal nkv = new NodeKeyVal();

        while ( parser.nextTag() == XmlPullParser.START_TAG ) {
            String name = parser.getName();

            if ( "shortKeywordUrl".equals( name ) ) {
                nkv.shortKeywordUrl = parser.nextText();
            }
            else if ( "hash".equals( name ) ) {
                nkv.hash = parser.nextText();
            }
            else if ( "userHash".equals( name ) ) {
                nkv.userHash = parser.nextText();
            }
            else if ( "nodeKey".equals( name ) ) {
                nkv.nodeKey = parser.nextText();
            }
            else if ( "shortUrl".equals( name ) ) {
            	String shortUrl = parser.nextText();
            	// The short URL is written to the debug log before it is stored.
            	Log.d(TAG,"shortUrl:"+shortUrl);            	
                nkv.shortUrl = shortUrl;
            }
            else if ( "shortCNAMEUrl".equals( name ) ) {
                nkv.shortCNAMEUrl = parser.nextText();
            }
            else {
                skipSubTree(parser);
            }
        } // end while
        return nkv;
    }
}
