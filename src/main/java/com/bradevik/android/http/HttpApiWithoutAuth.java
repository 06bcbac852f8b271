/*
 * Implements doHttpRequest by passing the request and parser straight to the inherited
 * executeHttpRequest, with no authentication or extra headers added.
 */
package com.bradevik.android.http;

import com.bradevik.android.error.BradevikException;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.parsers.Parser;

import java.io.IOException;

import org.apache.http.client.methods.HttpRequestBase;

public class HttpApiWithoutAuth extends AbstractHttpApi {
    
    public Object doHttpRequest(HttpRequestBase request, Parser<? extends Object> parser)
    	throws BradevikParseException, BradevikException, IOException {
    	return executeHttpRequest(request, parser);
    }

}
