/*
 * Abstract base activity that shows a slide-out navigation menu behind its content view, opened
 * and closed by sliding the content view 180dp sideways. Subclasses supply the layout through
 * setContentView() and react to location fixes through onLocationChanged(). Creation must run
 * setContentView, then initUI, then initAnimation, because initUI looks views up by id and the
 * animation listeners use those views. The menuOut flag and the 1-based highlight index are shared
 * by the click listeners, the animation callbacks and startNewActivity. Location work and result
 * handling are delegated to BaseActivityHelper, and the header shows either a sign-in prompt or
 * the stored nickname and picture.
 */
package com.bradevik.android.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradevik.android.R;
import com.bradevik.android.model.NavBarCell;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.activities.FeedbackHome;
import com.bradevik.android.ui.activities.MySpHome;
import com.bradevik.android.ui.activities.MySpHub;
import com.bradevik.android.ui.activities.Offers;
import com.bradevik.android.ui.activities.PeopleSearchHome;
import com.bradevik.android.ui.activities.PrivacyPolicyHome;
import com.bradevik.android.ui.activities.SettingsHome;
import com.bradevik.android.ui.activities.ShareThroughFb;
import com.bradevik.android.ui.activities.SpinnerHome;
import com.bradevik.android.ui.adapters.NavBarCellAdapter;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public abstract class MenuActivityHelper extends Activity implements PlayServicesLocationFinder.SPPlayServicesLocationFetchListener {

	/**
	 * True while the menu is revealed. It flips only when a slide animation ends (or in
	 * closeMenu), so during the 200 ms slide it still holds the old state.
	 */
	protected boolean menuOut = false;
	private View menu;
	private View home;
	protected NavBarHeader mNavBar;
	protected BaseActivityHelper mBaseActivityHelper;
	private View dummyView;
	public ListView menuList;
	protected RelativeLayout mProfileLayout;
	private CircleImageView profilePicture;
	private static final String TAG = "MenuActivityHelper";
	protected AccessToken accessToken;
	protected AccessTokenTracker accessTokenTracker;

	public ConnectivityManager connManager;
	/**
	 * 1-based index of the highlighted menu row: list position p is stored as p + 1, so the
	 * default of 1 marks the first row.
	 */
	private int highlight = 1;
	public boolean isFirstRun = true;
	/**
	 * Set just before navigating to the home screen so that onPause picks the forward transition
	 * instead of the back-style one. onResume resets it.
	 */
	boolean goToHome = false;
	private boolean firstRun = false;
	public NavBarCellAdapter mNavBaradapter;
	/**
	 * Rows built by ViewUtils.populateList in initUI and handed to the adapter by updateMenuList
	 * and updateMenu.
	 */
	ArrayList<NavBarCell> navCellList;
	private static final int DURATION_MS = 200;
	private View parent;
	/**
	 * Request code for the permission request in getLocationUsingFallback, matched in
	 * onRequestPermissionsResult.
	 */
	private final int REQUEST_CODE_ACCESS_FINE_LOCATION = 100;



	/**
	 * Both animations are built in initAnimation. The start animation slides home out to reveal
	 * the menu, and the stop animation slides it back.
	 */
	private Animation mStartAnimation, mStopAnimation;

	/**
	 * Must call setContentView with a layout that holds the ids initUI looks up, such as
	 * home_screen, slideout_placeholder, activity_layout and header_layout, because initUI runs
	 * right after this.
	 */
	protected abstract void setContentView();
	/**
	 * Called only after BaseActivityHelper reports a successful fix through the listener that
	 * initUI installs.
	 */
	protected abstract void onLocationChanged();

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized before the AccessTokenTracker below is created, which depends on
		// it.
		FacebookSdk.sdkInitialize(getApplicationContext());
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.push_out_to_left);
		// The order is required: the views must exist before initUI binds them, and
		// initAnimation's listeners use the menu and home views.
		setContentView();
		initUI();
		initAnimation();
		// The tracker keeps accessToken current after later logins or logouts. The check below
		// covers a token that already existed, which raises no change event. onDestroy stops the
		// tracker.
		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
				accessToken = currentAccessToken;
			}
		};
		if (AccessToken.getCurrentAccessToken() != null) {
			Log.d(TAG, "access token present");
			accessToken = AccessToken.getCurrentAccessToken();
		}
	}


	/**
	 * Same setup as onCreate but without SDK init, transition override or token tracker, so
	 * accessTokenTracker stays null. Its super call reaches Activity.onCreate directly, so it
	 * replaces onCreate rather than adding to it.
	 */
	protected void onCreateWithoutAnimation(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		initUI();
		initAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		goToHome=false;
		// On resume the location box is refreshed with false, which keeps it hidden.
		if (mBaseActivityHelper.getLocationBoxView() != null){
			mBaseActivityHelper.getLocationBoxView().updateLocationBox(false);
		}
		Log.d(TAG, "nick name:"+ BradevikPreferences.getNickName());
		// When signed in, the header is rebuilt only if the nickname view is not yet visible, so
		// the picture is not reloaded on every resume. When signed out, the header is reset to the
		// "Sign In" prompt.
		if (!StringUtils.isEmpty((BradevikPreferences.getNickName()))){
			TextView textView = (TextView) findViewById(R.id.profile_nickname);
			if (textView.getVisibility() != View.VISIBLE) {
				updateMySpLogin(BradevikPreferences.getNickName(), false);
			}
		} else{
			updateMySpLogin("",true);
			TextView txtProfileName = (TextView) findViewById(R.id.profile_name);
			txtProfileName.setText(ViewUtils.setTextStyleItalic("Sign In"));
			txtProfileName.setOnClickListener(new SpLoginClickListener());
			profilePicture.setClickable(true);
			profilePicture.setOnClickListener(new SpLoginClickListener());
		}
		// The helper resumes after the header has been updated.
		mBaseActivityHelper.onResume();
	}

	@Override
	protected void onPause() {
		// Back-style transition by default. When goToHome was set, the forward transition from
		// onCreate is used instead. The override has to come before super.onPause to apply to the
		// current switch.
		if (!goToHome) {
			overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
		} else {
			overridePendingTransition(R.anim.pull_in_from_right, R.anim.push_out_to_left);
		}
		super.onPause();
	}

	/**
	 * Calls Activity.onPause directly and skips the transition choice in onPause above.
	 */
	public void onPauseWithoutAnimation() {
		super.onPause();
	}

	protected void initAnimation() {
		// 180dp converted to pixels for this screen's density. Both animations use the same
		// distance, so the stop slide ends exactly at the origin.
		int distanceToMove = ViewUtils.dpToPx(180, this);

		mStartAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, distanceToMove, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		mStartAnimation.setDuration(DURATION_MS);
		// setFillAfter keeps home at its translated position after the slide, which is what leaves
		// the menu exposed.
		mStartAnimation.setFillAfter(true);

		mStartAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.d(TAG,"in start animation");
				// Once the slide finishes, the menu is raised above home in z-order so its rows
				// take touches. menuOut then turns true.
				menu.bringToFront();
				menuOut = !menuOut;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		mStopAnimation = new TranslateAnimation(Animation.ABSOLUTE, distanceToMove, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		mStopAnimation.setDuration(DURATION_MS);
		mStopAnimation.setFillAfter(true);

		mStopAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Home is raised at the start of the closing slide so it is drawn over the menu
				// while it moves back.
				home.bringToFront();
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.d(TAG,"in stop animation");
				menuOut  = !menuOut;
				// Clearing the animation drops the fill-after transform. Because the slide ended
				// at offset 0, home does not jump.
				home.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}

	// 0 ->  100 -> 60 ->25 - > 0 
	TranslateAnimation mAnim1, mAnim2, mAnim3, mAnim4, mAnim5, mAnim6;
	/**
	 * Builds the six label bounce animations, creates and wires BaseActivityHelper, binds the
	 * header and menu views, and attaches the click listeners. It runs from onCreate right after
	 * setContentView.
	 */
	protected void initUI() {		

		mAnim1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,100,Animation.ABSOLUTE, 0, Animation.ABSOLUTE,0);
		mAnim2 = new TranslateAnimation(Animation.ABSOLUTE, 100, Animation.ABSOLUTE,0,Animation.ABSOLUTE, 0, Animation.ABSOLUTE,0);
		mAnim3 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,60,Animation.ABSOLUTE, 0, Animation.ABSOLUTE,0);
		mAnim4 = new TranslateAnimation(Animation.ABSOLUTE, 60, Animation.ABSOLUTE,0,Animation.ABSOLUTE, 0, Animation.ABSOLUTE,0);
		mAnim5 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,25,Animation.ABSOLUTE, 0, Animation.ABSOLUTE,0);
		mAnim6 = new TranslateAnimation(Animation.ABSOLUTE, 25, Animation.ABSOLUTE,0,Animation.ABSOLUTE, 0, Animation.ABSOLUTE,0);
		// Each of the six bounce animations gets its interpolator set up by
		// ViewUtils.createInterpolator.
		ViewUtils.createInterpolator(mAnim1);
		ViewUtils.createInterpolator(mAnim2);
		ViewUtils.createInterpolator(mAnim3);
		ViewUtils.createInterpolator(mAnim4);
		ViewUtils.createInterpolator(mAnim5);
		ViewUtils.createInterpolator(mAnim6);



		mBaseActivityHelper = new BaseActivityHelper(this);
		// The helper is created before the listener below is installed. getLocationUsingFallback
		// and onRequestPermissionsResult may later replace that listener.
		mBaseActivityHelper.onCreate();
		mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {
			final MenuActivityHelper baseActivity = MenuActivityHelper.this;

			@Override
			public void onLocationChanged(boolean success) {
				// A successful fix goes to the subclass, and a failed one releases the location
				// lock. In both cases the helper is paused, and updates restart unless the helper
				// reports its location service as paused.
				if (success) {
					baseActivity.onLocationChanged();
				} else {
					mBaseActivityHelper.releaseLocationLock();
				}
				mBaseActivityHelper.onPause();
				if(!mBaseActivityHelper.locationServicePaused){
					mBaseActivityHelper.startLocationUpdateActivity();
				}
			}
		});

		parent =  findViewById(R.id.home_screen);
		menu =  findViewById(R.id.slideout_placeholder);
		home  = findViewById(R.id.activity_layout);
		mNavBar = (NavBarHeader) findViewById(R.id.header_layout);
		RelativeLayout menuLayout = (RelativeLayout) menu.findViewById(R.id.menu);
		menuList = (ListView) menuLayout.findViewById(R.id.nav_layout);
		dummyView =  menuLayout.findViewById(R.id.dummy_view);
		navCellList = ViewUtils.populateList(getApplicationContext());
		mNavBaradapter = new NavBarCellAdapter(getApplicationContext());
		// Highlight is pushed to the adapter before the rows are set and the adapter is attached,
		// so the first draw already marks row 1 or the value a subclass set.
		mNavBaradapter.setHighlight(highlight);
		updateMenuList();
		menuList.setAdapter(mNavBaradapter);
		// The menu is made visible here but stays covered by home until the start animation slides
		// home aside.
		menu.setVisibility(View.VISIBLE);
		// One ClickListener class serves every header button and the dummy view, dispatching on
		// the view id.
		mNavBar.navButton.setOnClickListener(new ClickListener());
		mNavBar.searchButton.setOnClickListener(new ClickListener());
		mNavBar.voiceButton.setOnClickListener(new ClickListener());
		mNavBar.branding.setOnClickListener(new ClickListener());
		// The dummy view inside the menu closes the menu when tapped while it is open.
		dummyView.setOnClickListener(new ClickListener());
		menuList.setOnItemClickListener(new ListItemClickListener());
		profilePicture = (CircleImageView) findViewById(R.id.profile_picture);
		profilePicture.setClickable(true);
		profilePicture.setOnClickListener(new SpLoginClickListener());
		connManager =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	}


	/**
	 * Fetches the service again on each call. Returns false when there is no active network,
	 * because getActiveNetworkInfo then returns null, and true while connected or connecting.
	 */
	public boolean getConnectionStatus() {
		connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}

	/**
	 * Re-attaching the adapter makes the ListView rebuild its rows from the adapter's highlight.
	 * This replaces styling that the bounce code set directly on row views.
	 */
	public void updateMenuHighLight(){
		mNavBaradapter.setHighlight(highlight);
		menuList.invalidate();
		menuList.setAdapter(mNavBaradapter);
		mNavBaradapter.setIsFirstRun(true);
	}

	/**
	 * Same effect as updateMenuList, exposed to subclasses.
	 */
	protected void updateMenu() {
		mNavBaradapter.setGroup(navCellList);
	}


	/**
	 * When signed in, the "Sign In" label is hidden and the nickname is shown in italics with a
	 * trailing space, and the picture loads from the stored URL or is hidden when no URL is
	 * stored. When signed out, the label and a blank circular avatar are shown and the nickname is
	 * hidden.
	 */
	public void updateMySpLogin(String nickName, boolean isSignedOut){
		TextView textView = (TextView) findViewById(R.id.profile_name);
		if (!isSignedOut) {
			Log.d(TAG, "nickname:" + nickName);
			TextView nameView = (TextView) findViewById(R.id.profile_nickname);
			textView.setVisibility(View.GONE);
			if (BradevikPreferences.getImageUrl() != null) {
				profilePicture.setVisibility(View.VISIBLE);
				profilePicture.setClickable(true);
				// The URL is also stored as the view's tag before ImageLoader loads it.
				profilePicture.setTag(BradevikPreferences.getImageUrl());
				ImageLoader.getInstance().displayImage(BradevikPreferences.getImageUrl(), profilePicture);
			}else{
				profilePicture.setVisibility(View.GONE);
			}
			nameView.setText(ViewUtils.setTextStyleItalic(nickName + " "));
			nameView.setVisibility(View.VISIBLE);
			nameView.setOnClickListener(new SpLoginClickListener());
		} else {
			Log.d(TAG, "no nickname");
			TextView nameView = (TextView) findViewById(R.id.profile_nickname);
			nameView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(new SpLoginClickListener());
			profilePicture.setVisibility(View.VISIBLE);
			profilePicture.setClickable(true);
			profilePicture.setOnClickListener(new SpLoginClickListener());
			profilePicture.setBackgroundResource(R.drawable.avatar_blank_circular);
		}
	}




	/**
	 * Returns getBaseContext().
	 */
	public Context initializeMenuAdapter(){
		return getBaseContext();
	}

	/**
	 * Tapping home while the menu is open makes home non-clickable and starts the closing slide.
	 * While the menu is closed the tap does nothing.
	 */
	class HomeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (menuOut) {
				home.setClickable(false);
				startAnimationHelper();
			}
		}
	}




	/**
	 * Only position 0 does anything: it returns to SpinnerHome. Any other position returns without
	 * starting an activity.
	 */
	public void goToProperActivity(int position) {
		Intent gotTabIntent = null;
		if (position == 0) {
			gotTabIntent = new Intent(getBaseContext(), SpinnerHome.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing SpinnerHome and finishes the
			// activities above it, instead of stacking a new copy.
			gotTabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(gotTabIntent);
		}
	}


	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nav_btn:
				// The keyboard is hidden and focus is moved before the slide, so no input field
				// keeps the keyboard open over the menu.
				hideSoftKeyboard(v);
				startAnimationHelper();
				break;
			case R.id.search:
				TrackingHelper.trackTextSearch();
				startSlidingActivity();
				break;
			case R.id.voice:
				TrackingHelper.trackVoiceSearch();
				// Voice search starts only when BradevikApplication reports a speech recognizer.
				// Otherwise a short toast is shown.
				if (BradevikApplication.HAS_SPEECH_RECOGNIZER){
					mBaseActivityHelper.startVoiceRecognitionActivity();
				}else{
					NotificationsUtils.toastShortMessage("Voice Recognizer not present");
				}
				break;
			case R.id.header_branding:
				Intent spinnerIntent = new Intent(getBaseContext(), SpinnerHome.class);
				spinnerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(spinnerIntent);
				// goToHome is set after startActivity but before this activity's onPause runs, so
				// the forward transition still applies.
				goToHome = true;
				break;
			case R.id.dummy_view:
				// The dummy view only ever closes the menu and never opens it.
				if (menuOut) {
					startAnimationHelper();
				}
				break;

			}
		}
	}

	private void startSlidingActivity() {
		mBaseActivityHelper.handleSearchRequest();
	}

	/**
	 * Closes without animation: clearing the fill-after transform snaps home back at once. The
	 * adapter is re-attached even when the menu was already closed, which resets the row styling.
	 */
	public void closeMenu(){
		if (menuOut) {
			menuOut = !menuOut;
			home.clearAnimation();
			home.bringToFront();
		}
		
		menuList.invalidate();
		menuList.setAdapter(mNavBaradapter);
		mNavBaradapter.setIsFirstRun(true);
	}
	/**
	 * The direction is chosen from menuOut. Since menuOut changes only when a slide ends, a second
	 * call within the 200 ms repeats the same direction.
	 */
	public void startAnimationHelper() {
		if (!menuOut) {
			TrackingHelper.trackNavMenuExpandCollapse(true);
			home.startAnimation(mStartAnimation);
		} else {
			TrackingHelper.trackNavMenuExpandCollapse(false);
			home.startAnimation(mStopAnimation);
		}
	}

	/**
	 * Returns to the existing SpinnerHome with SKIP_LOCATION_UPDATE set to false. goToHome is set
	 * first so onPause uses the forward transition.
	 */
	public void closeSearchNav() {
		Intent searchHomeIntent = new Intent(this, SpinnerHome.class);
		searchHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		searchHomeIntent.putExtra("com.bradevik.android.SKIP_LOCATION_UPDATE", false);
		goToHome = true;
		startActivity(searchHomeIntent);
	}
	
	
	

	/**
	 * Handles a tap on a menu row only while the menu is open. It restyles the previous and the
	 * tapped row, runs the six-step bounce on the tapped label, and navigates when the last step
	 * ends.
	 */
	class ListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position,
				long id) {
			// prevIndex is read before highlight changes, so it is the old 1-based row.
			final int prevIndex  = mNavBaradapter.getHighLight();
			if ((view != null) && menuOut) {
				isFirstRun = true;
				// For example, tapping list position 3 stores highlight 4.
				highlight = position+1;
				mNavBaradapter.setHighlight(highlight);
				Log.d(TAG, "prev Index:"+prevIndex+",highlight:"+highlight);
				mNavBaradapter.setIsFirstRun(isFirstRun);
				final TextView textView = (TextView) view.findViewById(R.id.category_name);
				final ImageView img = (ImageView) view.findViewById(R.id.highlight_circle);
				// The six animation objects are shared fields, so each tap replaces the listeners
				// of any chain still running from an earlier tap.
				mAnim1.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
						if (prevIndex > 0) {
							View prevItem = null;
							Log.d(TAG,""+menuList.getFirstVisiblePosition()+","+ menuList.getLastVisiblePosition());
							// getChildAt counts only visible children, so the list position is
							// shifted by the first visible position. For example, prevIndex 5
							// (position 4) with first visible 2 gives child 2. If that row has
							// scrolled off, prevItem is null and only the new row is restyled.
							if (menuList.getFirstVisiblePosition() == 0) {
								prevItem = parent.getChildAt(prevIndex - 1);
							} else {
								prevItem = parent.getChildAt(prevIndex - 1 - menuList.getFirstVisiblePosition());
							}
							Log.d(TAG,"prev item is null:"+String.valueOf(prevItem == null) +","+ parent.getChildCount());
							if (prevItem != null) {
								TextView prevText = (TextView) prevItem.findViewById(R.id.category_name);
								ImageView prevImg = (ImageView) prevItem.findViewById(R.id.highlight_circle);
								prevImg.setVisibility(View.GONE);
								// Adding 0xFF000000 puts the alpha byte at FF, so the parsed RGB
								// value becomes an opaque color int.
								prevText.setTextColor(Integer.parseInt("FFFFFF", 16)+0xFF000000);
								prevText.setTypeface(Typeface.DEFAULT);
								// Only rows 1 and 8 have their padding reset to zero here.
								if ((prevIndex == 1) || (prevIndex == 8)) {
									prevText.setPadding(0, 0, 0, 0);
								}

							}
						} 
						img.setVisibility(View.VISIBLE);
						textView.setTypeface(Typeface.DEFAULT_BOLD);
						int color = Integer.parseInt("FFC52B",16)+0xFF000000;
						textView.setTextColor(color);
						// The selected label is made bold, recolored and indented 16 px as the
						// bounce begins.
						textView.setPadding(16, 0, 0, 0);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Each step clears the finished animation and starts the next, so the
						// label moves through mAnim1 to mAnim6 in order.
						textView.clearAnimation();
						textView.startAnimation(mAnim2);
					}
				});


				mAnim2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						textView.clearAnimation();
						textView.startAnimation(mAnim3);
					}
				});

				mAnim3.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						textView.clearAnimation();
						textView.startAnimation(mAnim4);
					}
				});

				mAnim4.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						textView.clearAnimation();
						textView.startAnimation(mAnim5);
					}
				});

				mAnim5.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						textView.clearAnimation();
						textView.startAnimation(mAnim6);
					}
				});

				mAnim6.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						textView.clearAnimation();
						// Tapping row 1 (position 0) while it was already highlighted just returns
						// home through closeSearchNav. Otherwise startNewActivity runs. For
						// position 1 the highlight is first set back to prevIndex, because that
						// entry only shows a dialog and opens no screen.
						if (prevIndex == highlight && highlight  == 1) {
							closeSearchNav();
						} else {
							if (position == 1) {
								highlight = prevIndex;
								updateMenuHighLight();
							}
							startNewActivity(position, textView.getText().toString());
						}
					}
				});
				textView.startAnimation(mAnim1);			
			}
		}
	}




	private void updateMenuList() {
		mNavBaradapter.setGroup(navCellList);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the menu. While the menu is open, any other key closes it and is
		// consumed. Otherwise the key falls through to default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			startAnimationHelper();
			return true;
		} else if (menuOut) {
			home.setClickable(false);
			startAnimationHelper();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	class SpLoginClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Acts only while the menu is open. A stored consumer id opens MySpHub with the
			// nickname, and an empty one opens MySpHome.
			if (menuOut) {
				Intent mySpIntent = null;
				if (!TextUtils.isEmpty(BradevikPreferences.getConsumerId())){  
					mySpIntent = new Intent(getBaseContext(), MySpHub.class );
					mySpIntent.putExtra("nickname", BradevikPreferences.getNickName());
				}else{
					mySpIntent = new Intent(getBaseContext(), MySpHome.class);					
				}
				startActivity(mySpIntent);
			}
		}
	}


	/**
	 * Maps a menu position to its screen, records the selection with TrackingHelper, and passes
	 * subcategory and highlight extras. Position 1 instead shows a dialog and returns before
	 * highlight is changed.
	 */
	public void startNewActivity(int position,String subcategory) {
		Log.d(TAG,subcategory+","+position);
		Intent gotTabIntent = null;
		if (position == 0) {
			TrackingHelper.trackTabSelection("Search");
			gotTabIntent = new Intent(this, SpinnerHome.class);
			gotTabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			gotTabIntent.putExtra("com.bradevik.android.SKIP_LOCATION_UPDATE", false);
			goToHome = true;
		} else if (position == 1) {
			AlertDialog.Builder builder = null;
			// Lollipop and later get the device-default light alert theme. Older versions get the
			// default builder theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				builder = new AlertDialog.Builder(this,android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
			}else {
				builder =new  AlertDialog.Builder(this);
			}
			String prefix = "Unfortunately, we're no longer able to display gas prices here. Bradevik and Yellow Pages are now under one company and you can get all the latest gas prices on the ";
			String appName = "YP - The Real Yellow Pages ";
			String value = prefix+appName+"mobile app.";

			SpannableStringBuilder spannableGasRewards = new SpannableStringBuilder(value);
			// bold the app name
			spannableGasRewards.setSpan(new StyleSpan(Typeface.BOLD), prefix.length()-1, prefix.length()+appName.length(), 0);

			// Both buttons cancel the dialog and call startAnimationHelper. The dialog is shown
			// while the menu is still open, so that call slides it closed. The positive button
			// also opens a link through ACTION_VIEW.
			builder.setMessage(spannableGasRewards).setPositiveButton("GET THE APP", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					Uri uri = Uri.parse("https://bnc.lt/iCwf/hayIDTfvJs?from=bradevik&open=gas");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					startAnimationHelper();
				}
			}).setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					startAnimationHelper();
				}
			}).show();
			return;
		} else if (position == 2) {
			TrackingHelper.trackTabSelection("People");
			gotTabIntent = new Intent(this, PeopleSearchHome.class);
			gotTabIntent.putExtra("subcategory", subcategory);
			gotTabIntent.putExtra("highlight", position);
			gotTabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (position == 3) {
			TrackingHelper.trackTabSelection("Offers");
			gotTabIntent = new Intent(this, Offers.class);
			Log.d(TAG, subcategory);
			gotTabIntent.putExtra("subcategory", subcategory);
			gotTabIntent.putExtra("highlight", position);
			gotTabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (position == 4) {
			TrackingHelper.trackTabSelection("Settings");
			gotTabIntent = new Intent(this, SettingsHome.class);
			gotTabIntent.putExtra("highlight", position);
			gotTabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		} else if (position == 5) {
			TrackingHelper.trackTabSelection("Privacy");
			gotTabIntent = new Intent(this, PrivacyPolicyHome.class);
			gotTabIntent.putExtra("highlight", position);
			gotTabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		} else if (position == 6) {
			TrackingHelper.trackTabSelection("Feedback");
			gotTabIntent = new Intent(this, FeedbackHome.class);
			gotTabIntent.putExtra("highlight", position);
			gotTabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		}
		// Keeps the same mapping as the row click: position 2 becomes highlight 3.
		highlight = position+1;
		startActivity(gotTabIntent);
	}

	/**
	 * Takes a 1-based index. initUI reads it when the adapter is first set up, and
	 * updateMenuHighLight reads it afterwards.
	 */
	protected void setHighlight(int index){
		highlight  = index;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first. Only when the menu is closed does it leave, with the
		// back-style transition.
		if (menuOut) {
			startAnimationHelper();
		} else {
			overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
			super.onBackPressed();
		}
	}


	/**
	 * Does nothing before initUI has created the helper. Otherwise it shows or hides the location
	 * box and requests updates, passing useFallback through.
	 */
	protected void requestLocationUpdate(boolean showLocationBox,boolean useFallback) {
		if (mBaseActivityHelper != null) {
			mBaseActivityHelper.getLocationBoxView().updateLocationBox(showLocationBox);
			mBaseActivityHelper.requestLocationUpdates(useFallback);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes SEARCH_VOICE_REQUEST_CODE, SEARCH_EDIT_REQUEST_CODE and
		// LOCATION_EDIT_REQUEST_CODE go to the location helper. Everything else, including the share
		// request FACEBOOK_AUTHENTICATE_REQUEST_CODE, goes to the base class.
		if (((requestCode == IntentReference.SEARCH_EDIT_REQUEST_CODE) || (requestCode == IntentReference.SEARCH_VOICE_REQUEST_CODE) || (requestCode == IntentReference.LOCATION_EDIT_REQUEST_CODE)) && (mBaseActivityHelper != null)) {
			mBaseActivityHelper.handleActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}



	/**
	 * Returns the content view that slides aside to reveal the menu.
	 */
	public View getHome() {
		return home;
	}

	/**
	 * Packs the share data into a bundle for ShareThroughFb. The photo bytes are added only when
	 * sharePhoto is true.
	 */
	public void authenticateAndPost(String imageUrl,String businessName,
			String businessMsg, boolean sharePhoto, byte[] sharePhotoByteArray) {

		Log.d(TAG, "before calling share through fb:" + businessName
				+ "," + businessMsg);
		Intent intent = new Intent(this, ShareThroughFb.class);
		Bundle bundle = new Bundle();
		bundle.putString("businessName", businessName);
		bundle.putString("businessMsg", businessMsg);
		bundle.putString("profileUrl", imageUrl);
		bundle.putBoolean("sharePhoto",sharePhoto);
		if(sharePhoto){
			bundle.putByteArray("sharePhotoByte",sharePhotoByteArray);
		}
		intent.putExtras(bundle);
		// FACEBOOK_AUTHENTICATE_REQUEST_CODE is not one of the three location-helper codes, so
		// onActivityResult passes this result to the base class.
		startActivityForResult(intent, IntentReference.FACEBOOK_AUTHENTICATE_REQUEST_CODE);


	}
	
	/**
	 * Uses the decor view's window token, so the keyboard is hidden whichever view holds focus.
	 */
	public void hideSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}

	}
	/**
	 * Besides hiding the keyboard, this moves focus to the given view when it is non-null and
	 * clears focus from the three feedback fields. Each field is touched only if the current
	 * layout has it, since findViewById returns null otherwise.
	 */
	public void hideSoftKeyboard(View view){
		 InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(
	                Context.INPUT_METHOD_SERVICE);
		 if (imm != null) {
			 imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		 }
		 
	     if(view!=null)
	    	 view.requestFocus();
	    	 
	     EditText txtUserFeedback = (EditText) getWindow().findViewById(R.id.user_feedback_text);
	     if(txtUserFeedback != null){
	    	 txtUserFeedback.clearFocus();
	    }
	     
	     EditText txtUserEmailId = (EditText) getWindow().findViewById(R.id.user_feedback_emailid);
	     if(txtUserEmailId != null){
	    	 txtUserEmailId.clearFocus();
	    }
	     
	     EditText txtUserPhoneNo = (EditText) getWindow().findViewById(R.id.user_feedback_phoneno);
	     if(txtUserPhoneNo != null){
	    	 txtUserPhoneNo.clearFocus();
	    }
	}
	/**
	 * Depth-first: each child is visited before its parent calls removeAllViews, so the loop's
	 * child indices stay valid while it runs.
	 */
	protected void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}

	@Override
	public void handleLocationUpdate(Location currentLocation) {
		// Fixes from the location finder go straight to the helper.
		mBaseActivityHelper.handleLocationUpdate(currentLocation);
	}


	@Override
	public void getLocationUsingFallback() {
		// On API 23 and later, if any of the three permissions is missing, all three are requested
		// and work resumes in onRequestPermissionsResult. Otherwise, and on older versions where
		// permissions come at install, a fallback request is made right away.
		if (Build.VERSION.SDK_INT >= 23) {

			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
							!= PackageManager.PERMISSION_GRANTED) {

				requestPermissions(
						new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.CALL_PHONE }, REQUEST_CODE_ACCESS_FINE_LOCATION);
				
			} else {
				// This listener replaces the one from initUI, so later fixes only hide the
				// location box and pause the helper, and the subclass's onLocationChanged is not
				// called.
				mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {
					@Override
					public void onLocationChanged(boolean success) {
						Log.d(TAG, "In getLocationUsingFallBack,success:" + String.valueOf(success));
						mBaseActivityHelper.getLocationBoxView().updateLocationBox(false);
						mBaseActivityHelper.onPause();
					}
				});
				mBaseActivityHelper.requestLocationUpdates(true);
			}
		} else {
			mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {
				@Override
				public void onLocationChanged(boolean success) {
					Log.d(TAG, "In getLocationUsingFallBack,success:" + String.valueOf(success));
					mBaseActivityHelper.getLocationBoxView().updateLocationBox(false);
					mBaseActivityHelper.onPause();
				}
			});
			mBaseActivityHelper.requestLocationUpdates(true);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
		switch (requestCode) {
		case REQUEST_CODE_ACCESS_FINE_LOCATION: {
			// proceeds only when at least one location permission was granted
			if (grantResults.length < 2 || (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
				Toast.makeText(this,"Access Location Permission Denied", Toast.LENGTH_SHORT).show();
			} else {
				mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {
					@Override
					public void onLocationChanged(boolean success) {
						Log.d(TAG, "In getLocationUsingFallBack,success:" + String.valueOf(success));
						mBaseActivityHelper.getLocationBoxView().updateLocationBox(false);
						mBaseActivityHelper.onPause();
					}
				});
				mBaseActivityHelper.requestLocationUpdates(true);
			}
			break;
		}
		default:
			// Other request codes go to the platform handler.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	/**
	 * Releases the location lock and restarts location updates. It does nothing when the helper
	 * has not been created yet.
	 */
	public void locationTimeOut() {
		if (mBaseActivityHelper != null) {
			mBaseActivityHelper.releaseLocationLock();
			mBaseActivityHelper.startLocationUpdateActivity();
		}
	}


	@Override
	public void timedOut() {
		// A timeout reported by the location finder takes the same path as locationTimeOut.
		locationTimeOut();

	}


	/**
	 * Checks whether the Facebook app package is installed by asking PackageManager for it.
	 * NameNotFoundException means it is not installed.
	 */
	public boolean isFbInstalled() {
		PackageManager pkManager = getPackageManager();
		try {
			pkManager.getPackageInfo("com.facebook.katana",
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers activities set up through onCreateWithoutAnimation, which never
		// create the tracker.
		if (accessTokenTracker != null) 
			accessTokenTracker.stopTracking();
	}
	
}
