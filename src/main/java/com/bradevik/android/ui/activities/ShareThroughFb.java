/*
 * Opens a Facebook share dialog for either a link post or a photo built from launch extras, and
 * shows the logged-in user's name and picture. onCreate reads the extras and registers a login
 * callback and the share callback on one CallbackManager. It then builds either ShareLinkContent,
 * which includes the profile URL only when one is given, or SharePhotoContent from the decoded
 * bitmap, and shows the dialog at once when possible. onActivityResult forwards results to that
 * CallbackManager, which is how both callbacks get their results. Cancelling the share, or
 * pressing OK on a result alert, finishes the activity.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;
import com.bradevik.android.R;
import com.bradevik.android.util.StringUtils;

/**
 * This activity manages the login functionality through Facebook and activity
 * sharing
 * 
 */
public class ShareThroughFb extends Activity {

	private static final String TAG = "ShareThroughFb";
	/**
	 * Shared by the login callback and the share dialog; both receive results only through
	 * onActivityResult.
	 */
	private CallbackManager callbackManager;

	private LoginButton loginButton;

	private ProfilePictureView profilePictureView;

	private TextView greeting;

	private ShareDialog shareDialog;

	private String businessName;

	private String businessMsg;

	private String address = "";

	/**
	 * Empty defaults let the isEmpty check below choose the URL-less link when no "profileUrl"
	 * extra is given.
	 */
	private String profileUrl = "";

	/**
	 * Stays false without the "sharePhoto" extra, which selects the link share.
	 */
	private boolean isPhoto;

	private enum PendingAction {
		NONE, POST_STATUS_UPDATE
	}

	/**
	 * Read by the login callbacks: when it is not NONE, a cancelled or refused login shows the
	 * permission alert and resets it to NONE.
	 */
	private PendingAction pendingAction = PendingAction.NONE;

	Bitmap bmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "in share");
		setContentView(R.layout.facebook_login);

		profilePictureView = (ProfilePictureView) findViewById(R.id.profilePicture);

		greeting = (TextView) findViewById(R.id.greeting);
		LoginButton authButton = (LoginButton) findViewById(R.id.facebook_login);
		// "public_profile" covers the name and profile id that updateUI shows.
		authButton.setReadPermissions("public_profile");

		Bundle extras = getIntent().getExtras();

		// Launching without extras leaves all the defaults above in place.
		if (extras != null) {

			if (extras.containsKey("businessName")) {
				businessName = extras.getString("businessName");

				Log.d(TAG, "1:" + businessName);
			}
			if (extras.containsKey("businessMsg")) {
				businessMsg = extras.getString("businessMsg");

				Log.d(TAG, "1:" + businessMsg);
			}

			if (extras.containsKey("sharePhoto")) {
				isPhoto = extras.getBoolean("sharePhoto");
			}

			if (extras.containsKey("profileUrl")) {
				profileUrl = extras.getString("profileUrl");
			}
			if (extras.containsKey("sharePhotoByte")) {
				byte[] bb = extras.getByteArray("sharePhotoByte");
				// decodeByteArray returns null for bytes it can't decode, which leads to the
				// "bitmap is null" branch below.
				bmp = BitmapFactory.decodeByteArray(bb, 0, bb.length);
			}

		}

		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.d(TAG, "login success");
						updateUI();

					}

					@Override
					public void onCancel() {
						if (pendingAction != PendingAction.NONE) {
							showAlert();
							pendingAction = PendingAction.NONE;
						}
						Log.d(TAG, "login cancel");
						updateUI();
					}

					@Override
					public void onError(FacebookException e) {
						// On error, the alert appears only for authorization failures, not for
						// other Facebook errors.
						if (pendingAction != PendingAction.NONE
								&& e instanceof FacebookAuthorizationException) {
							showAlert();
							pendingAction = PendingAction.NONE;
						}
						Log.d(TAG, "login error:" + e.toString());
						updateUI();
					}

					private void showAlert() {
						new AlertDialog.Builder(ShareThroughFb.this)
								.setTitle(R.string.cancelled)
								.setMessage(R.string.permission_not_granted)
								.setPositiveButton("OK", null).show();
					}
				});

		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, shareCallback);

		Log.d(TAG, "" + businessName + "," + profileUrl + "," + businessMsg);

		ShareButton shareButton = (ShareButton) findViewById(R.id.facebook_share);

		ShareLinkContent linkContent = null;
		// Link share path; the two builders differ only in whether a content URL is set.
		if (!isPhoto) {
			if (!StringUtils.isEmpty(profileUrl)) {
				linkContent = new ShareLinkContent.Builder()
						.setContentTitle(businessName)
						.setContentDescription(businessMsg)
						.setContentUrl(Uri.parse(profileUrl))
						.setImageUrl(
								Uri.parse("https://m.directory.example/images/html5/redesign/social_share_icon.png"))
						.build();
			} else {
				linkContent = new ShareLinkContent.Builder()
						.setContentTitle(businessName)
						.setContentDescription(businessMsg)
						.setImageUrl(
								Uri.parse("https://m.directory.example/images/html5/redesign/social_share_icon.png"))
						.build();
			}
			shareButton.setShareContent(linkContent);
			// canShow decides whether the dialog opens now; if it can't, the content is set only
			// on the ShareButton for the user to press.
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				shareDialog.show(linkContent);
			}
		} else {

			Log.d(TAG, "photo share");
			if (bmp != null) {
				SharePhoto photo = new SharePhoto.Builder().setBitmap(bmp)
						.build();
				SharePhotoContent content = new SharePhotoContent.Builder()
						.addPhoto(photo).build();
				shareButton.setShareContent(content);
				if (ShareDialog.canShow(SharePhotoContent.class)) {
					shareDialog.show(content);
				}
			} else {
				Log.d(TAG, "bitmap is null");
			}
		}
		// Fills the greeting and picture from whatever profile is already logged in at startup.
		updateUI();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding here is what makes the login and share callbacks fire.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			Log.d(TAG, "Canceled");
			// Cancelling the share closes the activity with no alert.
			finish();
		}

		@Override
		public void onError(FacebookException error) {
			Log.d(TAG, String.format("Error: %s", error.toString()));
			String title = "Error";
			String alertMessage = error.getMessage();
			showResult(title, alertMessage);
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			Log.d(TAG, "Success!");
			// When no post id comes back, no alert is shown and the activity stays open.
			if (result.getPostId() != null) {
				String title = "Success";
				String id = result.getPostId();
				String alertMessage = getString(
						R.string.successfully_posted_post, businessName);
				showResult(title, alertMessage);
			}
		}

		// Pressing OK dismisses the alert and finishes the activity, for both success and error
		// results.
		private void showResult(String title, String alertMessage) {
			new AlertDialog.Builder(ShareThroughFb.this).setTitle(title)
					.setMessage(alertMessage)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					}).show();
		}

	};

	/**
	 * A logged-out state (null profile) clears both the picture and the greeting text.
	 */
	private void updateUI() {
		Profile profile = Profile.getCurrentProfile();
		if (profile != null) {
			Log.d(TAG, "profile is not null:" + profile.getFirstName());

			profilePictureView.setProfileId(profile.getId());
			greeting.setText(getString(R.string.hello_user,
					profile.getFirstName()));

		} else {
			Log.d(TAG, "profile is null");
			profilePictureView.setProfileId(null);
			greeting.setText(null);
		}
	}

}
