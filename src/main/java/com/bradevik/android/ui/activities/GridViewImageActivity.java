/*
 * Shows a business's photos in a grid, or, when the launching intent sets "isYext", a list of
 * photo URLs whose cells open a full-size dialog. onCreate copies the intent extras into fields
 * through onNewIntent before initUI runs, because initUI picks the adapter, header buttons and
 * click handling from those fields. In the default mode the grid adapter calls back into this
 * activity for a bitmap memory cache and to start either video player. Tapping a photo opens a
 * single-image screen for a result. An OK result from that screen or from the add-photo screen can
 * finish this activity.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradevik.android.R;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.ui.IntentReference;
import com.bradevik.android.ui.adapters.GridViewPhotoAdapter;
import com.bradevik.android.ui.adapters.YextGalleryAdapter;
import com.bradevik.android.ui.util.ViewUtils;

import java.util.ArrayList;

public class GridViewImageActivity extends Activity implements GridViewPhotoAdapter.ShowImageInterface {

    private static String TAG = "GridViewImageActivity";

    /**
     * Listing from the intent's business extra; its photo list fills the default grid and is
     * passed on to the single-image and add-photo screens.
     */
    private BusinessListing mBusinessListing;
    private TextView photoIndex;

    private ImageView headerBranding;

    private GridViewPhotoAdapter mPhotoAdapter;

    private GridView mGridPhotoView;

    /**
     * Non-empty means the grid starts with a video cell ahead of the photos, which shifts every
     * photo position in showEachImage.
     */
    private String mVideoUrl = null;

    /**
     * Like mVideoUrl: a non-empty value adds a leading ad-video cell to the grid.
     */
    private String mAdVideoUrl = null;

    private String videoThumUrl = null;

    private String adVideoThumUrl = null;

    /**
     * Photo count text from the intent, shown unchanged in front of " Photos"; it is not counted
     * here.
     */
    private String indexCount;

    /**
     * Selects the gallery mode and is reset to false whenever the extra is absent.
     */
    private boolean isYext;

    /**
     * Replaced only when an intent carries "yextPhoto", so an earlier list survives an intent
     * without it.
     */
    private ArrayList<String> yextPhotoUrl;

    private YextGalleryAdapter mYextPhotoAdapter;

    private ImageView flagPhoto, addPhoto;

    /**
     * Thumbnail cache sized in kilobytes; it is created only in the default mode, and the adapter
     * callbacks that use it belong to that mode alone.
     */
    private LruCache<String, Bitmap> mThumbNailCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_gridview_layout);
        // Runs before initUI, because initUI reads the fields this sets; a later redelivered
        // intent updates the fields but does not rebuild the grid.
        onNewIntent(getIntent());
        initUI();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // Both video URLs are reassigned whenever the business extra is present, so a missing key
        // leaves them null. The two thumbnail URLs change only when their own keys exist.
        if (newIntent != null && newIntent.getExtras() != null &&
                newIntent.getExtras().containsKey("com.bradevik.android.activity.business")) {
            mBusinessListing = newIntent.getExtras().getParcelable("com.bradevik.android.activity.business");
            mVideoUrl = newIntent.getStringExtra("videoUrl");
            mAdVideoUrl = newIntent.getStringExtra("adVideoUrl");
            indexCount = newIntent.getStringExtra("indexCount");
            if (newIntent.getExtras().containsKey("videoThumUrl")) {
                videoThumUrl = newIntent.getStringExtra("videoThumUrl");
            }
            if (newIntent.getExtras().containsKey("adVideoThumUrl")) {
                adVideoThumUrl = newIntent.getStringExtra("adVideoThumUrl");
            }
        } else
            Log.d(TAG, "no business listing info to show");

        if (newIntent != null && newIntent.getExtras() != null && newIntent.hasExtra("isYext"))
            isYext = newIntent.getExtras().getBoolean("isYext");
        else
            isYext = false;

        if (newIntent != null && newIntent.getExtras() != null && newIntent.hasExtra("yextPhoto"))
            yextPhotoUrl = newIntent.getExtras().getStringArrayList("yextPhoto");
    }

    protected void initUI() {
        mGridPhotoView = (GridView) findViewById(R.id.gridView);
        View headerLay = findViewById(R.id.header_layout);
        photoIndex = (TextView) headerLay.findViewById(R.id.photo_relative_index);
        flagPhoto = (ImageView) headerLay.findViewById(R.id.flag_photo);
        addPhoto = (ImageView) headerLay.findViewById(R.id.add_photo);
        flagPhoto.setVisibility(View.GONE);
        headerBranding = (ImageView) headerLay.findViewById(R.id.header_branding);
        headerBranding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToHomePage();
            }
        });

        // Default mode: a photo adapter with video cells, a bitmap cache, an add-photo button and
        // a per-photo screen.
        if (!isYext) {
            mPhotoAdapter = new GridViewPhotoAdapter(this, mVideoUrl, mAdVideoUrl, adVideoThumUrl, videoThumUrl);
            mGridPhotoView.setAdapter(mPhotoAdapter);
            // Adds a rule to the button's existing layout params so that it sits at the right edge
            // of the header.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addPhoto.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addPhoto.setLayoutParams(layoutParams);
            // One eighth of the heap limit, in KB. With a 256 MB limit this is 262144 KB / 8 =
            // 32768 KB, which matches sizeOf's KB units.
            final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
            mThumbNailCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Charges each entry by its pixel bytes in whole KB. For example, 160000 bytes
                    // gives 156 after integer division.
                    return bitmap.getByteCount() / 1024;
                }
            };
            mPhotoAdapter.setCallback(this);

            // The adapter gets photos and the header gets its count only for a non-empty photo
            // list; otherwise the grid shows just what the adapter builds from the video URLs.
            if (mBusinessListing != null && mBusinessListing.photos != null &&
                    mBusinessListing.photos.mPhotos != null && mBusinessListing.photos.mPhotos.size() > 0) {
                mPhotoAdapter.setGroup(mBusinessListing.photos.mPhotos);
                photoIndex.setText(indexCount + " Photos");
            } else
                Log.d(TAG, "photo url not found");

            addPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPhotoUploadActivity();
                }
            });

            mGridPhotoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View clickedView, int position,
                                        long id) {
                    showEachImage(position);
                }
            });
        } else {
            // Gallery mode has no upload button and no photo count, and uses the application
            // context for its adapter.
            addPhoto.setVisibility(View.GONE);
            photoIndex.setVisibility(View.GONE);
            mYextPhotoAdapter = new YextGalleryAdapter(getApplicationContext());
            mGridPhotoView.setAdapter(mYextPhotoAdapter);
            if (yextPhotoUrl != null && yextPhotoUrl.size() > 0)
                mYextPhotoAdapter.setGroup(yextPhotoUrl);
            mGridPhotoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View clickedView, final int position,
                                        long id) {
                    // A position past the end of the URL list does nothing.
                    if (yextPhotoUrl.size() > position) {
                        showPhotoDialog(yextPhotoUrl.get(position));
                    }
                }
            });
        }
    }

    @Override
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry for the key is kept, so a repeated put never replaces a cached
        // thumbnail.
        if (getBitmapFromMemCache(key) == null) {
            mThumbNailCache.put(key, bitmap);
        }
    }

    @Override
    public Bitmap getBitmapFromMemCache(String key) {
        return mThumbNailCache.get(key);
    }

    @Override
    public void goToVideoPlay() {
        Intent intent = new Intent();
        // The ad video is sent under "videoAdUrl", not under the "adVideoUrl" key it arrived with.
        intent.putExtra("videoAdUrl", mAdVideoUrl);
        intent.setClass(this, VideoPlayAct.class);
        startActivity(intent);
    }

    @Override
    public void goToSuperVideoPlay() {
        Intent intent = new Intent();
        intent.putExtra("videoUrl", mVideoUrl);
        intent.setClass(this, SuperVideoPlayAct.class);
        startActivity(intent);
    }

    private void startPhotoUploadActivity() {
        Intent intent = new Intent(this, AddPhoto.class);
        intent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
        // Request code ADD_PHOTO_FROM_GALLERY is matched in onActivityResult.
        startActivityForResult(intent, IntentReference.ADD_PHOTO_FROM_GALLERY);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.push_out_to_left);
    }

    /**
     * Maps a grid position to a photo index by skipping the leading video cells. Position 0 is a
     * video when either URL is set, and position 1 is also a video when both are set. Taps on
     * those cells do nothing here. "count" tells the next screen how many video cells come first,
     * and "indexCount" is the photo total plus that number. For example, with both URLs set,
     * position 3 opens photo 1 with count 2 and, for 5 photos, indexCount 7.
     */
    public void showEachImage(int position) {

        // Video cells at the start of the grid are handled by the adapter
        if ((position == 0 && !TextUtils.isEmpty(mAdVideoUrl)) || (position == 0 && !TextUtils.isEmpty(mVideoUrl))
                || (position == 1) && (!TextUtils.isEmpty(mVideoUrl)) && (!TextUtils.isEmpty(mAdVideoUrl))) {

        } else {
            Intent intent = new Intent(this, DisplayIndivImageActivity.class);
            intent.putExtra("com.bradevik.android.activity.business", mBusinessListing);

            // Both videos present: the photos start at grid position 2.
            if (!TextUtils.isEmpty(mVideoUrl) && !TextUtils.isEmpty(mAdVideoUrl)) {
                ArrayList<String> photoUrlArray = mBusinessListing.getPhotoUrls();
                String url = photoUrlArray.get(position - 2);
                intent.putExtra("photoIndex", position - 2);
                intent.putExtra("photoUrl", url);
                intent.putExtra("count", 2);
                intent.putExtra("indexCount", (mBusinessListing.photos.mPhotos.size() + 2));
            } else if (!TextUtils.isEmpty(mVideoUrl) && TextUtils.isEmpty(mAdVideoUrl)) {
                ArrayList<String> photoUrlArray = mBusinessListing.getPhotoUrls();
                String url = photoUrlArray.get(position - 1);
                intent.putExtra("photoIndex", position - 1);
                intent.putExtra("photoUrl", url);
                intent.putExtra("count", 1);
                intent.putExtra("indexCount", (mBusinessListing.photos.mPhotos.size() + 1));
            } else if (TextUtils.isEmpty(mVideoUrl) && !TextUtils.isEmpty(mAdVideoUrl)) {
                ArrayList<String> photoUrlArray = mBusinessListing.getPhotoUrls();
                String url = photoUrlArray.get(position - 1);
                intent.putExtra("photoIndex", position - 1);
                intent.putExtra("photoUrl", url);
                intent.putExtra("count", 1);
                intent.putExtra("indexCount", (mBusinessListing.photos.mPhotos.size() + 1));
            } else {
                ArrayList<String> photoUrlArray = mBusinessListing.getPhotoUrls();
                String url = photoUrlArray.get(position);
                intent.putExtra("photoIndex", position);
                intent.putExtra("photoUrl", url);
                intent.putExtra("count", 0);
                intent.putExtra("indexCount", (mBusinessListing.photos.mPhotos.size()));
            }
            // Request code DISP_INDIV_PHOTO is matched in onActivityResult.
            startActivityForResult(intent, IntentReference.DISP_INDIV_PHOTO);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed so the reverse slide animation applies to the closing
        // transition.
        overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
    }

    /**
     * Shows the dialog at once and fills the image when the asynchronous load finishes. A
     * taller-than-wide image gets the screen width with a 16:9 height, for example 1080 wide gives
     * (int)607.5 = 607, and is fitted inside. A wider image gets the height ViewUtils computes
     * from its size, is stretched to full width, and fills the box exactly.
     */
    public void showPhotoDialog(String photoUrl) {
        Dialog imageDialog = new Dialog(this);
        imageDialog.setContentView(R.layout.image_dialog_layout);
        imageDialog.setCancelable(true);
        imageDialog.setCanceledOnTouchOutside(true);
        imageDialog.findViewById(R.id.movie_trailer).setVisibility(View.GONE);
        imageDialog.findViewById(R.id.full_image).setVisibility(View.VISIBLE);
        final ImageView fullImage = (ImageView) imageDialog.findViewById(R.id.full_image);
        imageDialog.getWindow().setBackgroundDrawableResource(R.color.transparent_black);
        ImageLoader.getInstance().loadImage(photoUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    fullImage.setImageBitmap(loadedImage);
                    ViewGroup.LayoutParams params = new WindowManager.LayoutParams();
                    params = fullImage.getLayoutParams();
                    if (loadedImage.getHeight() > loadedImage.getWidth()) {
                        params.width = ViewUtils.getScreenWidth(GridViewImageActivity.this);
                        params.height = (int) (params.width * 9.0 / 16.0);
                        fullImage.setLayoutParams(params);
                        fullImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        params.height = ViewUtils.getScreenheight(GridViewImageActivity.this, loadedImage.getWidth(), loadedImage.getHeight());
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        fullImage.setLayoutParams(params);
                        fullImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }
        });
        // Window attributes are set after show, and the outside-touch listener is attached to the
        // dialog's root layout.
        imageDialog.show();
        View dialogLayout = imageDialog.findViewById(R.id.dialog_layout);
        setDialogLayoutParams(imageDialog);
        dialogLayout.setOnTouchListener(new DialogTouchListener(imageDialog, fullImage));
    }

    /**
     * Dismisses the dialog when a touch on the dialog layout falls outside the image's hit
     * rectangle and consumes that event. Touches inside the image return false and pass through.
     */
    public class DialogTouchListener implements View.OnTouchListener {

        Dialog imageDialog;

        ImageView imgView;

        public DialogTouchListener(Dialog dialog, ImageView imageView) {
            imageDialog = dialog;
            imgView = imageView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Rect bounds = new Rect(0, 0, 0, 0);
            imgView.getHitRect(bounds);
            if (!bounds.contains((int) event.getX(), (int) event.getY())) {
                Log.d(TAG, "close dialog");
                imageDialog.dismiss();
                return true;
            } else
                return false;
        }
    }

    private void setDialogLayoutParams(Dialog dialog) {
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only the width and height change,
        // making the dialog fill the screen.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    private void goToHomePage() {
        Intent intent = new Intent(getBaseContext(), SpinnerHome.class);
        // CLEAR_TOP removes activities above an existing home instance in the task instead of
        // stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes handle results the same way: the activity finishes only when the
        // extras hold "returntobp" set to true.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IntentReference.DISP_INDIV_PHOTO:
                    if (data.getExtras().containsKey("returntobp") &&
                            data.getBooleanExtra("returntobp", false)) {
                        finish();
                    }
                    break;
                case IntentReference.ADD_PHOTO_FROM_GALLERY:
                    if (data.getExtras().containsKey("returntobp") &&
                            data.getBooleanExtra("returntobp", false)) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
