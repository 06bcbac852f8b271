package com.bradevik.android.util;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a Google Static Maps URL for a client id: HMAC-SHA1 of the URL's path and query with the
 * URL-safe base64 key, appended as "&signature=".
 */
public final class UrlSigner {

	private static final String TAG = "UrlSigner";

	private static final String ALGORITHM = "HmacSHA1";

	private UrlSigner() {
	}

	/**
	 * Returns url with its signature appended. When the key or the url cannot be used, the error
	 * is logged and url is returned unsigned.
	 */
	public static String generateSign(String key, String url) {
		try {
			URL parsed = new URL(url);
			String resource = parsed.getPath() + (parsed.getQuery() != null ? "?" + parsed.getQuery() : "");

			byte[] keyBytes = Base64.decode(key, Base64.URL_SAFE);
			Mac mac = Mac.getInstance(ALGORITHM);
			mac.init(new SecretKeySpec(keyBytes, ALGORITHM));
			byte[] signature = mac.doFinal(resource.getBytes("UTF-8"));

			return url + "&signature=" + Base64.encodeToString(signature, Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
			// IllegalArgumentException: a key that is not base64, or an empty key
			Log.e(TAG, "cannot sign url " + url, e);
			return url;
		}
	}
}
