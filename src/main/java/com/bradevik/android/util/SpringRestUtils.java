/*
 * Builds Spring RestTemplate instances and header entities, and wraps GET requests that decode a
 * response body into a caller's class from JSON or XML, plus a JSON POST whose reply is only
 * logged. Each GET helper follows the same path: the URL goes through AppConfig.toServer,
 * getHttpEntity supplies the Accept-Encoding header, and a fresh template from getJSONRestTemplate
 * or getXMLRestTemplate performs the exchange. Any exception is logged and becomes a null result.
 * No template or entity is shared between calls; every request builds its own.
 */
package com.bradevik.android.util;

import android.util.Log;

import com.bradevik.android.AppConfig;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.nio.charset.Charset;
import java.util.List;

import org.springframework.http.ContentCodingType;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.http.converter.xml.SimpleXmlHttpMessageConverter;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

public final class SpringRestUtils {

    private final static String TAG = "SpringRestUtils";

    private static final String url = "";

    /**
     * Same as the two-argument form with a null content type, so the entity carries headers only
     * and no body.
     */
    public static HttpEntity<?> getHttpEntity(boolean gzip) {
        return getHttpEntity(gzip, null);
    }

    /**
     * get the http entity
     *
     * @param gzip        whether to accept gzip encoding
     * @param contentType content type (not applied)
     * @return http entity
     */
    public static HttpEntity<?> getHttpEntity(boolean gzip, MediaType contentType) {
        HttpHeaders requestHeaders = new HttpHeaders();
        if (gzip) {
            requestHeaders.setAcceptEncoding(ContentCodingType.GZIP);
        }
        // No body is attached, which suits the GET helpers that send this entity.
        return new HttpEntity<Object>(requestHeaders);
    }

    /**
     * construct the json restTemplate
     *
     * @return restTemplate to handle JSON
     */
    public static RestTemplate getJSONRestTemplate() {
        final MappingJackson2HttpMessageConverter jsonHttpMessageConverter =
                new MappingJackson2HttpMessageConverter();
        // With FAIL_ON_UNKNOWN_PROPERTIES off, JSON fields that the target class does not declare
        // are dropped instead of failing the read.
        jsonHttpMessageConverter.getObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        final RestTemplate restTemplate = new RestTemplate();
        final List<HttpMessageConverter<?>> converters = restTemplate.getMessageConverters();
        // Appended to the template's existing list, so it is consulted after any converter already
        // registered there.
        converters.add(jsonHttpMessageConverter);
        return restTemplate;
    }

    public static RestTemplate getXMLRestTemplate() {
        RestTemplate restTemplate = new RestTemplate();
        final List<HttpMessageConverter<?>> converters = restTemplate.getMessageConverters();
        converters.add(new SimpleXmlHttpMessageConverter());
        return restTemplate;
    }

