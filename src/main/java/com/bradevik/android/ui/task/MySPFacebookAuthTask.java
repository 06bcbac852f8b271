/*
 * Posts the name-value parameters to the given url with a new HttpClient, reads the whole body as
 * text and parses it as a JSON object, all on a background thread. The parsed object, or the
 * exception that stopped the request or the parse, reaches a MySPFacebookAuthListener on the main
 * thread.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;
import android.util.Log;

import com.bradevik.android.http.HttpApiWithoutAuth;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MySPFacebookAuthTask extends AsyncTask<Void, Void, JSONObject> {

    private String mUrl;
    private List<NameValuePair> mNameValuePair;
    private MySPFacebookAuthListener mListener;
    private Exception mException;
    private final String TAG = MySPFacebookAuthTask.class.getSimpleName();
    /**
     * Holds the parsed reply. It is still null if the request or the parse fails before it is
     * assigned, and that null is what doInBackground then returns.
     */
    private JSONObject jsonObject;

    public MySPFacebookAuthTask(String url, List<NameValuePair> params) {
        mUrl = url;
        mNameValuePair = params;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        HttpClient httpClient =  new DefaultHttpClient();
        HttpApiWithoutAuth httpPostCreator = new HttpApiWithoutAuth();
        HttpPost post = httpPostCreator.createHttpPost(mUrl, mNameValuePair);
        try{
            HttpResponse  httpResponse = httpClient.execute(post);
            HttpEntity resEntity = httpResponse.getEntity();
            String responseStr = EntityUtils.toString(resEntity);
            jsonObject = new JSONObject(responseStr);
        } catch (Exception e) {
            // Errors are logged here and kept in mException, so a failed run gives the listener
            // the cause.
            Log.e(TAG,Log.getStackTraceString(e));
            mException = e;
        } finally {
            // Shutting down the connection manager in finally releases the client's connections
            // whether the request succeeded or threw.
            httpClient.getConnectionManager().shutdown();
        }
        return jsonObject;
    }

    public void setSearchTaskListener(MySPFacebookAuthListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        if(mListener != null)
            mListener.onRequestComplete(response, mException);
    }
}
