/*
 * Sends a GET built from the url, after passing it through AppConfig.toServer, together with the
 * name-value parameters, then parses the body as a JSON object in the background. The url and the
 * raw response are printed to standard output, and the result or the caught exception reaches a
 * MySPFacebookAuthListener on the main thread.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;
import android.util.Log;

import com.bradevik.android.AppConfig;
import com.bradevik.android.http.HttpApiWithoutAuth;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MySPProfileInfoTask extends AsyncTask<Void, Void, JSONObject> {

    private String mUrl;
    private List<NameValuePair> mNameValuePair;
    private MySPFacebookAuthListener mListener;
    private Exception mException;
    private final String TAG = MySPProfileInfoTask.class.getSimpleName();
    private JSONObject jsonObject;

    public MySPProfileInfoTask(String url, List<NameValuePair> params) {
        mUrl = url;
        mNameValuePair = params;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        // A new client is created for each run, and its connections are closed in the finally
        // block.
        HttpClient httpClient =  new DefaultHttpClient();
        System.out.println("------------------------\nMySPProfileInfoTask URL :\n" + mUrl);
        HttpApiWithoutAuth httpGetCreator = new HttpApiWithoutAuth();
        HttpGet get = httpGetCreator.createHttpGet(AppConfig.toServer(mUrl), mNameValuePair);
        try{
            HttpResponse  httpResponse = httpClient.execute(get);
            HttpEntity resEntity = httpResponse.getEntity();
            String responseStr = EntityUtils.toString(resEntity);
            System.out.println("------------------------\nMySPProfileInfoTask Response :\n" + responseStr);
            // A body that is not a JSON object makes the JSONObject constructor throw, and that
            // exception lands in the catch below.
            jsonObject = new JSONObject(responseStr);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // Any failure is stored in mException and null is returned at once, so the listener
            // receives the exception.
            mException = e;
            // The finally block still runs before this return, so the connection manager is shut
            // down on the failure path too.
            return null;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return jsonObject;
    }

    public void setSearchTaskListener(MySPFacebookAuthListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        // With no listener set, the result is dropped.
        if(mListener != null)
            mListener.onRequestComplete(response, mException);
    }
}
