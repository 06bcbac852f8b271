package com.bradevik.android.http;

import com.bradevik.android.AppConfig;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Owns the one HTTP client every API request goes through: a DefaultHttpClient on a thread-safe
 * connection manager, with connect and read timeouts.
 */
public final class HttpManager {

	private static final int TIMEOUT_MILLIS = 30 * 1000;

	private static final int MAX_CONNECTIONS = 10;

	private static final DefaultHttpClient sClient = createClient();

	private HttpManager() {
	}

	private static DefaultHttpClient createClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
		ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);

		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
	}

	/**
	 * Executes the request on the shared client, first pointing it at the server of the backend
	 * setting (AppConfig.toServer) when that is set.
	 */
	public static HttpResponse execute(HttpRequestBase request) throws IOException {
		String url = request.getURI().toString();
		String target = AppConfig.toServer(url);
		if (!target.equals(url)) {
			request.setURI(URI.create(target));
		}
		return sClient.execute(request);
	}
}
