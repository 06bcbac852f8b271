package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.bradevik.android.R;

/**
 * Shows the Facebook mobile login page in a WebView. After login the page continues to the OAuth
 * dialog built into the next parameter.
 */
public class MySpWithFacebook extends Activity {

  private WebView mWebView;

  private static final String TAG = "MySpWithFacebook";

  private String clientId = "YOUR_FACEBOOK_APP_ID";

  private String redirectUri = "http%253A%252F%252Fm1-test.directory.example%252F1%252Fapi%252Ffacebook%252Flogin.json";

  private String cancelUri =
      "http%3A%2F%2Fm1-test.directory.example%2F1%2Fapi%2Ffacebook%2Fcancel%3Ferror%3Daccess_denied%26error_code%3D200%26error_description%3DPermissions%2Berror%26error_reason%3Duser_denied";

  /**
   * Built during field initialisation from clientId, redirectUri and cancelUri, so those fields
   * must stay declared above it. Percent-encoded sequences are passed to the page exactly as written.
   */
  private String uri =
      "https://m.facebook.com/login.php?skip_api_login=1&api_key="
          + clientId
          + "&signed_next=1"
          + "&next=https%3A%2F%2Fm.facebook.com%2Fdialog%2Foauth%3Fredirect_uri%3D"
          + redirectUri
          + "%26display%3Dpopup%26scope%3Demail%252Cuser_birthday%26type%3Dweb_server%26client_id%3D"
          + clientId + "%26ret%3Dlogin" + "&cancel_uri=" + cancelUri;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mysp_facebooklogin);
    initUI();
    Log.d(TAG, "On create");
  }

  private void initUI() {
    mWebView = (WebView) findViewById(R.id.mysp_facebook);
    Log.d(TAG, "url:" + uri);
    mWebView.loadUrl(uri);
  }
}
