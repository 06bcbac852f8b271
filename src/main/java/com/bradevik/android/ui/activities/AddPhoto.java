/*
 * Lets the user attach a photo to the business listing passed in the launching intent, upload it,
 * and then optionally hand it to an installed share app. A tap on take or choose sets flag and
 * checks runtime permissions. It then plays a bounce animation on the label, and only when the
 * last animation ends does it start the camera or the gallery. onActivityResult decodes a
 * downsampled bitmap, reads its EXIF rotation and shows it. Submitting checks sign-in, rotates the
 * file first when rotate is nonzero, fills implCommand and runs ImplSubmitTask against mUrl; the
 * response picks an alert and, if a share network was selected, starts the share intent, whose
 * result closes the screen.
 */
package com.bradevik.android.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevik.android.AppConfig;
import com.bradevik.android.Constants;
import com.bradevik.android.R;
import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.AlbumStorageDirFactory;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.IntentReference;
import com.bradevik.android.ui.task.ImplSubmitTask;
import com.bradevik.android.ui.task.MyProfileInfoTask;
import com.bradevik.android.ui.task.MySPSearchTaskListener;
import com.bradevik.android.ui.task.RotCompListener;
import com.bradevik.android.ui.task.RotateImageTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.ui.widgets.RoundedImageView;
import com.bradevik.android.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AddPhoto extends Activity {

	private static String TAG = "AddPhoto";

	/**
	 * Replaced by a new task on every upload; only the latest one is held.
	 */
	private ImplSubmitTask mImplSubmitTask;

	private ImageButton photo_share_submit;

	/**
	 * Read from the launching intent's extras in onNewIntent; initUI reads its lid and name and
	 * fillImplCommand reads its lid, so it must be set before initUI for the URL and hashtags to
	 * be built.
	 */
	private BusinessListing mBusinessListing;

	private RoundedImageView chosenImage;

	private NavBarHeader mNavBar;

	/**
	 * Static, so mImageFilePath outlives a single instance and survives recreation; onCreate
	 * clears it only on a fresh start. TMP_EXTERNAL_FILE_PATH is set once by the static block
	 * below.
	 */
	private static String mImageFilePath, TMP_EXTERNAL_FILE_PATH;

	/**
	 * Key under which saveCurrentPhotoPath stores a photo path in the shared preferences.
	 */
	private static final String PREFERENCE_CURR_PHOTO_PATH = "impl_photo_path";

	private RelativeLayout imageParentLayout;

	private ImageView takePhoto, choosePhoto;

	private TextView dmHashtag, nameHashtag, businessName, businessAddress,
			choosePhotoText, takePhotoText, mReviewerNickname;

	private LinearLayout shareNWList;

	/**
	 * Six shared animations that move a label down and back by shrinking offsets of 20, 12 and
	 * then 10 pixels to make a bounce; initUI gives each an interpolator and fireAnimation links
	 * them in order. Because they are fields, every label animated on this screen uses the same
	 * six objects.
	 */
	final TranslateAnimation mImplAnim1 = new TranslateAnimation(0f, 0f, 0f,
			20f);
	final TranslateAnimation mImplAnim2 = new TranslateAnimation(0f, 0f, 20f,
			0f);
	final TranslateAnimation mImplAnim3 = new TranslateAnimation(0f, 0f, 0f,
			12f);
	final TranslateAnimation mImplAnim4 = new TranslateAnimation(0f, 0f, 12f,
			0f);
	final TranslateAnimation mImplAnim5 = new TranslateAnimation(0f, 0f, 0f,
			10f);
	final TranslateAnimation mImplAnim6 = new TranslateAnimation(0f, 0f, 10f,
			0f);

	private ImageView mSubmit;
	/**
	 * Upload endpoint, built once in initUI as the photo server base plus the listing lid and
	 * /ugc.json; it stays only the base when no lid is present.
	 */
	private StringBuilder mUrl;
	/**
	 * Path of the file the camera was told to write to; dispatchTakePictureIntent sets it, and
	 * handleBigCameraPhoto clears it after moving it into mImageFilePath.
	 */
	private String mCurrentPhotoPath;
	/**
	 * rotate holds the EXIF angle (0, 90, 180 or 270) still to be applied before upload;
	 * photoShareNwIndex is the selected share network, 1 to 5, or -1 for none.
	 */
	private int rotate = 0, photoShareNwIndex = -1;
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	static {
		// Builds the temporary image path under external storage only when the media is mounted;
		// otherwise the field is set to an empty string.
		String sdState = android.os.Environment.getExternalStorageState();
		if (sdState != null && sdState.equals(Environment.MEDIA_MOUNTED)) {
			TMP_EXTERNAL_FILE_PATH = Environment.getExternalStorageDirectory()
					+ File.separator + "com.bradevik.android" + File.separator
					+ "images" + File.separator + "sp_image_temp.jpg";
		} else {
			TMP_EXTERNAL_FILE_PATH = "";
		}
	}

	private ImplCommand implCommand;

	/**
	 * CAMERA_REQUEST is both the runtime permission request code and, through
	 * REQUEST_CODE_TAKE_PHOTO, the camera activity request code; the two arrive in different
	 * callbacks, so they do not clash.
	 */
	private static final int CAMERA_REQUEST = 100;
	private static final int PICK_IMAGE = 200;
	private final int REQUEST_CODE_TAKE_PHOTO = CAMERA_REQUEST;
	/**
	 * Which button started the current action: 0 to take a photo, 1 to choose one. It is read
	 * again when the permission dialog returns.
	 */
	private int flag = 0;

	private ProgressBar loadingprogress;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_photo);
		// A fresh start drops any path left in the static field by an earlier instance, while a
		// recreated activity keeps the chosen photo.
		if (savedInstanceState == null)
			mImageFilePath = null;
		// Reads the listing from the launching intent before initUI, which needs it to build the
		// URL and the hashtags.
		onNewIntent(getIntent());
		initUI();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume because signing in elsewhere can set the nickname while this
		// screen is hidden; the submit image and the byline both follow it.
		if (StringUtils.isEmpty(BradevikPreferences.getNickName())) {
			mSubmit.setImageResource(R.drawable.signintopostphoto);
			mReviewerNickname.setText(ViewUtils.setTextStyleItalic("-by "
					+ "Anonymous"));
		} else {
			mReviewerNickname.setText(ViewUtils.setTextStyleItalic("-by "
					+ BradevikPreferences.getNickName()));
			mSubmit.setImageResource(R.drawable.postphoto);
		}

	}

	protected void initUI() {

		ViewUtils.createInterpolator(mImplAnim1);
		ViewUtils.createInterpolator(mImplAnim2);
		ViewUtils.createInterpolator(mImplAnim3);
		ViewUtils.createInterpolator(mImplAnim4);
		ViewUtils.createInterpolator(mImplAnim5);
		ViewUtils.createInterpolator(mImplAnim6);

		takePhoto = (ImageView) findViewById(R.id.take_photo);
		choosePhoto = (ImageView) findViewById(R.id.choose_photo);

		businessName = (TextView) findViewById(R.id.business_name);
		businessAddress = (TextView) findViewById(R.id.business_address);
		nameHashtag = (TextView) findViewById(R.id.name_hashtag);

		mReviewerNickname = (TextView) findViewById(R.id.reviewer_nickname);
		chosenImage = (RoundedImageView) findViewById(R.id.imageView1);
		takePhotoText = (TextView) findViewById(R.id.take_photo_text);
		choosePhotoText = (TextView) findViewById(R.id.choose_photo_text);

		mSubmit = (ImageView) findViewById(R.id.photo_share_submit);
		imageParentLayout = (RelativeLayout) findViewById(R.id.move_scale_frame);
		mNavBar = (NavBarHeader) findViewById(R.id.header_layout);
		dmHashtag = (TextView) findViewById(R.id.dm_hashtag);
		shareNWList = (LinearLayout) findViewById(R.id.share_nw_list);
		mNavBar.hideButtons();
		// Tapping the branding returns to SpinnerHome and clears any activities above it if it is
		// already on the stack.
		mNavBar.branding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent home = new Intent(getBaseContext(), SpinnerHome.class);
				home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
				overridePendingTransition(R.anim.pull_in_from_left,
						R.anim.push_out_to_right);
			}
		});

		// Both buttons only record which action was asked for and defer to doAction, which handles
		// permissions first.
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				flag = 0;
				doAction();
			}
		});

		choosePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				flag = 1;
				doAction();
			}
		});

		mUrl = new StringBuilder();
		mUrl.append(Constants.getServerUrlPhoto());

		if (mBusinessListing != null
				&& !StringUtils.isEmpty(mBusinessListing.lid)) {
			mUrl.append(mBusinessListing.lid + "/ugc.json");
			businessName.setText(mBusinessListing.name);
			if (mBusinessListing.address != null)
				businessAddress.setText(mBusinessListing.address
						.toStringwozip());
			// The hashtag is the lowercased name with every non-alphanumeric character removed,
			// e.g. "Blue Door Cafe #2" gives #bluedoorcafe2.
			nameHashtag.setText(ViewUtils.setTextStyleItalic("#"
					+ mBusinessListing.name.toLowerCase().replaceAll(
							"[^a-zA-Z0-9]", "")));
			dmHashtag.setText(ViewUtils.setTextStyleItalic("#explorelocal"));
		} else {
			Log.d(TAG,
					"not possible to add photo , no lid found for business");
		}
		// Must run after the hashtag text is set, since each share cell captures its caption from
		// nameHashtag when the cell is created.
		createShareNw();
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upload runs only when validatePhotoInput passes. The tracking call comes before
				// submitImpl, so it fires even if submitImpl then finds no photo.
				if (validatePhotoInput()) {
					TrackingHelper.improveListingSubmit("Photo");
					submitImpl();
				}
			}
		});
		loadingprogress = (ProgressBar) findViewById(R.id.loading_progress);
	}

	/**
	 * Highlights the button and starts the bounce. The camera opens only when the last animation
	 * ends, in fireAnimation's listener, which matches the label text Take; choosePhoto works the
	 * same way and ends in the gallery when the label reads Choose.
	 */
	private void takePhoto() {
		takePhoto.setBackgroundResource(R.drawable.nav_highlight);
		fireAnimation(takePhotoText, 0, null, null);
		takePhotoText.startAnimation(mImplAnim1);
	}

	private void choosePhoto() {
		choosePhoto.setBackgroundResource(R.drawable.nav_highlight);
		fireAnimation(choosePhotoText, 0, null, null);
		choosePhotoText.startAnimation(mImplAnim1);
	}

	public void doAction() {
		// From Marshmallow (API 23), camera and storage must be granted at runtime; if either is
		// missing, both are requested and the action resumes in onRequestPermissionsResult. Older
		// versions grant them at install, so the action starts directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if ((ActivityCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
					|| (ActivityCompat
							.checkSelfPermission(
									this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
				requestPermissions(new String[] { Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE },
						CAMERA_REQUEST);
			} else {
				if (flag == 0)
					takePhoto();
				else if (flag == 1)
					choosePhoto();
			}
		} else {
			if (flag == 0)
				takePhoto();
			else if (flag == 1)
				choosePhoto();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {

		// Results come back in the order requested: index 0 is the camera and index 1 is storage.
		switch (requestCode) {
		case CAMERA_REQUEST:
		    // If request is cancelled, the result arrays are empty. Choosing a photo needs only
		    // the storage permission.
		    if (grantResults.length > 1
		        && (grantResults[0] == PackageManager.PERMISSION_GRANTED || flag == 1)
		        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				if (flag == 0)
					takePhoto();
				else if (flag == 1)
					choosePhoto();
		    } else {
				// Any refusal shows this same toast, even when only storage was denied for
				// choosing a photo.
				Toast.makeText(this, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
		    }
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	/**
	 * There are three outcomes. With no nickname and no consumer id, it shows the login alert and
	 * blocks. With a consumer id but no nickname, it starts a profile refresh and returns true
	 * without waiting for it. With a nickname, it returns true at once.
	 */
	private boolean validatePhotoInput() {
		if (StringUtils.isEmpty(BradevikPreferences.getNickName())) {
			if (StringUtils.isEmpty(BradevikPreferences.getConsumerId())) {
				showReviewIdAlert(
						"Please log into My Bradevik to upload a photo", "OK",
						true /* give alert */, false /* no refresh */);
				return false;
			} else {
				// just refresh profile
				executeUserProfileRetrievalTask();
			}
		}
		return true;
	}

	// explicitly fetching profile of already signed in user
	public void executeUserProfileRetrievalTask() {

		// Sends the signed-in consumer id as the only parameter, named userId.
		List paramsList = new ArrayList();

		BasicNameValuePair userId = new BasicNameValuePair("userId",
				BradevikPreferences.getConsumerId());

		paramsList.add(userId);

		String productionUrl = "https://m.localdirectory.example/1/api/myaccount/user/profile.json";
		String CFITUrl = "https://m-cfit.localdirectory.example/1/api/myaccount/user/profile.json";
		String PPTUrl = "https://m-ppt.localdirectory.example/1/api/myaccount/user/profile.json";
		// Environment flags are checked in the order production, CFIT, PPT; if none is set, the
		// remaining host is used.
		String urlToUse = AppConfig.isProduction() ? productionUrl
				: AppConfig.isCfit() ? CFITUrl : AppConfig.isPpt() ? PPTUrl
						: "https://m-pm.localdirectory.example/1/api/myaccount/user/profile.json";
		MyProfileInfoTask profileInfoTask = new MyProfileInfoTask(urlToUse,
				paramsList);

		profileInfoTask.execute();

		// The profile is stored only when the response carries a non-empty nickname, so a failed
		// or partial reply leaves the preferences unchanged; the next onResume then shows any new
		// nickname.
		profileInfoTask.setSearchTaskListener(new MySPSearchTaskListener() {

			@Override
			public void onRequestComplete(SPResponse result, Exception ex) {
				if (result != null && result.csgListing != null
						&& !StringUtils.isEmpty(result.csgListing.mNickname)) {
					BradevikPreferences.setUser(result.csgListing);
				}
			}
		});

	}

	/**
	 * Colors the label and passes each consecutive pair of the six animations to
	 * ViewUtils.setAnimation; the listener goes on the sixth. Because the animations are shared
	 * fields, each call replaces the previous listener, so only the label animated last reacts at
	 * the end.
	 */
	public void fireAnimation(final TextView txtView, final int indx,
			final String mltplyType, final String caption) {
		txtView.setTextColor(0xffffc52b);
		ViewUtils.setAnimation(mImplAnim1, mImplAnim2, txtView);
		ViewUtils.setAnimation(mImplAnim2, mImplAnim3, txtView);
		ViewUtils.setAnimation(mImplAnim3, mImplAnim4, txtView);
		ViewUtils.setAnimation(mImplAnim4, mImplAnim5, txtView);
		ViewUtils.setAnimation(mImplAnim5, mImplAnim6, txtView);
		mImplAnim6.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {					
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {					
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				txtView.clearAnimation();
				if (txtView.getText().equals("Take")) {
					ViewUtils.undoTextChange(txtView);
					takePhoto.setBackgroundResource(0);
					dispatchTakePictureIntent();
				} else if (txtView.getText().equals("Choose")) {
					ViewUtils.undoTextChange(txtView);
					choosePhoto.setBackgroundResource(0);
					startPickImageActivity();
				}
			}
		});

	}

	/**
	 * Asks for any image from external media, with the result coming back under PICK_IMAGE. If no
	 * app can handle the request, startActivityForResult throws and a toast is shown instead.
	 */
	private void startPickImageActivity() {
		try {
			Intent loadCameraIntent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(loadCameraIntent, PICK_IMAGE);
		} catch (Exception e) {// if no galleries available
			NotificationsUtils.toastShortMessage(getApplicationContext(),
					getString(R.string.review_image_exception));
		}
	}

	/**
	 * Creates the target file first and passes its file URI as EXTRA_OUTPUT, so the camera writes
	 * the full-size image there. If the file cannot be created, the camera still starts without an
	 * output and mCurrentPhotoPath is null, so handleBigCameraPhoto ignores the result.
	 */
	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File f;
		try {
			f = setUpPhotoFile();
			mCurrentPhotoPath = f.getAbsolutePath();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(f));
		} catch (IOException e) {
			e.printStackTrace();
			mCurrentPhotoPath = null;
		}
		startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
	}

	@Override
	public void onNewIntent(Intent intent) {

		// The presence check runs on the activity's own intent, while the parcelable is read from
		// the intent passed in.
		if (getIntent() != null
				&& getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey(
						"com.bradevik.android.activity.business")) {
			Bundle b = intent.getExtras();
			mBusinessListing = b
					.getParcelable("com.bradevik.android.activity.business");
		}
	}

	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();

		return f;
	}

	/**
	 * File.createTempFile inserts generated characters between the timestamped prefix and .jpg,
	 * giving a unique file in the public Pictures directory.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";

		File image = File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES) /* directory */
		);

		saveCurrentPhotoPath(mCurrentPhotoPath);
		return image;
	}

	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	public static boolean saveCurrentPhotoPath(String currentPhotoPath) {
		SharedPreferences.Editor edit = BradevikApplication.SHARED_PREFERENCE
				.edit();

		edit.putString(PREFERENCE_CURR_PHOTO_PATH, currentPhotoPath);

		return edit.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code SHARE_PHOTO_THROUGH_NW is the return from a share app started by
		// startPhotoShare. It finishes this screen whatever the resultCode.
		if (requestCode == IntentReference.SHARE_PHOTO_THROUGH_NW) {
			photoShareNwIndex = -1;
			finish();
			overridePendingTransition(R.anim.pull_in_from_left,
					R.anim.push_out_to_right);
		}

		// Cancelled or failed results do nothing. Every branch below sits inside one try, so a bad
		// image or cursor is only logged.
		if (resultCode == RESULT_OK) {
			try {
				if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
					Log.d(TAG, "camera request was successful" + ":"
							+ mCurrentPhotoPath);

					handleBigCameraPhoto();
				} else if (requestCode == PICK_IMAGE && data != null) {
					Log.d(TAG, "image pickup was successful");
					// The MediaStore DATA column is preferred as the file path and the URI's own
					// path is the fallback; if both are missing, the case is only logged.
					Uri uri = data.getData();
					if (uri != null) {
						String path = uri.getPath();
						String pathFromData = getPath(uri);
						String srcPath = "";
						if (pathFromData == null) {
							if (path != null) {
								srcPath = path;
							} else {
								srcPath = "";
							}
						} else {
							srcPath = pathFromData;
						}
						if (!TextUtils.isEmpty(srcPath)) {
							Log.d(TAG, "gallery path" + " : " + srcPath);
							readImageData(srcPath);
						} else {
							Log.e(TAG, "Unknown path");
						}
					}

				}

				// Request code ADD_PHOTO_SIGNIN_REQUEST is the sign-in screen opened from the login
				// alert. After a successful sign-in, the button image is refreshed and the upload
				// retried.
				if (requestCode == IntentReference.ADD_PHOTO_SIGNIN_REQUEST) {
					if (StringUtils.isEmpty(BradevikPreferences.getNickName())) {
						mSubmit.setImageResource(R.drawable.signintopostphoto);
					} else {
						mSubmit.setImageResource(R.drawable.postphoto);
					}
					submitImpl();
				}

			} catch (Exception e) {
				Log.e(TAG, "Unknown Exception", e);
			}
		}

	}

	/**
	 * Queries the DATA column through managedQuery, which ties the cursor to this activity's
	 * lifecycle. It returns null only when the query yields no cursor; otherwise it returns the
	 * first row's value.
	 */
	public String getPath(Uri uri) {
		Cursor cursor = managedQuery(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		return null;
	}

	/**
	 * Read and Display image from what user selected or clicked <br>
	 * 
	 * Set mImageFilePath here.
	 * 
	 */
	private void readImageData(String srcImageFilePath) {
		try {
			if (!TextUtils.isEmpty(srcImageFilePath)) {
				File file = new File(srcImageFilePath);
				if (file.exists()) {

					Bitmap image = decodeFile(srcImageFilePath); // resize
					// also to
					// prevent
					// OOM
					if (image != null) {
						// The angle is stored in rotate for submitImpl, while the path kept is
						// still the unrotated original; the rotation here only corrects what is
						// displayed.
						rotate = checkIfRotationNeeded(srcImageFilePath);
						setImageFilePath(srcImageFilePath);
						if (rotate == 0) {
							updateReviewImage(image);
						} else {
							Log.d(TAG, "rotation:" + rotate);
							rotateImage(rotate, image, true, "");
						}

					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "readImageData : Unknown Exception", e);
		}
	}

	/**
	 * Maps the EXIF orientation tag to degrees: rotate-90, rotate-180 and rotate-270 give 90, 180
	 * and 270. The default 1 and any other value, including the mirrored ones, give 0, as does a
	 * read failure.
	 */
	private int checkIfRotationNeeded(String srcImageFilePath) {
		int rotationAngle = 0;// default
		try {
			ExifInterface ei = new ExifInterface(srcImageFilePath);
			int orientation = ei.getAttributeInt("Orientation", 1);
			Log.e("ExifInteface .........", "rotation =" + orientation);
			Log.e("orientation", "" + orientation);

			Matrix rotateMatrix = new Matrix();
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotationAngle = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotationAngle = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotationAngle = 270;
			}
		}

		catch (Exception e) {
			Log.e(TAG, "Error decoding file", e);
			return 0;
		}
		return rotationAngle;
	}

	// decodes image and scales it to reduce memory consumption
	public Bitmap decodeFile(String imagePath) {
		try {

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions into o, without allocating pixels.
			o.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(imagePath, o);

			int width = o.outWidth;
			int height = o.outHeight;
			// Sampling starts at 4 and doubles while either dimension is 4096 or more, halving
			// both on each step. E.g. 5000x3000 becomes 2500x1500 with scale 8, and then the loop
			// stops; a 3000x2000 image keeps 4. If the bounds decode fails, both sizes are -1 and
			// scale stays 4.
			int scale = 2 * 2;
			while (true) {
				if (width >= 4096 || height >= 4096) {
					width /= 2;
					height /= 2;
					scale *= 2;
				} else {
					break;
				}
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeFile(imagePath, o2);
		} catch (Exception e) {
			Log.e(TAG, "Error decoding file", e);
			return null;
		}
	}

	private void setImageFilePath(String imageFile) {
		Log.d(TAG, "imageFilePath" + " : " + imageFile);
		mImageFilePath = imageFile;
	}

	private void updateReviewImage(Bitmap alteredBitmap) {
		if (alteredBitmap != null) {
			setPhotoParams(alteredBitmap);
			chosenImage.setImageBitmap(alteredBitmap);
		}
	}

	/**
	 * Sizes the image to the parent's current width, with a 3:4 height for portrait bitmaps and
	 * 16:9 for the rest. The division runs before the multiplication, so a width of 1080 gives 810
	 * for portrait or 67*9 = 603 for landscape. The parent is then set 10 dp taller than the
	 * image.
	 */
	private void setPhotoParams(Bitmap bmp) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chosenImage
				.getLayoutParams();

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imageParentLayout
				.getLayoutParams();
		int width2 = imageParentLayout.getWidth();

		int height2 = 0;
		if (bmp.getHeight() > bmp.getWidth())
			height2 = (width2 / 4) * 3;
		else
			height2 = (width2 / 16) * 9;

		layoutParams.width = width2;
		layoutParams.height = height2;

		layoutParams2.height = (int) (layoutParams.height + ViewUtils
				.dipToPx(10));
		layoutParams2.leftMargin = 0;
		imageParentLayout.setLayoutParams(layoutParams2);
		Log.d(TAG, "width2,height2:" + width2 + "," + height2);
		chosenImage.setLayoutParams(layoutParams);
		findViewById(R.id.move_scale_frame).setBackgroundResource(
				android.R.color.transparent);
	}

	/**
	 * With imageUpdate true, it only replaces the preview and falls back to the unrotated bitmap
	 * on error. With false, it is the upload path: the rotated bitmap is saved to a new file, that
	 * file becomes mImageFilePath, and the command is filled and posted to postUrl. A rotation or
	 * write failure still uploads, using whatever path is set at that point.
	 */
	private void rotateImage(int rotation, final Bitmap bitmap,
			final boolean imageUpdate, final String postUrl) {
		RotateImageTask task = new RotateImageTask(rotation, bitmap);
		task.execute();
		task.setListener(new RotCompListener() {

			@Override
			public void onRotationComplete(Bitmap rotbitmap, Exception ex) {
				if (imageUpdate) {
					if (ex == null) {
						updateReviewImage(rotbitmap);
					} else {
						Log.d(TAG,
								"error while rotaing image:" + ex.toString());
						// in case of error display the image upright
						updateReviewImage(bitmap);
					}
				} else {
					Log.d(TAG, "rotation given to photo:" + (ex == null));
					if (ex == null) {
						try {
							// setUpPhotoFile also overwrites mCurrentPhotoPath with this new
							// file's path.
							File f = setUpPhotoFile();

							setImageFilePath(f.getAbsolutePath());

							FileOutputStream out = new FileOutputStream(f);
							// PNG is lossless, so the quality value of 100 has no effect.
							rotbitmap.compress(Bitmap.CompressFormat.PNG, 100,
									out);
							out.flush();
							out.close();
							// The saved file is upright, so a second submit sends it unrotated.
							rotate = 0;
						} catch (IOException e1) {
							Log.d(TAG, "prob while storing the rotated image:"
									+ e1.toString());
						}
					} else {
						Log.d(TAG, "prob occured while rotating image before upload:" + ex.toString());
					}
					fillImplCommand();
					if (!StringUtils.isEmpty(postUrl))
						executeTask(postUrl);
					else
						Log.d(TAG, "empty photo post url");
				}
			}
		});

	}

	private String getImageFilePath() {
		return mImageFilePath;
	}

	/**
	 * Each call makes a new task with the current implCommand and shows the spinner; the callback
	 * hides it whatever the outcome.
	 */
	private void executeTask(String url) {
		Log.d(TAG,
				"consumer Id:" + BradevikPreferences.getConsumerId());
		mImplSubmitTask= new ImplSubmitTask(implCommand, url);

		loadingprogress.setVisibility(View.VISIBLE);
		mImplSubmitTask.execute();

		mImplSubmitTask.setSearchTaskListener(new SearchTaskListener() {

			@Override
			public void onSearchComplete(SPResponse result, Exception ex) {
				loadingprogress.setVisibility(View.GONE);

				// An exception takes precedence over any result. Otherwise a server error list
				// shows a generic toast and logs its first entry.
				if (ex != null) {
					NotificationsUtils.toastReasonForFailure(getBaseContext(), ex);
					Log.d(TAG, "exception:" + ex.toString());
				}

				else

				if (result != null && result.error != null) {
					NotificationsUtils.toastShortMessage(getBaseContext(),
							"Photo cannot be posted , please try again later");
					Log.d(TAG,
							"error:" + result.error.get(0).message + ":"
									+ result.error.get(0).key);
				} else if (result != null && result.responseCode != null
						&& result.responseCode.equals("o")) {
					showReviewIdAlert("Thank You!\nYour photo was received\nWhat a masterpiece!",
							"OK", false, true);
				} else if (result != null && result.responseCode != null
						&& result.responseCode.equals("y")) {
					showReviewIdAlert("Your photo was received!\nIt's currently being screened and we hope to publish it soon",
							"OK", false, true);
				} else if (result != null && result.responseCode != null
						&& result.responseCode.equals("c")) {
					showReviewIdAlert("Try Again!Invalid Photo Or File Format!\nNo duplicate images are allowed.\nYour photo file must be JPEG,GIF or PNG",
							"OK", false, false);
				}

				else if (result != null && result.responseCode != null
						&& result.responseCode.equals("h")) {
					showReviewIdAlert("Whoa!Your File Size is Too Large.\nUpload photos no larger than 5MB",
							"OK", false, false);
				}

				else if (result != null && result.responseCode != null
						&& result.responseCode.equals("p")) {
					showReviewIdAlert("Yikes!You're Kidding right?\nChoose an appropriate image.",
							"OK", false, false);

				}

				else {
					if (result != null && result.responseCode != null) {
						Log.d(TAG, "response:" + result.responseCode);
					}

					showReviewIdAlert(
							"Cannot post photo at this time, please try again later",
							"OK", false, false);
				}
				// Sharing follows every outcome, success or not, whenever a network was picked
				// beforehand; the caption is rebuilt from the hashtag here.
				if (photoShareNwIndex != -1) {
					String caption = nameHashtag.getText().toString()
							+ " #explorelocal";
					startPhotoShare(photoShareNwIndex, "image/*", caption);
				}
			}
		});
	}

	/**
	 * A path must be set. A pending rotation is applied to a fresh decode first, and the upload
	 * then continues asynchronously from rotateImage. If that decode returns null, nothing is
	 * posted and no alert appears.
	 */
	public void submitImpl() {

		if (!StringUtils.isEmpty(mImageFilePath)) {
			if (rotate > 0) {
				Bitmap bitmap = decodeFile(mImageFilePath);
				Log.d(TAG, "image file path:" + mImageFilePath);
				if (bitmap != null)
					rotateImage(rotate, bitmap, false, mUrl.toString());

			} else {
				fillImplCommand();
				executeTask(mUrl.toString());
			}
		} else
			showReviewIdAlert("Please select a photo", "OK", false, false);

	}

	/**
	 * Fills the upload command with the chosen file, the listing's lid and the caption, on both
	 * the plain and the rotated path.
	 */
	private void fillImplCommand() {
		// The command is created once and reused across submits; only its fields are refreshed
		// each time.
		if (implCommand == null) {
			implCommand = new ImplCommand();
			implCommand.operation = ImplCommand.ACTION_ADD_PHOTO;
		}
		implCommand.filePath = getImageFilePath();
		implCommand.lid = mBusinessListing.lid;
		implCommand.caption = nameHashtag.getText().toString();
	}

	/**
	 * OK does one of three things. With loginAlert, it opens MySpHome in sign-in-only mode, and a
	 * successful result under ADD_PHOTO_SIGNIN_REQUEST retries the upload. With needRefresh, it
	 * returns RESULT_OK with returntobp on the launching intent and finishes. Otherwise it only
	 * dismisses. Because the dialog is cancelable, back dismisses it without any of these. Nothing
	 * is shown once the activity is finishing.
	 */
	public void showReviewIdAlert(String messageToshow, String button,
			final boolean loginAlert, final boolean needRefresh) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setCancelable(true);

		alert.setPositiveButton(button,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						if (loginAlert) {
							Intent intent = new Intent(getBaseContext(),
									MySpHome.class);
							intent.putExtra("com.bradevik.android.signInOnly",
									true);
							startActivityForResult(intent, IntentReference.ADD_PHOTO_SIGNIN_REQUEST);
						} else if (needRefresh) {
							Intent intent = getIntent();
							intent.putExtra("returntobp", true);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				});
		alert.setMessage(messageToshow);
		AlertDialog alertDialog = alert.create();
		if (!isFinishing())
			alertDialog.show();
	}

	/**
	 * Runs after the camera returns. The order matters: setPic and galleryAddPic read
	 * mCurrentPhotoPath, so it is moved into mImageFilePath and cleared only at the end. The EXIF
	 * angle is kept in rotate so the upload is turned as well.
	 */
	private void handleBigCameraPhoto() {

		if (mCurrentPhotoPath != null) {
			Bitmap bmp = setPic();
			setPhotoParams(bmp);
			int rotation = checkIfRotationNeeded(mCurrentPhotoPath);
			rotate = rotation;
			if (rotation == 0)
				chosenImage.setImageBitmap(bmp);
			else {
				rotateImage(rotation, bmp, true, "");
			}
			galleryAddPic();
			mImageFilePath = mCurrentPhotoPath;
			mCurrentPhotoPath = null;
		}

	}

	private Bitmap setPic() {
		// Get the dimensions of the View
		int targetW = chosenImage.getWidth();
		// The target height is 9/16 of the view width, e.g. 1080 gives 607. The sample factor is
		// the smaller of the two integer ratios, so a 4032x3024 photo into 1080x607 gives min(3,
		// 4) = 3.
		int targetH = targetW * 9 / 16;
		Log.d(TAG, "target w:" + targetW + "," + targetH);
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		int scaleFactor = 1;
		// Determine how much to scale down the image
		if (targetW > 0 || targetH > 0) {
			scaleFactor = Math.min(photoW / targetW, photoH / targetH);
		}

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		return BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
	}

	/**
	 * Broadcasts a media scan of the camera file so that it appears in the device gallery.
	 */
	private void galleryAddPic() {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Adds one tappable cell for each app that is installed among five package names. Each cell
	 * has a fixed index from 1 to 5, which startPhotoShare's switch uses to pick the same package.
	 * Every cell captures the caption at this moment. If none is installed, the whole share
	 * section is hidden.
	 */
	private void createShareNw() {
		int networkCount = 0;
		String caption = nameHashtag.getText().toString() + " #explorelocal";

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		if (isPkGInstalled("com.facebook.katana")) {
			networkCount++;
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.photo_share_nw_cell, null);
			TextView textView = (TextView) view.findViewById(R.id.nw_text);
			ImageView imageView = (ImageView) view.findViewById(R.id.nw_image);
			textView.setText("Facebook");
			imageView.setImageResource(R.drawable.network_facebook);
			view.setOnClickListener(new SocialShareListener(1, "image/*",
					caption, view));
			view.setLayoutParams(layoutParams);
			shareNWList.addView(view);
			view.setTag(1);
		}
		if (isPkGInstalled("com.twitter.android")) {
			networkCount++;
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.photo_share_nw_cell, null);
			TextView textView = (TextView) view.findViewById(R.id.nw_text);
			ImageView imageView = (ImageView) view.findViewById(R.id.nw_image);
			textView.setText("Twitter");
			imageView.setImageResource(R.drawable.network_twitter);
			view.setOnClickListener(new SocialShareListener(2, "image/*",
					caption, view));
			view.setLayoutParams(layoutParams);
			shareNWList.addView(view);
			view.setTag(2);
		}
		if (isPkGInstalled("com.google.android.apps.plus")) {
			networkCount++;
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.photo_share_nw_cell, null);
			TextView textView = (TextView) view.findViewById(R.id.nw_text);
			ImageView imageView = (ImageView) view.findViewById(R.id.nw_image);
			textView.setText("Google");
			imageView.setImageResource(R.drawable.network_google);
			view.setOnClickListener(new SocialShareListener(3, "image/*",
					caption, view));
			view.setLayoutParams(layoutParams);
			shareNWList.addView(view);
			view.setTag(3);
		}
		if (isPkGInstalled("com.instagram.android")) {
			networkCount++;
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.photo_share_nw_cell, null);
			TextView textView = (TextView) view.findViewById(R.id.nw_text);
			ImageView imageView = (ImageView) view.findViewById(R.id.nw_image);
			textView.setText("Instagram");
			imageView.setImageResource(R.drawable.network_instagram);
			view.setOnClickListener(new SocialShareListener(4, "image/*",
					caption, view));
			view.setLayoutParams(layoutParams);
			shareNWList.addView(view);
			view.setTag(4);
		}
		if (isPkGInstalled("com.tumblr")) {
			networkCount++;
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.photo_share_nw_cell, null);
			TextView textView = (TextView) view.findViewById(R.id.nw_text);
			ImageView imageView = (ImageView) view.findViewById(R.id.nw_image);
			textView.setText("Tumblr");
			imageView.setImageResource(R.drawable.network_tumblr);
			view.setOnClickListener(new SocialShareListener(5, "image/*",
					caption, view));
			view.setLayoutParams(layoutParams);
			shareNWList.addView(view);
			view.setTag(5);
		}
		if (networkCount == 0)
			findViewById(R.id.share_nw_wrapper).setVisibility(View.GONE);
		else
			findViewById(R.id.share_nw_wrapper).setVisibility(View.VISIBLE);
	}

	/**
	 * A package counts as installed when getApplicationInfo finds it; NameNotFoundException means
	 * it is absent.
	 */
	private boolean isPkGInstalled(String packageName) {
		boolean isInstalled = false;
		try {
			getPackageManager().getApplicationInfo(packageName, 0);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return isInstalled;
	}

	/**
	 * Sends the current image file and caption with ACTION_SEND, then targets the first resolved
	 * activity whose package starts with the chosen app's name. If none matches, nothing starts
	 * and the screen stays open. Otherwise the result comes back under SHARE_PHOTO_THROUGH_NW,
	 * which finishes this screen.
	 */
	private void startPhotoShare(int nwIndex, String type, String caption) {
		boolean shouldStart = false;
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType(type);
		Uri uri = Uri.fromFile(new File(getImageFilePath()));
		Log.d(TAG, "photo caption:" + caption);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, caption);

		PackageManager pm = getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent,
				PackageManager.MATCH_DEFAULT_ONLY);
		switch (nwIndex) {
		case 1:
			for (final ResolveInfo app : activityList) {
				if ((app.activityInfo.packageName
						.startsWith("com.facebook.katana"))) {
					final ActivityInfo packageInfo = app.activityInfo;
					sharingIntent.setClassName(packageInfo.packageName,
							packageInfo.name);
					shouldStart = true;
					break;
				}
			}
			break;
		case 2:
			for (final ResolveInfo app : activityList) {
				if ((app.activityInfo.packageName
						.startsWith("com.twitter.android"))) {
					final ActivityInfo packageInfo = app.activityInfo;
					sharingIntent.setClassName(packageInfo.packageName,
							packageInfo.name);
					shouldStart = true;
					break;
				}
			}
			break;
		case 3:
			for (final ResolveInfo app : activityList) {
				if ((app.activityInfo.packageName
						.startsWith("com.google.android.apps.plus"))) {
					final ActivityInfo packageInfo = app.activityInfo;
					sharingIntent.setClassName(packageInfo.packageName,
							packageInfo.name);
					shouldStart = true;
					break;
				}
			}
			break;
		case 4:
			for (final ResolveInfo app : activityList) {
				if ((app.activityInfo.packageName
						.startsWith("com.instagram.android"))) {
					final ActivityInfo packageInfo = app.activityInfo;
					sharingIntent.setClassName(packageInfo.packageName,
							packageInfo.name);
					shouldStart = true;
					break;
				}
			}
			break;
		case 5:
			for (final ResolveInfo app : activityList) {
				if ((app.activityInfo.packageName.startsWith("com.tumblr"))) {
					final ActivityInfo packageInfo = app.activityInfo;
					sharingIntent.setClassName(packageInfo.packageName,
							packageInfo.name);
					shouldStart = true;
					break;
				}
			}
			break;
		}
		if (shouldStart)
			startActivityForResult(sharingIntent, IntentReference.SHARE_PHOTO_THROUGH_NW);
	}

	@Override
	public void onBackPressed() {
		// Uses the same slide transition as the branding button.
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_from_left,
				R.anim.push_out_to_right);
	}

	/**
	 * Click handler for one share cell, holding its network index and views. Without a photo, it
	 * prompts the user to pick one. With nothing selected, a tap highlights and selects this
	 * network, and tapping the selected one again clears it. Tapping a different network while one
	 * is selected does nothing. The share itself waits until the upload finishes.
	 */
	class SocialShareListener implements View.OnClickListener {
		int index;
		String type, caption;
		View viewUnit;

		SocialShareListener(int index, String type, String caption, View view) {
			this.index = index;
			this.type = type;
			this.caption = caption;
			viewUnit = view;
		}

		@Override
		public void onClick(View v) {
			if (StringUtils.isEmpty(getImageFilePath())) {
				showReviewIdAlert("Please select a photo", "OK", false, false);
			} else {
				TextView textView = (TextView) viewUnit
						.findViewById(R.id.nw_text);
				ImageView imageView = (ImageView) viewUnit
						.findViewById(R.id.nw_image);
				if (photoShareNwIndex == -1) {
					imageView.setBackgroundResource(R.drawable.nav_highlight);
					fireAnimation(textView, index, type, caption);

					textView.startAnimation(mImplAnim1);
					photoShareNwIndex = index;
				} else if (photoShareNwIndex == index) {
					imageView.setBackgroundResource(0);
					ViewUtils.undoTextChange(textView);
					photoShareNwIndex = -1;
				}
			}
		}
	}

}
