/*
 * Fires GET requests for reporting urls on a shared fixed pool of three threads and reports no
 * result back to the caller. Each run rewrites the LOC query parameter of its url before sending
 * it and then logs the status line. Every exception, and any other Throwable, is logged and
 * swallowed.
 */
package com.bradevik.android.ui.task;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.android.AppConfig;

import java.net.URLEncoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ReportingTask implements Runnable{
    static final String TAG ="ReportingTask";
	private String completeUrl;
    private static final int DEFAULT_POOL_SIZE =3;
    /**
     * Created on the first call to start and shared by every later call.
     */
    private static ThreadPoolExecutor executor;

	private ReportingTask(String url) {
		this.completeUrl = url;
	}
	
	public static void start(String url){
        if (executor==null) {
            executor= (ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_POOL_SIZE);
        }
        // An empty or null url is never queued.
        if (!TextUtils.isEmpty(url)){
            executor.execute(new ReportingTask(url));
        }
	}
	
	public void run() {
		try {
            if (!TextUtils.isEmpty(completeUrl)) {
                Log.e("sdds",completeUrl);
                Uri uri = Uri.parse(completeUrl);
                String locquery = uri.getQueryParameter("LOC");
                // re-append LOC with '+' escaped as %2b
                String modifiedUrl = completeUrl.substring(0, completeUrl.indexOf("&LOC"))+"&";
                // Example: a LOC of "Los Angeles, CA" encodes to "Los+Angeles%2C+CA", and the
                // replace turns it into "Los%2bAngeles%2C%2bCA".
                modifiedUrl += ("LOC="+ URLEncoder.encode(locquery, "utf-8").replace("+", "%2b"));
                HttpClient postHttpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet(AppConfig.toServer(modifiedUrl));
                try {
                    get.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    HttpResponse response = postHttpClient.execute(get);
                    Log.e("Response (Post)", response.getStatusLine().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG,"cannot post clickurl11111111111111  "+e.getMessage());
                } finally {
                    postHttpClient.getConnectionManager().shutdown();
                }
            }
        }catch (Throwable e){
            Log.e(TAG,e.toString());
            e.printStackTrace();
		}
	}
}
