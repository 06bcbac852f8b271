/*
 * Posts social login tokens to a given URL off the main thread and reports the parsed response to
 * a SearchTaskListener. doInBackground adds each non-empty token as a form parameter, calls the
 * HTTP API's POST search, and records any exception. onPostExecute then forwards the result, which
 * is null on failure, with that exception to the listener if one has been set.
 */
package com.bradevik.android.ui.task;

import android.os.AsyncTask;

import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialResponseTask extends AsyncTask<Void, Void, SPResponse>
{
  public String shortLivedToken;
  public String longLivedToken;
  public String url;
  public Exception mReason;
  public SearchTaskListener mSearchTaskListener;

  public SocialResponseTask(String shortLivedToken, String longLivedToken, String url)
  {
    this.shortLivedToken = shortLivedToken;
    this.longLivedToken = longLivedToken;
    this.url = url;
  }

  @Override
  protected SPResponse doInBackground(Void... params)
  {
    SPResponse result = null;
    List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
    JSONObject json_data = new JSONObject();
    // A token for which StringUtils.isEmpty holds is left out, so when both tokens are like that
    // the POST is sent with an empty parameter list.
    if (!StringUtils.isEmpty(shortLivedToken))
    {
      paramsList.add(new BasicNameValuePair("shortLivedToken", shortLivedToken));
      try
      {
        json_data.put("shortLivedToken", shortLivedToken);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    if (!StringUtils.isEmpty(longLivedToken))
    {
      paramsList.add(new BasicNameValuePair("longLivedToken", longLivedToken));
      try
      {
        json_data.put("longLivedToken", longLivedToken);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    
    try
    {
      result = BradevikHttpApi.getInstance().executeHttpPostSearch(url, paramsList);
    }
    catch (Exception e)
    {
      // The failure is not rethrown; the listener sees it next to a null result.
      mReason = e;
    }
    return result;
  }

  @Override
  protected void onPostExecute(SPResponse result)
  {
    if (mSearchTaskListener != null)
    {
      mSearchTaskListener.onSearchComplete(result, mReason);
    }
  }

  public void setSearchTaskListener(SearchTaskListener searchTaskListener)
  {
    mSearchTaskListener = searchTaskListener;

  }
}
