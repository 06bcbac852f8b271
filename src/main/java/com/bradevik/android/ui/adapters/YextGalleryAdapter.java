/*
 * Shows image URLs as 70dp square, centre-cropped ImageViews whose bitmaps load in the background.
 * Each view's tag holds the URL it is meant to show, and the load listener sets the bitmap only
 * while the tag still matches.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

public class YextGalleryAdapter extends BaseGroupAdapter<String> {

  private static String TAG = YextGalleryAdapter.class.getSimpleName();

  public YextGalleryAdapter(Context context) {
    super(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView imageView;
    if (convertView == null) { // if it's not recycled, initialize some
                               // attributes
      imageView = new ImageView(getContext());
      int dimensoin = ViewUtils.dpToPx(70, getContext());
      imageView.setLayoutParams(new AbsListView.LayoutParams(dimensoin, dimensoin));
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

    } else {
      // A recycled view is cast directly, so every convertView passed in must be an ImageView made
      // by this adapter.
      imageView = (ImageView) convertView;
    }

    String imageUrl = getItem(position);
    // Set before loading, so a pending load for this view's previous URL no longer matches and is
    // ignored. A null URL clears the tag and loads nothing.
    imageView.setTag(imageUrl);
    if (imageUrl != null) {
      if (!StringUtils.isEmpty(imageUrl)) {
        try {
          ImageLoader.getInstance().loadImage(imageUrl, new ImageLoaderListener(imageView, imageUrl));
        } catch (Exception exp) {
          Log.d(TAG, "GridViewPhotoAdapter exception:" + exp.toString());
        }
      } else {
        Log.d(TAG, "thumbnail url is null");
      }
    }

    return imageView;
  }

  class ImageLoaderListener extends SimpleImageLoadingListener {
    ImageView imgView;
    String url;

    ImageLoaderListener(ImageView imgView, String url) {

      this.imgView = imgView;
      this.url = url;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      if (loadedImage != null && url.equals(imgView.getTag())) {

        imgView.setImageBitmap(loadedImage);
      }

    }
  };
}
