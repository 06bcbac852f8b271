/*
 * Shortens the first URL argument through the HTTP API off the main thread and hands the outcome
 * to an optional listener.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.android.BradevikHttpApi;

public class UrlShorterTask extends AsyncTask<String, Void, String>{
  static final String TAG = "UrlShorterTask";
  private UrlShortnerListener mUrlShortnerListener;

  @Override
  protected String doInBackground(String... params) {
    String shortUrl = null;
    try{
      Log.d(TAG, "long url:"+params[0]);
      // An empty URL skips the request, and any exception is only logged, so in both cases the
      // listener receives null.
      if (params!= null && !TextUtils.isEmpty(params[0])){
        shortUrl = BradevikHttpApi.getInstance().getShortenUrl(params[0]);
      }
    }catch(Exception e){
      Log.e(TAG, "Exception ", e);
    }
    return shortUrl;
  }

  @Override
  protected void onPostExecute(String result){
    // Without a listener the result is simply dropped.
    if (mUrlShortnerListener != null){
      mUrlShortnerListener.onTaskComplete(result);
    }
  }

  public interface UrlShortnerListener{
    public void onTaskComplete( String url);
  }

  public void setUrlShortnerListener(UrlShortnerListener listener) {
    mUrlShortnerListener = listener;
  }

}
