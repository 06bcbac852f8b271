/*
 * Shows a business listing's photos one per page in a swipeable pager, with a position label and
 * buttons to add a photo, flag the current photo or go home. onCreate calls onNewIntent first to
 * read the launch extras into fields, then initUI builds the views and adapter. initUI also stores
 * a bitmap passed in the extras in a kilobyte-sized LruCache under its URL. Page changes update
 * the label and show or hide the flag button. The add and flag buttons start child activities for
 * a result, and a successful result closes this screen.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.Photo;
import com.bradevik.android.ui.IntentReference;
import com.bradevik.android.ui.adapters.ImageAdapter;
import com.bradevik.android.util.StringUtils;

public class DisplayIndivImageActivity extends Activity implements ViewPager.OnPageChangeListener, ImageAdapter.ShowImageInterface {

    private static String TAG = DisplayIndivImageActivity.class.getSimpleName();
    /**
     * Keys are photo URLs and sizes are in kilobytes; the cache is only created in initUI, so the
     * cache methods must not be called before initUI runs.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    private ViewPager mViewPager;
    private ImageAdapter mImageAdapter;
    private BusinessListing mBusinessListing;
    private String photoUrl, photoId;
    /**
     * Pager page index, also used directly as an index into mBusinessListing.photos.mPhotos; it
     * starts at the photoIndex extra and changes on each page selection.
     */
    private int currSelectedIndex;
    private ImageView headerBranding;
    ImageButton addPhoto, flagPhoto;
    private TextView photoRelativePosition;
    /**
     * count is an offset added to every displayed position; indexCount is the total shown only in
     * the first label, before any page change recomputes the total.
     */
    private int count;
    private int indexCount;
    private Bitmap bitmap;

    @Override
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Puts only when the key is absent, so the first bitmap stored under a URL stays until
        // evicted and a later one for the same URL is dropped.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    @Override
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_indiv_image);
        // Extras are read before initUI because initUI needs mBusinessListing, the indexes,
        // photoUrl and the passed bitmap.
        onNewIntent(getIntent());
        initUI();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A missing key leaves its field unchanged, so int fields stay 0 on first launch and keep
        // their old values on a later intent.
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("photoUrl")) {
                photoUrl = intent.getExtras().getString("photoUrl");
            }
            if (intent.getExtras().containsKey("count")) {
                count = intent.getExtras().getInt("count");
            }
            if(intent.getExtras().containsKey("photoIndex")){
                currSelectedIndex =  intent.getExtras().getInt("photoIndex");
            }
            if(intent.getExtras().containsKey("indexCount")){
                indexCount = intent.getExtras().getInt("indexCount");
            }
            if (intent.getExtras().containsKey("com.bradevik.android.activity.business")) {
                mBusinessListing = intent.getExtras().getParcelable("com.bradevik.android.activity.business");
            }
            if(intent.getExtras().containsKey("bitmapImage")) {
            	// BitmapFactory returns null for bytes it cannot decode, and initUI then skips
            	// caching.
            	bitmap = BitmapFactory.decodeByteArray(intent.getByteArrayExtra("bitmapImage"), 0, intent.getByteArrayExtra("bitmapImage").length);
            }
        } else {
            Log.d(TAG, "no business listing info to show");
        }
    }

    protected void initUI() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        View header_layout = findViewById(R.id.header_layout);
        photoRelativePosition = (TextView) header_layout.findViewById(R.id.photo_relative_index);
        addPhoto = (ImageButton) header_layout.findViewById(R.id.add_photo);
        addPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startPhotoUploadActivity();

            }
        });
        flagPhoto = (ImageButton) header_layout.findViewById(R.id.flag_photo);
        flagPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startPhotoFlagActivity();

            }
        });
        headerBranding = (ImageView) header_layout.findViewById(R.id.header_branding);
        headerBranding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                goToHomePage();

            }
        });
        if (mBusinessListing != null && mBusinessListing.photos != null && mBusinessListing.photos.mPhotos != null) {
            // The position is one-based plus the offset: index 2 with count 3 shows "6 / "
            // followed by indexCount.
            photoRelativePosition.setText((currSelectedIndex + count + 1) + " / " + (indexCount));
        }
        mImageAdapter = new ImageAdapter(this, mBusinessListing.getPhotoUrls(), false, mBusinessListing.getVideoListData());
        mViewPager.setAdapter(mImageAdapter);
        mViewPager.addOnPageChangeListener(this);
        if (mBusinessListing != null && mBusinessListing.photos != null && mBusinessListing.photos.mPhotos != null
                && mBusinessListing.photos.mPhotos.size() > 0 && (mBusinessListing.photos.mPhotos.size() + count) > currSelectedIndex) {
            // The flag button follows the selected photo's reporting setting; onPageSelected
            // repeats this for each later page.
            Photo photo = mBusinessListing.photos.mPhotos.get(currSelectedIndex);
            if (photo != null) {
                if (!photo.isReportingEnabled()) {
                    flagPhoto.setVisibility(View.INVISIBLE);
                } else {
                    flagPhoto.setVisibility(View.VISIBLE);
                }
            }
        }
        
        // Use an eighth of the available memory (in KB) for the bitmap cache
        final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Example: a 64 MB heap limit is 65536 KB, giving a cache of 8192 KB.
        final int cacheSize = memClass / 8;

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counted in KB to match cacheSize; a 1024x768 ARGB_8888 bitmap is 3145728 bytes,
                // so it counts as 3072.
                return bitmap.getByteCount() / 1024;
            }
        };
        // The bitmap from the launching screen goes in under photoUrl, the same key the cache
        // accessors use; without a URL it is not stored.
        if(bitmap != null) {
        	Log.d(TAG, "bitmap is not null");
        	if(!StringUtils.isEmpty(photoUrl)) {
        		Log.d(TAG, "photoUrl:" + photoUrl);
        		mMemoryCache.put(photoUrl, bitmap);
        	}else {
        		Log.d(TAG, "photo url is null");
        	}
        	
        }
        // Passes this activity, whose ShowImageInterface methods include the cache accessors
        // above.
        mImageAdapter.setCallback(this);
        mImageAdapter.setPfofile(false);
        // Set after the adapter is attached so the pager opens on the launched photo.
        mViewPager.setCurrentItem(currSelectedIndex);
    }

    private void startPhotoFlagActivity() {

        Intent intent = new Intent(this, FlagPhotoActivity.class);
        intent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
        intent.putExtra("photoId", getPhotoId());
        // Request code Flag_PHOTO_FROM_GALLERY marks the flag flow in onActivityResult.
        startActivityForResult(intent, IntentReference.Flag_PHOTO_FROM_GALLERY);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.push_out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Flag_PHOTO_FROM_GALLERY: flag photo, ADD_PHOTO_FROM_GALLERY: add photo
        if (resultCode == RESULT_OK && (requestCode == IntentReference.Flag_PHOTO_FROM_GALLERY || requestCode == IntentReference.ADD_PHOTO_FROM_GALLERY)) {
            // Only the flag flow reports back, returning the launching intent with returntobp set
            // to true; the add-photo flow finishes without calling setResult.
            if (requestCode == IntentReference.Flag_PHOTO_FROM_GALLERY) {
                Intent intent = getIntent();
                intent.putExtra("returntobp", true);
                setResult(Activity.RESULT_OK, intent);                
            }
             // Either successful request closes this screen; a child that does not return
             // RESULT_OK leaves it open.
             finish();
        }
    }

    private void startPhotoUploadActivity() {

        Intent intent = new Intent(this, AddPhoto.class);
        intent.putExtra("com.bradevik.android.activity.business", mBusinessListing);

        startActivityForResult(intent, IntentReference.ADD_PHOTO_FROM_GALLERY);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.push_out_to_left);
    }

    /**
     * Returns the id of the photo on the current page. If the current index is out of range, the
     * photos are scanned for the one whose full-size URL equals photoUrl, the launch URL.
     * Returns 0 if nothing matches.
     */
    private int getPhotoId() {
        if (mBusinessListing != null && mBusinessListing.photos != null && mBusinessListing.photos.mPhotos != null
                && mBusinessListing.photos.mPhotos.size() > 0) {
            if (currSelectedIndex >= 0 && currSelectedIndex < mBusinessListing.photos.mPhotos.size()) {
                return mBusinessListing.photos.mPhotos.get(currSelectedIndex).getPhotoId();
            } else {
                for (int i = 0; i < mBusinessListing.photos.mPhotos.size(); i++) {
                    if (mBusinessListing.photos.mPhotos.get(i).getFullsize().equals(photoUrl)) {
                        return mBusinessListing.photos.mPhotos.get(i).getPhotoId();
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the backward slide plays as this screen closes.
        overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
    }

    @Override
    public void onPageScrollStateChanged(int pos) {
    	
    }

    @Override
    public void onPageScrolled(int scrollPos, float arg1, int arg2) {
        Log.d(TAG, "scrolled:" + scrollPos);
    }

    @Override
    public void onPageSelected(int pos) {
        // pos indexes mPhotos directly, so pager pages and the photo list share one order.
        Photo photo = mBusinessListing.photos.mPhotos.get(pos);
        currSelectedIndex = pos;
        // The total is recomputed as the photo URL count plus the offset, and the local count
        // shadows the field, hence this.count below: 5 URLs, count 3 and pos 1 show "5 / 8".
        int count = mBusinessListing.getPhotoUrls().size() + this.count;
        Log.d(TAG, "currSelectedIndex:" + currSelectedIndex + ":" + count);
        photoRelativePosition.setText((String.valueOf(currSelectedIndex + this.count + 1)) + " / " + (count));
        if (photo.isReportingEnabled()) {
            flagPhoto.setVisibility(View.VISIBLE);
        } else {
            flagPhoto.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * These remaining interface callbacks do nothing on this screen.
     */
    @Override
    public void showEachImage(int pos) {

    }

    @Override
    public void showGalleryImage() {

    }

    @Override
    public void trackPhotoClick() {

    }

    private void goToHomePage() {
        Intent homeIntent = new Intent(getBaseContext(), SpinnerHome.class);
        // With CLEAR_TOP, an existing SpinnerHome in the task is brought forward and the
        // activities above it, this one included, are finished.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
    }

}
