/*
 * Builds GET and POST requests that carry a shared set of client parameters, runs them, and maps
 * HTTP status codes to a result or a BradevikException. createCommonAPIValues fills a static list
 * from BradevikPreferences and the OS release, and the parameterised createHttpGet and
 * createHttpPost append that list to the caller's pairs, so it must run before them. The parser
 * overload of executeHttpRequest hands a 200 body to an XML pull parser or a JSON string parser.
 * doHttpPost sends a form POST and returns the raw body. Every non-200 body is consumed before the
 * exception is thrown.
 */
package com.bradevik.android.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.android.error.BradevikError;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.error.BradevikParseException;
import com.bradevik.android.parsers.AbstractJSONParser;
import com.bradevik.android.parsers.AbstractXMLParser;
import com.bradevik.android.parsers.Parser;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public abstract class AbstractHttpApi implements HttpApi {
	
	private static final String TAG = "AbstractHttpApi";
	
	/**
	 * Shared by every instance and replaced on each createCommonAPIValues call; it stays null
	 * until that first call, and addAll on null throws NullPointerException.
	 */
	private static List<BasicNameValuePair> mCommonAPIValues;
	
	public static void createCommonAPIValues(Context context) {
		mCommonAPIValues = new ArrayList<BasicNameValuePair>();
		// As a side effect an empty carrier id becomes "none" in the shared preferences, yet the
		// carrier id is not put in this list.
		if(TextUtils.isEmpty(BradevikPreferences.carrierid)){
			BradevikPreferences.carrierid = "none";
		}
		mCommonAPIValues.add(new BasicNameValuePair("clientId", BradevikPreferences.deviceId));
		mCommonAPIValues.add(new BasicNameValuePair("clientDevice",BradevikPreferences.devicetype));
		mCommonAPIValues.add(new BasicNameValuePair("clientVersion",BradevikPreferences.versionName));
		mCommonAPIValues.add(new BasicNameValuePair("clientOS",Build.VERSION.RELEASE));
		mCommonAPIValues.add(new BasicNameValuePair("cobrand", "android"));
	}
	
    public HttpResponse executeHttpRequest(HttpRequestBase request) throws IOException {
        try {
        	Log.d(TAG, "http request:"+request.getURI().toString());
        	return HttpManager.execute(request);
        } catch (IOException e) {
            Log.e(TAG, "Error connecting to server : ", e);
            // Aborting releases the connection held by the failed request; the same exception is
            // then rethrown.
            request.abort();
            throw e;
        }
    }

    public Object executeHttpRequest(HttpRequestBase request, Parser<? extends Object> parser)
        throws BradevikError, BradevikParseException, BradevikException, IOException {
    
        long start = System.currentTimeMillis();
        HttpResponse httpResponse = executeHttpRequest(request);
        long end = System.currentTimeMillis();

        Log.d(TAG, "executeHttpRequest took : " + (end - start) + " ms");

        int statusCode = httpResponse.getStatusLine().getStatusCode();
        switch (statusCode) {
            case HttpStatus.SC_OK: {
                InputStream contentStream = null;
                // With no parser, a 200 returns null without reading the body.
                if(parser != null) {
                	try {
                    	// XML parsers read the entity stream directly, and the finally block
                    	// closes it even when parsing throws; JSON parsers get the whole body as
                    	// one string, so no stream stays open.
                    	if(parser instanceof AbstractXMLParser) {
                    		contentStream = httpResponse.getEntity().getContent();
                        	XmlPullParser parserx = AbstractXMLParser.createXmlPullParser(contentStream);
                            return parser.parse(parserx);
                    	} else if(parser instanceof AbstractJSONParser) {
                    		String httpres = EntityUtils.toString(httpResponse.getEntity());
                    		return parser.parse(httpres);
                    	}
                    } finally {
                    	if (contentStream != null) {
                            contentStream.close();
                        }
                    }
                } else {
                	return null;
                }
                // Reached only when the parser is neither an AbstractXMLParser nor an
                // AbstractJSONParser, so the method returns null.
                break;
            }
            case HttpStatus.SC_INTERNAL_SERVER_ERROR: {
            	// Consuming the entity frees the connection before throwing; this message is fixed
            	// text and does not include the status code.
            	httpResponse.getEntity().consumeContent();
            	throw new BradevikException("We are experiencing a problem while processing your request. Please try again later.");
            }
            default: {
                Log.e(TAG, "Error connecting to Bradevik Code : " + statusCode);
                httpResponse.getEntity().consumeContent();
                
                // Unlike the 500 case, the status code appears in both the log and the message.
                throw new BradevikException("Error connecting to Bradevik: " + statusCode   + ". Try again later.");
            }
        }
        return null;
    }
    
    /**
     * Returns the body text only on 200. A 404 and every other status throw BradevikException
     * carrying the status line.
     */
    public String doHttpPost(String restUrl, List<NameValuePair> params) throws BradevikParseException,
            BradevikException, IOException {
    	String httpres = null;

        HttpResponse httpResponse = executeHttpRequest(createHttpPost(restUrl, params));

        int statusCode = httpResponse.getStatusLine().getStatusCode();
        switch (statusCode) {
            case HttpStatus.SC_OK: {
            	try {
            		// EntityUtils.toString can throw ParseException, which is rewrapped so callers
            		// see only Bradevik exception types and IOException.
            		httpres = EntityUtils.toString(httpResponse.getEntity());
                } catch (ParseException e) {
                    throw new BradevikParseException(e.getMessage());
                }
                break;
            }
            case HttpStatus.SC_NOT_FOUND: {
                httpResponse.getEntity().consumeContent();
                throw new BradevikException(httpResponse.getStatusLine().toString());
            }
            default: {
                httpResponse.getEntity().consumeContent();
                throw new BradevikException(httpResponse.getStatusLine().toString());
            }
        }

        return httpres;
	}

    public HttpGet createHttpGet(String url) {
        return new HttpGet(url);
    }
    
    public HttpGet createHttpGet(String url, List<NameValuePair> params) {
        // Example: url "/s" with params [q=a b] gives "/s?q=a+b&clientId=…&cobrand=android",
        // caller pairs first, UTF-8 encoded; a "?" is always added.
        String paramString = URLEncodedUtils.format(StringUtils.stripEmptyNulls(addCommonAPIValues(params)), "UTF-8");
        HttpGet ret = new HttpGet(url + "?" + paramString);
        Log.d(TAG, "url:"+url + "?" + paramString);
        return ret;
    }

    public HttpPost createHttpPost(String url, List<NameValuePair> params) {
        HttpPost request = new HttpPost(url);
        
        Log.d(TAG, "url:"+url);
        try {
            List<NameValuePair> nvp = addCommonAPIValues(params);
            Log.d(TAG, "name value pair:"+nvp);
            // The merged pairs go into a UTF-8 form body rather than the URL.
            request.setEntity(new UrlEncodedFormEntity(StringUtils.stripEmptyNulls(nvp), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // this should never happen.
            throw new IllegalArgumentException("Unable to encode http parameters.");
        }
        return request;
    }
    
    /**
     * Returns a new list, caller pairs first, then the common pairs, so neither source list is
     * changed.
     */
    private List<NameValuePair> addCommonAPIValues(List<NameValuePair> params) {
		//add the default api values
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.addAll(params);
		nvp.addAll(mCommonAPIValues);
		return nvp;
	}

	public HttpPost createHttpPost(String url) {
		
        // Values are appended as raw, unencoded text, each after an "&", and no "?" is added, so
        // the given url must supply the query start; the carrier id is not included.
        StringBuilder uri = new StringBuilder(url)
        .append("&clientId=" + BradevikPreferences.deviceId)
        .append("&clientDevice=" + BradevikPreferences.devicetype)
        .append("&clientVersion=" + BradevikPreferences.versionName)
        .append("&clientOS=" + Build.VERSION.RELEASE)
        .append("&cobrand=android");
        
        return new HttpPost(uri.toString());
    }
}
