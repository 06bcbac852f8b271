package com.bradevik.android.http;

import com.bradevik.android.error.BradevikException;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.parsers.Parser;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Builds requests that carry the common client values and runs them, turning non-200 statuses into
 * BradevikException.
 */
public interface HttpApi {
    /**
     * Returns the parser's result, or null when there is no parser.
     */
    Object doHttpRequest(HttpRequestBase request, Parser<? extends Object> parser)
        throws BradevikParseException,
            BradevikException, IOException;
    
    public String doHttpPost(String restUrl, List<NameValuePair> params)
    	throws BradevikParseException, BradevikException, IOException;
    
    /**
     * Create an HTTP GET request with the supplied url string
     */
    HttpGet createHttpGet(String url);
	HttpGet createHttpGet(String url, List<NameValuePair> params);

	/**
     * Create an HTTP POST request with the supplied url string
     */
    HttpPost createHttpPost(String url);
    HttpPost createHttpPost(String url, List<NameValuePair> params);
}