    /**
     * make a get call
     *
     * @param url          location
     * @param responseType type of response
     * @param acceptGzip   boolean to accept gzip
     * @param <T>          response type
     * @return T instance
     */
    public static <T> T responseJSONGet(String url, final Class<T> responseType, boolean acceptGzip) {
        // The parameter is reassigned, so everything below uses the value returned by
        // AppConfig.toServer rather than the caller's string.
        url = AppConfig.toServer(url);
        final HttpEntity<?> httpEntity = getHttpEntity(acceptGzip);
        // create the template
        final RestTemplate restTemplate = getJSONRestTemplate();
        try {
            // Appends another Jackson converter and a plain string converter after the configured
            // one, so a String responseType is also covered.
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
            restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
            // exchange sends a GET with the header-only entity and reads the body as responseType
            // with the first converter in the list that accepts it.
            final ResponseEntity<T> responseEntity = restTemplate.exchange(url, HttpMethod.GET, httpEntity, responseType);
            Log.d("Springutils", responseEntity.getHeaders().toString());
            Log.d("Springutils", String.valueOf(responseEntity.getStatusCode().ordinal()));
            // getBody is null when the reply had no body, so a null return does not by itself mean
            // the request failed.
            return responseEntity.getBody();
        } catch (final HttpServerErrorException se) {
            Log.w(TAG, "Server error: " + se.getMessage());
        } catch (final Exception e) {
            Log.w(TAG, "Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Get json object with uri variables
     *
     * @param url           location
     * @param responseType  type of response
     * @param acceptGzip    boolean to accept gzip
     * @param uriVariables, replacements to url
     * @param <T>           generic return type
     * @return T an instance
     */
    public static <T> T responseJSONGet(String url, final Class<T> responseType, boolean acceptGzip, Object... uriVariables) {
        url = AppConfig.toServer(url);
        final HttpEntity<?> httpEntity = getHttpEntity(acceptGzip);
        // create the template
        final RestTemplate restTemplate = getJSONRestTemplate();
        try {
            // uriVariables fill the URL's {name} placeholders in order; for "/forecast/{zip}" with
            // "12345" the request goes to "/forecast/12345" on the converted URL.
            final ResponseEntity<T> responseEntity = restTemplate.exchange(url, HttpMethod.GET, httpEntity, responseType, uriVariables);
            return responseEntity.getBody();
        } catch (final HttpServerErrorException se) {
            Log.w(TAG, "Server error: " + se.getMessage());
        } catch (final Exception e) {
            Log.w(TAG, "Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * XML counterpart of the JSON GET: same flow, but the body is decoded by Simple XML
     * converters, so responseType needs Simple XML annotations like those on Weather.
     */
    public static <T> T responseXMLGet(String url, final Class<T> responseType, boolean acceptGzip) {
        url = AppConfig.toServer(url);
        final HttpEntity<?> httpEntity = getHttpEntity(acceptGzip);
        // create the template
        final RestTemplate restTemplate = getXMLRestTemplate();
        try {
            Log.d(TAG, url);
            restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
            restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
            final ResponseEntity<T> responseEntity = restTemplate.exchange(url, HttpMethod.GET, httpEntity, responseType);
            Log.d(TAG, responseEntity.getHeaders().toString());
            Log.d(TAG, responseEntity.getStatusCode().toString());
            Log.d(TAG, "response body:" + responseEntity.toString());
            return responseEntity.getBody();
        } catch (final HttpServerErrorException se) {
            Log.w(TAG, "Server error: " + se.getMessage());
        } catch (final Exception e) {
            Log.w(TAG, "Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Same as above with uriVariables expanded into the URL; it adds no extra converters and logs
     * nothing on success.
     */
    public static <T> T responseXMLGet(String url, final Class<T> responseType, boolean acceptGzip, Object... uriVariables) {
        url = AppConfig.toServer(url);
        final HttpEntity<?> httpEntity = getHttpEntity(acceptGzip);
        final RestTemplate restTemplate = getXMLRestTemplate();
        try {
            final ResponseEntity<T> responseEntity = restTemplate.exchange(url, HttpMethod.GET, httpEntity, responseType, uriVariables);
            return responseEntity.getBody();
        } catch (final HttpServerErrorException se) {
            Log.w(TAG, "Server error: " + se.getMessage());
        } catch (final Exception e) {
            Log.w(TAG, "Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Internal check whether the url matches bradevik.com
     *
     * @param url location
     * @return boolean if is bradevik
     */
    private static boolean isBradevikUrl(String url) {
        // matches() needs the whole string to match the regex, and "." matches any character. Only
        // a string such as "bradevik.com" by itself returns true, not a URL that contains it.
        return url.matches("bradevik.com");
    }

    private static MediaType getTextJsonMediaType() {
        return new MediaType("text", "json", Charset.forName("UTF-8"));
    }

    /**
     * Sends a POST: extra becomes the JSON body with Content-Type application/json, the reply is
     * read as a String only to log its status, and the URL is used as given, without
     * AppConfig.toServer.
     */
    public static void putJsonRestTemplate(final Object extra, String url) {
        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        final HttpEntity<Object> httpEntity = new HttpEntity<>(extra, headers);
        final RestTemplate template = new RestTemplate();
        template.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
        template.getMessageConverters().add(new StringHttpMessageConverter());
        try {
            ResponseEntity<String> responseEntity = template.exchange(url, HttpMethod.POST, httpEntity, String.class);
            Log.d(TAG, "post status:" + responseEntity.getStatusCode().toString());
        } catch (Exception e) {
            // Failures are logged at debug level and swallowed, so the caller gets no signal that
            // the post did not go through.
            Log.d(TAG, "post error:" + e.getMessage());
        }
    }
}
