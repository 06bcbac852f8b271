/*
 * Displays a bundled HTML map page in a WebView with JavaScript enabled. The page is treated as a
 * landscape view: a change to portrait ends the activity with RESULT_OK, and leaving with Back
 * ends it with RESULT_CANCELED.
 */
package com.bradevik.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.bradevik.android.R;

@SuppressLint("SetJavaScriptEnabled")
public class MapWebViewActivity extends Activity {

  private WebView webView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.webview);

    webView = (WebView) findViewById(R.id.webView);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);

    // The page is loaded from the app's assets folder, not from the network.
    webView.loadUrl("file:///android_asset/www/googleMapApiForNativeForAndroid.html");

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // A switch to portrait closes the map with RESULT_OK and an empty intent, while landscape only
    // logs the change.
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      Log.d("MapWebView", "current oriantation potrait");
      Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
      setResult(RESULT_OK, new Intent());
      this.finish();
    } else {
      Log.d("MapWebView", "new oriantation landscape");
    }
  }

  @Override
  public void onBackPressed() {
    // The result is set before super.onBackPressed finishes the activity, so the caller receives
    // RESULT_CANCELED.
    setResult(RESULT_CANCELED, new Intent());
    super.onBackPressed();
  }

}
