/*
 * Shows a borderless dialog holding a WebView that runs the Twitter OAuth authorization step and
 * reports the outcome through a DialogListener. onCreate builds the layout and calls twitterLogin.
 * twitterLogin creates the OAuthSignpostClient from the consumer key and secret, then loads its
 * authorize URL. MyWebViewClient later uses that same client object to exchange the returned
 * verifier for an access token. A redirect to CALLBACK_URL ends the flow with onComplete, onCancel
 * or onException and closes the dialog, while one ProgressDialog is shown on each page start and
 * hidden on each page finish.
 */
package com.bradevik.android.ui.twitter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bradevik.android.R;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.util.NotificationsUtils;

import winterwell.jtwitter.OAuthSignpostClient;

/**
 * Handles the login for Twitter connect
 */
public class TwitterDialog extends Dialog {

    /**
     * Width and height, in dp, subtracted from the screen size to size the content; index 0 is
     * width and index 1 is height. Landscape leaves a narrower horizontal margin than portrait.
     */
    static final float[] DIMENSIONS_DIFF_LANDSCAPE = { 20, 60 };
    static final float[] DIMENSIONS_DIFF_PORTRAIT = { 40, 60 };
    /**
     * Makes the WebView fill mContent; one static instance is shared by every dialog.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    static final int MARGIN = 4;
    static final int PADDING = 2;
    private static final String TAG = "TwitterDialog";
    /**
     * Redirect target given to the OAuth client; shouldOverrideUrlLoading matches loads against
     * this prefix to detect the end of authorization.
     */
    private final String CALLBACK_URL = "twitter://bradevik";
    private LinearLayout mContent;
    /**
     * Created in twitterLogin and kept so the verifier from the callback is exchanged on the same
     * client; stays null if creation threw.
     */
    private OAuthSignpostClient mOAuthSignpostClient;
    private DialogListener mListener;
    /**
     * One spinner reused for every page load: shown in onPageStarted and dismissed in
     * onPageFinished.
     */
    private ProgressDialog mSpinner;
    private WebView mWebView;

    public TwitterDialog(Context context, DialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before content is added, which happens below in
        // addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mSpinner = new ProgressDialog(getContext());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Loading...");

        mContent = new LinearLayout(getContext());
        mContent.setOrientation(LinearLayout.VERTICAL);
        // Runs before addContentView so the WebView is already a child of mContent; if login setup
        // fails, mContent stays empty and a dismiss is queued.
        twitterLogin();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Density converts the dp margins below into pixels.
        float scale = getContext().getResources().getDisplayMetrics().density;
        int orientation = getContext().getResources().getConfiguration().orientation;
        float[] dims;
        Point p = new Point();
        display.getSize(p);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dims = DIMENSIONS_DIFF_LANDSCAPE;
        } else {
            dims = DIMENSIONS_DIFF_PORTRAIT;
        }

        // Example: a 1080x1920 portrait screen at density 3 gives 1080 - (int)(40*3+0.5) = 960
        // wide and 1920 - (int)(60*3+0.5) = 1740 high; the +0.5 rounds to the nearest pixel.
        addContentView(mContent, new LinearLayout.LayoutParams(
                p.x - (int) (dims[0] * scale + 0.5f),
                p.y - (int) (dims[1] * scale + 0.5f)));
    }

    private void twitterLogin() {
        String url;
        try {
            String key = getContext().getString(R.string.twitter_consumer_key);
            String secret = getContext().getString(
                    R.string.twitter_consumer_secret);
            StrictMode.enableDefaults();
            mOAuthSignpostClient = new OAuthSignpostClient(key, secret,
                    CALLBACK_URL);
            // This is the page the user signs in on; the WebView opens it below.
            url = mOAuthSignpostClient.authorizeUrl().toString();

            NotificationsUtils.toastShortMessage(getContext(),
                    "Please authorize Bradevik app!");

            mWebView = new WebView(getContext());
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            // Intercepts each navigation so the callback redirect is handled in code instead of
            // being loaded.
            mWebView.setWebViewClient(new MyWebViewClient());
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(url);
            mWebView.setLayoutParams(FILL);
            mContent.addView(mWebView);
        } catch (Exception ex) {
            // Any failure in building the client, getting the URL or setting up the WebView is
            // reported once through onException.
            Log.d(TAG, ex.toString());
            mListener.onException(new BradevikException(getContext()
                    .getResources().getString(R.string.twitter_exception)));
            // This runs inside show(), where dismiss does nothing yet, so it waits until the
            // dialog is up.
            mContent.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super cancels the dialog; the share is tracked as cancelled, but the listener's onCancel
        // is not called on this path.
        super.onBackPressed();
        TrackingHelper.trackCancelShare("Twitter");
    }

    /**
     * Callbacks to the dialog's owner, all called on the UI thread from this class: from
     * twitterLogin during onCreate or from the WebView client.
     */
    public interface DialogListener {
        public void onComplete(String accessToken, String accessSecret);

        public void onCancel();

        public void onException(BradevikException ex);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "Redirect URL: " + url);

            if ((null != url) && url.startsWith(CALLBACK_URL)) {
                Uri uri = Uri.parse(url);
                if (null != uri) {
                    String verifier = uri.getQueryParameter("oauth_verifier");
                    if (!TextUtils.isEmpty(verifier)) {
                        mOAuthSignpostClient.setAuthorizationCode(verifier);
                        // Exchanges the verifier for the access pair; only a two-element result is
                        // passed on, as token then secret, otherwise no listener method is called.
                        String[] tokenResponse = mOAuthSignpostClient
                                .getAccessToken();
                        if ((null != tokenResponse)
                                && (2 == tokenResponse.length)) {
                            mListener.onComplete(tokenResponse[0],
                                    tokenResponse[1]);
                        }
                    } else if (!TextUtils.isEmpty(uri.getQueryParameter("denied"))) {
                        TrackingHelper.trackCancelShare("Twitter");
                        mListener.onCancel();
                    } else {
                        // A callback with neither verifier nor denied is treated as an error.
                        mListener.onException(new BradevikException(
                                getContext().getResources().getString(
                                        R.string.twitter_exception)));
                    }
                }
                // Reached for every callback URL, even when parsing or the token exchange produced
                // no listener call.
                dismiss();
                return true;
            }
            getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any page load error ends the flow; the error description becomes the exception
            // message.
            mListener.onException(new BradevikException(description));
            dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "Webview loading URL: " + url);
            super.onPageStarted(view, url, favicon);
            mSpinner.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mSpinner.dismiss();
        }
    }
}
