/*
 * Shows a web page, whose URL and display options come from the launching Intent, inside a WebView
 * with back, forward, stop, reload and open-in-browser controls. onCreate builds the screen
 * through initUI, and onResume then loads the URL once. Unless the page is shown as a plain ad
 * view, MyWebViewClient routes each navigation: tel: links go to the dialer, some of the site's
 * own pages open native screens or close the activity, and all other URLs load in place. When a
 * login JSON page on the site's host finishes loading, a background task fetches the user and
 * saves it in preferences. MyWebChromeClient swaps the stop and reload buttons as loading
 * progresses.
 */
package com.bradevik.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevik.android.Constants;
import com.bradevik.android.R;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.ui.activities.BusinessReviewAdd;
import com.bradevik.android.ui.task.MySPSearchTaskListener;
import com.bradevik.android.ui.task.MySPTask;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.Utilities;
import com.bradevik.android.util.StringUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class WebViewActivity extends Activity {
	private static final String TAG = "WebViewActivity";

	private static final String SP_DOMAIN = "https://"+Constants.getinstance();

	private WebView mWebView;
	private String mUrl;
	/**
	 * Set in onCreate and cleared by the first onResume, so the page is loaded once per activity
	 * instance and not on every return to the foreground.
	 */
	private boolean isFirstInit;

	private ImageButton mReloadBtn;
	private ImageButton mStopBtn;

	/**
	 * Both flags come from Intent extras and default to false; each one turns on its own link
	 * interception in MyWebViewClient.
	 */
	private boolean isSGRequest;
	private boolean isImproveListingRequest;

	private ProgressBar mLoadingProgress;
	/**
	 * Empty parameter list handed to each login task that onPageFinished starts.
	 */
	List<NameValuePair> allNameValuePair;
	private MySPTask mSearchTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		initUI();

		// Set after initUI so the first onResume knows it still has to load the page.
		isFirstInit = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isFirstInit) {

			// If initUI returned early because there was no URL, mWebView was never set; this
			// check keeps load from running in that case.
			if (!TextUtils.isEmpty(mUrl)) {

				load();

			}

			isFirstInit = false;
		}
	}

	/**
	 * Initialize the UI
	 */
	public void initUI() {
		String webTitle = "";
		boolean isHideTitle = false;
		boolean isHideNav = false;
		boolean isDisplayXad = false;

		Intent intent = this.getIntent();
		if (intent != null) {
			// Each extra is read only when present; a missing extra leaves the defaults set above
			// (empty title, flags false).
			if (getIntent().hasExtra("com.bradevik.android.activity.url")) {
				mUrl = getIntent().getStringExtra("com.bradevik.android.activity.url");
			}

			if (getIntent().hasExtra("com.bradevik.android.webTitle")) {
				webTitle = getIntent().getStringExtra("com.bradevik.android.webTitle");
			}
			if (getIntent().hasExtra("com.bradevik.android.webHideTitleBar")) {
				isHideTitle = getIntent().getBooleanExtra("com.bradevik.android.webHideTitleBar", false);
			}
			if (getIntent().hasExtra("com.bradevik.android.webHideNavBar")) {
				isHideNav = getIntent().getBooleanExtra("com.bradevik.android.webHideNavBar", false);
			}
			if (getIntent().hasExtra("com.bradevik.android.isSGRequest")) {
				isSGRequest = getIntent().getBooleanExtra("com.bradevik.android.isSGRequest", false);
			}			
			if (getIntent().hasExtra("com.bradevik.android.isImproveListingRequest")) {
				isImproveListingRequest = getIntent().getBooleanExtra("com.bradevik.android.isImproveListingRequest", false);
			}			
			if (getIntent().hasExtra("com.bradevik.android.isDisplayXad")) {
				isDisplayXad = getIntent().getBooleanExtra("com.bradevik.android.isDisplayXad", false);
			}

		}

		// With no URL the user sees a failure toast and no view is wired up, so none of the button
		// listeners or WebView settings below exist.
		if (TextUtils.isEmpty(mUrl)) {
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			return;
		} else {
			if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://") && !mUrl.startsWith("file://")) {
				mUrl = "https://" + mUrl;
			}
		}

		TextView title = (TextView) this.findViewById(R.id.title);
		if (title != null && !TextUtils.isEmpty(webTitle)) {
			title.setText(webTitle);
		}
		if (isHideTitle) {
			title.setVisibility(View.GONE);
		}

		if (isHideNav) {
			findViewById(R.id.web_nav_layout).setVisibility(View.GONE);
		}

		ImageButton mBackBtn = (ImageButton) findViewById(R.id.back);
		ImageButton mForwardBtn = (ImageButton) findViewById(R.id.forward);
		mStopBtn = (ImageButton) findViewById(R.id.stop);
		mReloadBtn = (ImageButton) findViewById(R.id.reload);
		Button mOpenInBrowser = (Button) findViewById(R.id.open_in_browser);
		mLoadingProgress = (ProgressBar) findViewById(R.id.loading_progress);

		mWebView = (WebView) this.findViewById(R.id.web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
			mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.setInitialScale(1);
		mWebView.requestFocus(View.FOCUS_DOWN);

		// Ad display uses a bare WebViewClient with no chrome client and no button listeners, so
		// links load normally without any interception and the buttons neither react nor change
		// visibility with progress.
		if (isDisplayXad) {
			WebViewClient webViewClient = new WebViewClient() {
			};
			mWebView.setWebViewClient(webViewClient);

			mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		} else {
			
			WebViewClient webViewClient = new MyWebViewClient();
			mWebView.setWebViewClient(webViewClient);

			WebChromeClient webChromeClient = new MyWebChromeClient();
			mWebView.setWebChromeClient(webChromeClient);

			// Back and forward move through the WebView's own history and do nothing when there is
			// none; the system back key instead closes the activity (see onBackPressed).
			mBackBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					}
				}
			});

			mForwardBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mWebView.canGoForward()) {
						mWebView.goForward();
					}
				}
			});

			mStopBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mWebView.stopLoading();
				}
			});

			mReloadBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mWebView.reload();
				}
			});

			mOpenInBrowser.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openInBrowser();
				}
			});
		}

	}

	/**
	 * Opens the starting URL, not the page currently shown, in whatever app handles ACTION_VIEW.
	 */
	private void openInBrowser() {
		Uri uri = Uri.parse(mUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Loads the current URL into the web view.
	 */
	protected void load() {
		mWebView.loadUrl(mUrl);

	}


	/**
	 * Closes the activity when an improve-listing session reaches the site's yellow.sp page,
	 * returning true so the WebView does not load it. Only INFO pages are handled; any other page
	 * returns false and loads normally.
	 */
	private boolean interceptImproveListing(String url)
	{
		if (!TextUtils.isEmpty(url) && isImproveListingRequest && url.startsWith(SP_DOMAIN)) {

			REQUEST_TYPE type = getRequestType(url);

			switch (type) {
				case INFO:
				 String webResult = Utilities.getCookie("editlisting");
				    // The thank-you toast appears only when the editlisting cookie, as
				    // Utilities.getCookie returns it, equals success, but the activity finishes
				    // either way.
				    if (webResult !=null && webResult.equals("success")) {
				    	NotificationsUtils.toastShortMessage(getString(R.string.csugc_thanks_body));
					}	

				    finish();
					return true;
				default:
					break;
			}			
		}
	
		return false;
	}
	
	/**
	 * Turns taps on the site's own pages into native actions when the activity was opened as an SG
	 * request. It returns true only when it has handled the URL itself; false lets the caller try
	 * the next interceptor or load the page.
	 */
	private boolean interceptSGClicks(String url) {
		if (!TextUtils.isEmpty(url) && isSGRequest && url.startsWith(SP_DOMAIN)) {
			// Runs for every site URL during an SG request, before the page type is known,
			// including pages that end up loading in the WebView.
			Utilities.syncWebLogin();

			REQUEST_TYPE type = getRequestType(url);

			try {
				switch (type) {
					case HOME:
						finish();
						return true;
					case INFO:
						// Query parameters are parsed from the full URL. A malformed URL makes
						// URI.create throw, and the catch below logs it and falls through to
						// return false, so the page still loads.
						List<NameValuePair> params = URLEncodedUtils.parse(URI.create(url), null);

						if (params != null) {
							String lid = "";
							String businessName = "";
							boolean isAddReview = false;
							int operation = -1;

							// Names are matched ignoring case, and a repeated name keeps its last
							// value.
							for (NameValuePair param : params) {
								if (param.getName().equalsIgnoreCase("lid")) {
									lid = param.getValue();
								} else if (param.getName().equalsIgnoreCase("name")) {
									businessName = param.getValue();
								} else if (param.getName().equalsIgnoreCase("addReview")) {
									isAddReview = Boolean.valueOf(param.getValue());
								} else if (param.getName().equalsIgnoreCase("operation")) {
									String value = param.getValue();
									if (StringUtils.isNumber(value)) {
										operation = Integer.valueOf(value);
									}
								}
							}
							if (type == REQUEST_TYPE.INFO) {
								// For example, yellow.sp?lid=42 opens the business detail screen
								// for a listing whose only filled field is lid 42; without a lid
								// the page loads in the WebView instead.
								if (!TextUtils.isEmpty(lid)) {
									BusinessListing listing = new BusinessListing();
									listing.lid = lid;
									LaunchActivityUtils.startBusinessDetail(this, listing, "", 0);
									return true;
								}
							}
						}
						break;
					case REVIEW:
						List<NameValuePair> params1 = URLEncodedUtils.parse(URI.create(url), null);

						if (params1 != null) {
							String lid = "";
							String businessName = "";
							boolean isAddReview = false;
							int operation = -1;

							for (NameValuePair param : params1) {
								if (param.getName().equalsIgnoreCase("lid")) {
									lid = param.getValue();
								} else if (param.getName().equalsIgnoreCase("name")) {
									businessName = param.getValue();
								} else if (param.getName().equalsIgnoreCase("addReview")) {
									isAddReview = Boolean.valueOf(param.getValue());
								} else if (param.getName().equalsIgnoreCase("operation")) {
									String value = param.getValue();
									if (StringUtils.isNumber(value)) {
										operation = Integer.valueOf(value);
									}
								}
							}
							// The review screen opens only when both lid and addReview=true (any
							// case, through Boolean.valueOf) are present; otherwise the review
							// page loads in the WebView.
							if (!TextUtils.isEmpty(lid) && isAddReview) {
								Intent intent = new Intent(getBaseContext(), BusinessReviewAdd.class);
								intent.putExtra("com.bradevik.android.activity.businessName", businessName);
								intent.putExtra("com.bradevik.android.activity.lid", lid);
								startActivity(intent);
								return true;
							}
						}
						break;
					case MY_BRADEVIK:
						params1 = URLEncodedUtils.parse(URI.create(url), null);

						if (params1 != null) {
							String lid = "";
							String businessName = "";
							boolean isAddReview = false;
							int operation = -1;

							for (NameValuePair param : params1) {
								if (param.getName().equalsIgnoreCase("lid")) {
									lid = param.getValue();
								} else if (param.getName().equalsIgnoreCase("name")) {
									businessName = param.getValue();
								} else if (param.getName().equalsIgnoreCase("addReview")) {
									isAddReview = Boolean.valueOf(param.getValue());
								} else if (param.getName().equalsIgnoreCase("operation")) {
									String value = param.getValue();
									if (StringUtils.isNumber(value)) {
										operation = Integer.valueOf(value);
									}
								}
							}
						}
						
						break;
				}
			} catch (Exception e) {
				// Any failure is logged and the method returns false, so the URL loads normally.
				Log.e(TAG, "Exception handling sg clicks", e);
			}
		}
		return false;
	}




	/**
	 * Sorts a URL by prefix; SP_DOMAIN + "review.sp?lid=7" gives REVIEW, and any URL not starting
	 * with one of the four page names gives NONE.
	 */
	private REQUEST_TYPE getRequestType(String url) {
		REQUEST_TYPE type = REQUEST_TYPE.NONE;
		if (url.startsWith(SP_DOMAIN + "wireless.sp")) {
			type = REQUEST_TYPE.HOME;
		} else if (url.startsWith(SP_DOMAIN + "yellow.sp")) {
			type = REQUEST_TYPE.INFO;
		} else if (url.startsWith(SP_DOMAIN + "review.sp")) {
			type = REQUEST_TYPE.REVIEW;
		} else if (url.startsWith(SP_DOMAIN + "mysuperpages.sp")) {
			type = REQUEST_TYPE.MY_BRADEVIK;
		}
		return type;
	}

	private enum REQUEST_TYPE {
		NONE, HOME, INFO, REVIEW, MY_BRADEVIK
	}

	/**
	 * Navigation handler for the normal (non-ad) view; it also starts the login lookup when a page
	 * finishes.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "URL : " + url);
			// tel: links never load in the WebView; if no app can dial, the error is only logged.
			if (url.startsWith("tel:")) {
				// Hand tel: links to the dialer.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "No activity to handle tel: link", e);
				}
			} else {
				// SG interception runs first, so improve-listing interception only sees URLs that
				// SG interception did not handle.
				if (!interceptSGClicks(url)) {
					if (!interceptImproveListing(url)) {
						view.loadUrl(url);
					}
				}
			}
			// Always true because every URL is either handled here or loaded explicitly with
			// view.loadUrl.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(TAG, "Page started:" + url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			 Log.d(TAG,"Page finished:" + url);
			 Uri loginUri = Uri.parse(url);
			 // The host is lowercased with a fixed locale so the comparison does not depend on the
			 // device language.
			 String loginHost = loginUri.getHost() != null ? loginUri.getHost().toLowerCase(Locale.US) : null;
			 String loginPath = loginUri.getPath();
			 // The host must be the site's domain itself or a subdomain of it; the leading dot in
			 // the suffix test stops a different domain that merely ends in the same letters from
			 // matching. The path must contain login.json after the facebook/ segment.
			 if(loginHost != null && loginPath != null && (loginHost.equals("bradevik.com") || loginHost.endsWith(".bradevik.com")) && loginPath.matches(".*facebook/login[.]json.*")){
					// Each matching page finish creates a new list and task and replaces the ones
					// stored in the fields.
					allNameValuePair=new ArrayList<NameValuePair>();
					mSearchTask=new MySPTask(url,allNameValuePair);
					mSearchTask.execute();
					 mSearchTask.setSearchTaskListener(new MySPSearchTaskListener() {

						    @Override
						    public void onRequestComplete(SPResponse spResponse, Exception error) {
						        // handle SP Response	
						    	if(spResponse!=null){
						    		
						    		// Error entries take priority: only the first error message is
						    		// logged and no user is stored.
						    		if(spResponse.error!=null &&  spResponse.error.size()>0)
						    		{
						    			Log.d(TAG, "error message :" + spResponse.error.get(0).message);
						    		}								    		
						    		else if(spResponse.csgListing!=null)
						    		{
						    			Log.d(TAG, "user name:" + spResponse.csgListing.mUserName);
						    			if(spResponse.csgListing.address!=null && spResponse.csgListing.address.zip!=null)
						    				Log.d(TAG, "user zip:" + spResponse.csgListing.address.zip);
						    			
						    			// The returned listing is saved as the user and then
						    			// marked as logged in.
						    			BradevikPreferences.setUser(spResponse.csgListing);
												BradevikPreferences.loginUser(spResponse.csgListing);
						    		}
						    	}
						    }
						});
					
		}
			

		}

	}


	/**
	 * Passes loading progress to progressChanges so the stop and reload buttons swap.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			progressChanges(WebViewActivity.this, view, progress);
		}

	}

	/**
	 * At 100 the page is treated as loaded: reload and the progress bar swap visibility with stop.
	 * Any other value, 0 included, shows stop and the progress bar.
	 */
	public static void progressChanges(WebViewActivity activity, WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.mReloadBtn.setVisibility(View.VISIBLE);
			activity.mStopBtn.setVisibility(View.INVISIBLE);
			if (activity.mLoadingProgress != null) {
				activity.mLoadingProgress.setVisibility(View.INVISIBLE);
			}
		} else {
			activity.mReloadBtn.setVisibility(View.INVISIBLE);
			activity.mStopBtn.setVisibility(View.VISIBLE);
			if (activity.mLoadingProgress != null) {
				activity.mLoadingProgress.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Leaves the activity rather than stepping back through web history, and slides the screen out
	 * to the right.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
	}

	/**
	 * @return true if the SDK version is above 6. Otherwise return
	 *         false.
	 */
	@SuppressWarnings("unused")
	private boolean isGeolocationAvailable() {
		return (new Integer(Build.VERSION.SDK)).intValue() > 6;
	}
}
