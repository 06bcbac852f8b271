/*
 * Shows one product from a Yext listing on a detail screen built on YextItemBaseActivity. The
 * product comes either from mCurrItem in the base class or from the "product" parcelable read in
 * onNewIntent. initUI binds the views inside product_detail_layout and then calls updateUI, which
 * fills in the name, type, description, first photo, option prices, Photos and Videos rows, and a
 * "When" line built from the event start and end. Event strings are split at their first "T" by
 * getDateNTime. The main photo is fetched asynchronously through ImageLoader, and its listener
 * sizes the image view once the bitmap arrives.
 */
package com.bradevik.android.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradevik.android.R;
import com.bradevik.android.model.YextItem;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class YextProductDetailActivity extends YextItemBaseActivity {
    private static String TAG = YextProductDetailActivity.class.getSimpleName();

    private View productDetailParentView;
    private ImageView productImage;
    private TextView productName;
    private TextView productId;
    private TextView productPrice;
    private TextView productDesc;
    private LinearLayout detailPricing;
    private LinearLayout productDetail;
    /**
     * The product being shown. onNewIntent sets it from the intent extra, updateUI replaces it
     * with mCurrItem when that is set, and the row click listeners read it at the moment they
     * fire.
     */
    private YextItem currProduct;
    private ArrayList<String> photoUrlList;

    @Override
    public void updateNavHeader() {
        // sign out button
        mNavBar.signOut.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        Log.d(TAG, "in product detail:" + (mBusinessListing == null));

        // Reads the extra from getIntent(), the intent that started the activity, not from the
        // intent parameter, and does not call the base implementation. When the "product" key is
        // absent, currProduct keeps its previous value.
        if ((getIntent() != null) && (getIntent().getExtras() != null)
                && getIntent().getExtras().containsKey("product")) {
            currProduct = getIntent().getParcelableExtra("product");

            Log.d(TAG, "currProduct is not null");
        } else {
            Log.d(TAG, "curr product is null");

        }

    }

    @Override
    public void updateUI() {
        Log.d(TAG, "mCurrItem is null:" + (mCurrItem == null));
        // mCurrItem, when set, takes precedence over the intent extra. If both are null, nothing
        // on screen is filled and only the log at the end runs.
        if (mCurrItem != null) {
            currProduct = mCurrItem;
        }
        if (currProduct != null) {
            // name
            if (!StringUtils.isEmpty(currProduct.name)) {
                productName.setText(currProduct.name);
            }

            // id
            if (!StringUtils.isEmpty(currProduct.id)) {
                productId.setText(currProduct.id);
            } else {
                productId.setVisibility(View.GONE);
            }

            // price
            if ((currProduct.cost != null) && !StringUtils.isEmpty(currProduct.cost.price)) {
                productPrice.setText("$" + currProduct.cost.price);
                productPrice.setTypeface(null, Typeface.BOLD);

            } else {
                productPrice.setVisibility(View.GONE);
            }
            Log.d(TAG, "cost is null:" + (currProduct.cost == null));
            // description
            if (!StringUtils.isEmpty(currProduct.desc)) {
                productDesc.setText(currProduct.desc);
            }
            // image
            if ((currProduct.photoUrlList != null) && (currProduct.photoUrlList.size() > 0)
                    && (!StringUtils.isEmpty(currProduct.photoUrlList.get(0)))) {
                Log.d(TAG, "image url:" + currProduct.photoUrlList.get(0));
                ImageLoader.getInstance().loadImage(currProduct.photoUrlList.get(0),
                        new ImageLoaderListener(productImage, currProduct.photoUrlList.get(0)));
            } else {
                Log.d(TAG, "photo url is null");

            }

            // price details
            if ((currProduct.cost != null) && (currProduct.cost.optionList != null)
                    && (currProduct.cost.optionList.size() > 0)) {
                // Cleared first so that a repeated updateUI call does not append a second set of
                // option cells.
                detailPricing.removeAllViews();
                for (int i = 0; i < currProduct.cost.optionList.size(); i++) {
                    View productSubItemCellView = getLayoutInflater().inflate(
                            R.layout.yext_menu_sub_item_cell, null);
                    TextView productSubItemCategory = (TextView) productSubItemCellView
                            .findViewById(R.id.product_sub_category);
                    TextView productSubItemPrice = (TextView) productSubItemCellView
                            .findViewById(R.id.product_sub_price);

                    // Each option gets its own cell. A cell whose option name or price is empty
                    // keeps whatever text the layout gives that field.
                    if (!StringUtils.isEmpty(currProduct.cost.optionList.get(i).name)) {
                        productSubItemCategory.setText(currProduct.cost.optionList.get(i).name);
                    }
                    if (!StringUtils.isEmpty(currProduct.cost.optionList.get(i).price)) {
                        productSubItemPrice.setText("$" + currProduct.cost.optionList.get(i).price);
                    }
                    detailPricing.addView(productSubItemCellView);
                }
            } else {
                detailPricing.setVisibility(View.GONE);
            }

            // Removes earlier Photos and Videos rows so that each updateUI call rebuilds them from
            // currProduct.
            productDetail.removeAllViews();
            // photos
            if ((currProduct.photoUrlList != null) && (currProduct.photoUrlList.size() > 1)) {
                View photoView = getLayoutInflater().inflate(R.layout.exapandable_group_layout,
                        null);
                ImageView photoImageView = (ImageView) photoView.findViewById(R.id.group_btn);
                TextView photoTitle = (TextView) photoView.findViewById(R.id.group_name);
                photoTitle.setText("Photos");
                photoImageView.setImageResource(R.drawable.arrow_blue_right);
                // Row height is a fixed 42dp, converted to pixels for the current screen density.
                ViewGroup.LayoutParams photoLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewUtils.dpToPx(42, getApplicationContext()));
                photoView.setLayoutParams(photoLayoutParams);
                photoView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View clickedView) {
                        // more pictures
                        Intent photoIntent = new Intent(YextProductDetailActivity.this,
                                GridViewImageActivity.class);
                        // Passes the whole URL list, including the first photo, to
                        // GridViewImageActivity under "yextPhoto", with "isYext" marking where the
                        // photos come from.
                        photoIntent.putExtra("isYext", true);
                        photoIntent.putStringArrayListExtra("yextPhoto",
                                currProduct.photoUrlList);
                        startActivity(photoIntent);

                    }

                });
                productDetail.addView(photoView);
            }

            // video
            if (!StringUtils.isEmpty(currProduct.videoUrl)) {
                View videoView = getLayoutInflater().inflate(R.layout.exapandable_group_layout,
                        null);
                ImageView videoImageView = (ImageView) videoView.findViewById(R.id.group_btn);
                TextView videoTitle = (TextView) videoView.findViewById(R.id.group_name);
                videoTitle.setText("Videos");
                videoImageView.setImageResource(R.drawable.arrow_blue_right);
                ViewGroup.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewUtils.dpToPx(42, getApplicationContext()));
                videoView.setLayoutParams(videoLayoutParams);
                videoView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View clickedView) {
                        // Opens the video URL with ACTION_VIEW, so the app that handles that URI
                        // chooses the player.
                        Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(currProduct.videoUrl));
                        startActivity(videoIntent);

                    }

                });
                productDetail.addView(videoView);
            }

            // The top separator is shown only when at least one Photos or Videos row was added.
            if (productDetail.getChildCount() > 0) {
                findViewById(R.id.group_separator_top).setVisibility(View.VISIBLE);
            }

            // productId ends up showing the product type, not its id, whenever a type is present.
            if (!StringUtils.isEmpty(currProduct.type)) {
                productId.setText(currProduct.type);
                productId.setVisibility(View.VISIBLE);
            } else {
                productId.setVisibility(View.GONE);
            }

            EventData start = null;
            EventData end = null;
            // Each event string is parsed only when present; otherwise start or end stays null.
            if (!StringUtils.isEmpty(currProduct.eventStart)) {
                start = getDateNTime(currProduct.eventStart);
            }

            if (!StringUtils.isEmpty(currProduct.eventEnd)) {
                end = getDateNTime(currProduct.eventEnd);
            }

            SpannableStringBuilder formattedDate = new SpannableStringBuilder();

            // "When" is added by whichever of start or end comes first. The text becomes
            // "When\n<start>", "When\n<end>" or "When\n<start> - <end>", each part a formatted day
            // followed by a formatted time.
            if ((start != null) && !StringUtils.isEmpty(start.eventTime)) {
                formattedDate.append("When\n");// bold
                formattedDate.append(StringUtils.getFormattedDate(start.eventDay));
                formattedDate.append(" " + StringUtils.getFormattedTime(start.eventTime));
            }

            if ((end != null) && !StringUtils.isEmpty(end.eventTime)) {
                if (formattedDate.length() > 0) {
                    formattedDate.append(" - ");
                } else {
                    formattedDate.append("When\n");// bold
                }
                formattedDate.append(StringUtils.getFormattedDate(end.eventDay));
                formattedDate.append(" " + StringUtils.getFormattedTime(end.eventTime));
            }

            // Any text added above starts with the five characters "When\n", so a length above 4
            // means a date was added. Span 0..4 makes "When" bold and white, and span 5..end,
            // after the newline, sets plain text in the description color.
            if (formattedDate.length() > 4) {
                formattedDate.setSpan(
                        new ForegroundColorSpan(getApplicationContext().getResources().getColor(
                                R.color.white)), 0, 4, 0);
                formattedDate.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                formattedDate.setSpan(
                        new ForegroundColorSpan(getApplicationContext().getResources().getColor(
                                R.color.menu_product_desc_color)), 5, formattedDate.length(), 0);
                formattedDate.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 5,
                        formattedDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The event text takes over productPrice, so the dollar price set earlier is no
                // longer shown here. With no event text, the view is hidden.
                productPrice.setText(formattedDate);
                productPrice.setVisibility(View.VISIBLE);
            } else {
                productPrice.setVisibility(View.GONE);
            }

        } else {
            Log.d(TAG, "curr product info is null");
        }
    }

    /**
     * Opens YextVideoActivity, which reads the "videoUrl" extra in its own onNewIntent. The Videos
     * row in updateUI uses ACTION_VIEW instead of this method.
     */
    private void startVideoActivity() {
        Intent intent = new Intent(this, YextVideoActivity.class);
        intent.putExtra("videoUrl", currProduct.videoUrl);
        startActivity(intent);
    }

    /**
     * Splits the string at its first "T": "dayTtime" gives eventDay "day" and eventTime "time".
     * With a trailing "T" only eventDay is set, and with no "T" both fields stay null.
     */
    private EventData getDateNTime(String dateStr) {

        String date = null;
        String time = null;
        int index = dateStr.indexOf("T");
        EventData timeInfo = new EventData();
        if (index != -1) {
            date = dateStr.substring(0, index);
            if (dateStr.length() > (index + 1)) {
                time = dateStr.substring((index + 1), dateStr.length());
            }
            timeInfo.eventDay = date;
            timeInfo.eventTime = time;

        }
        return timeInfo;
    }

    /**
     * Init UI.
     */
    @Override
    protected void initUI() {
        super.initUI();
        // updateUI is called last because it writes to every view field bound here; calling it
        // earlier would reach null fields.
        productDetailParentView = findViewById(R.id.product_detail_layout);
        productImage = (ImageView) productDetailParentView.findViewById(R.id.product_image);
        productName = (TextView) productDetailParentView.findViewById(R.id.product_name);
        productId = (TextView) productDetailParentView.findViewById(R.id.product_id);
        productPrice = (TextView) productDetailParentView.findViewById(R.id.product_price);
        productDesc = (TextView) productDetailParentView.findViewById(R.id.product_desc);
        detailPricing = (LinearLayout) productDetailParentView.findViewById(R.id.detail_pricing);
        productDetail = (LinearLayout) productDetailParentView.findViewById(R.id.product_detail);
        // This screen hides the base list and business header and shows the product layout in
        // their place.
        singleItemListView.setVisibility(View.GONE);
        productDetailParentView.setVisibility(View.VISIBLE);
        businessName.setVisibility(View.GONE);
        businessAddress.setVisibility(View.GONE);
        updateUI();
        Log.d(TAG, "businesslisting is null:" + (mBusinessListing == null));
    }

    /**
     * Holds the two halves produced by getDateNTime; either one may be null.
     */
    class EventData {
        String eventDay;
        String eventTime;
    }

    /**
     * Handles the main-photo load; the target view is captured when the listener is constructed.
     */
    class ImageLoaderListener extends SimpleImageLoadingListener {
        ImageView imgView;
        String url;

        ImageLoaderListener(ImageView imgView, String url) {
            this.imgView = imgView;
            this.url = url;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            // A null bitmap leaves the view untouched. Otherwise the height comes from
            // ViewUtils.getScreenheight given the bitmap's width and height, the width fills the
            // parent, and FIT_XY stretches the bitmap to that box.
            if (loadedImage != null) {
                imgView.setImageBitmap(loadedImage);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                imgView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams param = imgView.getLayoutParams();
                param.height = ViewUtils.getScreenheight(YextProductDetailActivity.this, loadedImage.getWidth(), loadedImage.getHeight());
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;

                Log.d(TAG, "image height:" + param.height + ",image width:" + param.width);
                imgView.setLayoutParams(param);
            }

        }

    }

}
