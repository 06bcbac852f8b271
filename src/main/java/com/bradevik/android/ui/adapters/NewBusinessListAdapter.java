/*
 * Builds the rows of a business search result list. Each row inflates one layout that holds both a
 * regular listing section and an ad section, and each bind shows one section and sets the other to
 * GONE. getView reuses rows through a ViewHolder stored as the view's tag and loads the row image
 * either from the listing's own URL or from numbered placeholder files picked by setImagePieces.
 * It also wires the phone and call-to-action buttons. Phone taps go to the callback given to
 * setCallBack. setIsDeals changes how deals and slogans appear on later binds. updateAdMob builds
 * an AdMob request from the stored location and reveals the AdView only once an ad has loaded.
 */
package com.bradevik.android.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.bradevik.android.R;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.ImagePiece;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.util.SDUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessListActionBar;
import com.bradevik.android.util.StringUtils;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class NewBusinessListAdapter extends BaseGroupAdapter<BusinessListing> {

	@SuppressWarnings("unused")
	private static final String TAG = "BusinessListAdapter";
	/**
	 * Set once from the constructor's callingContext argument.
	 */
	private String currContext;
	/**
	 * Receives every phone tap from both row sections. The click handlers use it without a null
	 * check, so setCallBack must run before any phone button can be tapped.
	 */
	private PhonenumberOKFeature listener;
	/**
	 * False by default. When true, rows list each deal title and hide the slogan and deal-count
	 * badge, and phone taps are tracked through the deals tracking call.
	 */
	private boolean isDeals = false;
	private int imgFlag = 0;
	private int oldPos = 0;
	/**
	 * Only the size of this list is read. It sets how many numbered placeholder files the rows
	 * cycle through when a listing has no image of its own.
	 */
	private List<ImagePiece> imgPieces;
	/**
	 * Name of the subdirectory under SDUtils.BRADEVIK_CACHE_PIC_PATH that holds the numbered
	 * placeholder files.
	 */
	private String dicName;
	/**
	 * Instance field initializers run after super(context) returns, so getContext() already holds
	 * the adapter's context when these fonts are loaded from assets.
	 */
	private Typeface mArialNarrowTf = Typeface.createFromAsset(getContext().getAssets(), "fonts/arial_narrow_bold.ttf");
    private Typeface mArialNarrowBoldTf = Typeface.createFromAsset(getContext().getAssets(),"fonts/montserrat_bold.otf");
    
    private DisplayImageOptions option;

	public NewBusinessListAdapter(Context context, String callingContext) {
		super(context);
		this.currContext = callingContext;
		// Caching in memory and on disk keeps rows that scroll back into view from fetching their
		// image again. SimpleBitmapDisplayer sets the bitmap with no animation.
		option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
	}

	/**
	 * Stores the placeholder source for rows that have no image. This method does not refresh rows
	 * by itself, so rows already on screen keep their old placeholder until they are bound again.
	 */
	public void setImagePieces(List<ImagePiece> pieces, String dic) {
		this.imgPieces = pieces;
		this.dicName = dic;

	}

	/**
	 * Holds every child view found once at inflation, so that binding a recycled row needs no
	 * findViewById calls. Fields starting with ad_ mirror the listing fields inside the ad section
	 * of the same layout.
	 */
	private static class ViewHolder {

		LinearLayout stars, reviewWrapper, dealView;
		TextView reviewCount, distance, tvwPhone, address, slogan, tvwBookApp, holidayText, tvwPositiveReview, tvwNegativeReview, desc;
		TextView hourdesc, name, dealTxt;

		ImageView img2, hourIcon, dealImage, ivImg, ad_ivImg, ad_img3;

		RelativeLayout hour_wrapper, rltTopPositiveReview, rltTopNegativeReview, ad_rltTopPositiveReview, ad_rltTopNegativeReview,
				deals, business_list_item, ad_layout, banner_ad_layout, btnPhone, btnBookApp, ad_btnPhone,
				ad_btnBookApp;

		RelativeLayout ad_hour_wrapper;

		// Business Action Bar
		BusinessListActionBar business_action_bar, ad_business_action_bar;

		// AdMob
		AdView adView;

		TextView ad_tvwPhone, ad_tvwBookApp, ad_distance, ad_name, ad_address,
				ad_tvwPositiveReview, ad_tvwNegativeReview, ad_slogan, ad_desc, ad_holidayText, ad_hourdesc;

		ImageView ad_hourIcon;
		
		LinearLayout hour_details, ad_hour_details;

	}

	/**
	 * Returns a row for the item at position, recycling view when it already carries a ViewHolder.
	 * Every bind sets both the visibility and the content of each field it touches, because a
	 * recycled view still shows whatever the previous item left in it.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup group) {


		final ViewHolder holder;

		// A recycled view whose tag is not a ViewHolder is not reused. A fresh row is inflated in
		// its place.
		if ((view == null) || !(view.getTag() instanceof ViewHolder)) {
			// With a null parent, the layout parameters declared on the XML root are not applied
			// against the list when the view is inflated.
			view = getInflater().inflate(R.layout.business_new_list_item, null);

			holder = new ViewHolder();
			holder.business_list_item = (RelativeLayout) view.findViewById(R.id.business_list_item);
			holder.ivImg = (ImageView) view.findViewById(R.id.ivImg);
			holder.stars = (LinearLayout) view.findViewById(R.id.stars);
			holder.reviewWrapper = (LinearLayout) view.findViewById(R.id.review_wrapper);
			holder.reviewCount = (TextView) view.findViewById(R.id.review_count);

			holder.distance = (TextView) view.findViewById(R.id.distance);

			holder.name = (TextView) view.findViewById(R.id.name);

			holder.address = (TextView) view.findViewById(R.id.address);

			holder.hour_wrapper = (RelativeLayout) view.findViewById(R.id.hour_wrapper);

			holder.hourIcon = (ImageView) view.findViewById(R.id.hourIcon);
			holder.hourdesc = (TextView) view.findViewById(R.id.hourdesc);
			holder.holidayText = (TextView) view.findViewById(R.id.holidayText);
			holder.hour_details = (LinearLayout) view.findViewById(R.id.hour_details);
			

			// IYP details

			holder.btnPhone = (RelativeLayout) view.findViewById(R.id.btnPhone);

			holder.tvwPhone = (TextView) view.findViewById(R.id.tvwPhone);

			holder.btnBookApp = (RelativeLayout) view.findViewById(R.id.btnBookApp);
			holder.img2 = (ImageView) view.findViewById(R.id.img2);
			holder.tvwBookApp = (TextView) view.findViewById(R.id.tvwBookApp);

			holder.slogan = (TextView) view.findViewById(R.id.slogan);
			holder.desc = (TextView) view.findViewById(R.id.desc);

			// Reviews
			holder.rltTopPositiveReview = (RelativeLayout) view.findViewById(R.id.rltTopPositiveReview);
			holder.tvwPositiveReview = (TextView) view.findViewById(R.id.tvwPositiveReview);
			holder.rltTopNegativeReview = (RelativeLayout) view.findViewById(R.id.rltTopNegativeReview);
			holder.tvwNegativeReview = (TextView) view.findViewById(R.id.tvwNegativeReview);

			// Business Action Bar
			holder.business_action_bar = (BusinessListActionBar) view.findViewById(R.id.business_action_bar);

			holder.deals = (RelativeLayout) view.findViewById(R.id.deal_layout);
			holder.dealTxt = (TextView) view.findViewById(R.id.deal_txt);
			holder.dealImage = (ImageView) view.findViewById(R.id.deal_img);
			holder.dealView = (LinearLayout) view.findViewById(R.id.deal_view);

			// AD containers
			holder.ad_layout = (RelativeLayout) view.findViewById(R.id.ad_layout);
			holder.banner_ad_layout = (RelativeLayout) view.findViewById(R.id.banner_ad_layout);
			holder.ad_ivImg =  (ImageView) view.findViewById(R.id.ad_ivImg);
			holder.ad_distance = (TextView) view.findViewById(R.id.ad_distance);
			holder.ad_name = (TextView) view.findViewById(R.id.ad_name);
			holder.ad_address = (TextView) view.findViewById(R.id.ad_address);
			holder.ad_hour_wrapper = (RelativeLayout) view.findViewById(R.id.ad_hour_wrapper);
			holder.ad_hourIcon = (ImageView) view.findViewById(R.id.ad_hourIcon);
			holder.ad_hourdesc = (TextView) view.findViewById(R.id.ad_hourdesc);
			holder.ad_holidayText = (TextView) view.findViewById(R.id.ad_holidayText);
			holder.ad_hour_details = (LinearLayout) view.findViewById(R.id.ad_hour_details);

			holder.ad_btnPhone = (RelativeLayout) view.findViewById(R.id.ad_btnPhone);
			holder.ad_tvwPhone = (TextView) view.findViewById(R.id.ad_tvwPhone);
			holder.ad_btnBookApp = (RelativeLayout) view.findViewById(R.id.ad_btnBookApp);
			holder.ad_img3 = (ImageView) view.findViewById(R.id.ad_img3);
			holder.ad_tvwBookApp = (TextView) view.findViewById(R.id.ad_tvwBookApp);
			holder.ad_slogan = (TextView) view.findViewById(R.id.ad_slogan);
			holder.ad_desc = (TextView) view.findViewById(R.id.ad_desc);
			holder.ad_rltTopPositiveReview = (RelativeLayout) view.findViewById(R.id.ad_rltTopPositiveReview);
			holder.ad_tvwPositiveReview = (TextView) view.findViewById(R.id.ad_tvwPositiveReview);
			holder.ad_rltTopNegativeReview = (RelativeLayout) view.findViewById(R.id.ad_rltTopNegativeReview);
			holder.ad_tvwNegativeReview = (TextView) view.findViewById(R.id.ad_tvwNegativeReview);
			// Business Action Bar
			holder.ad_business_action_bar = (BusinessListActionBar) view.findViewById(R.id.ad_business_action_bar);
			holder.adView = (AdView) view.findViewById(R.id.adView);

			// Colors are applied only when a row is first inflated. A recycled row keeps the
			// colors chosen when it was created, even if LIGHTER_SETTINGS has changed since then.
			if (BradevikPreferences.LIGHTER_SETTINGS) {

				view.setBackgroundResource(R.drawable.bkgrnd_lighter_listing);

				// MAIN ITEM

				holder.address.setTextColor(Color.BLACK);

				// Hex color ints are ARGB. The leading ff makes these colors fully opaque.
				holder.slogan.setTextColor(0xff38465f);
				holder.reviewCount.setTextColor((0xff585858));
				holder.desc.setTextColor(0xff727e92);
				holder.dealImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_deals_listingsb13light));

				holder.dealTxt.setTextColor(Color.BLACK);

				// Review

				holder.tvwPositiveReview.setTextColor(0xff727e92);
				holder.tvwNegativeReview.setTextColor(0xff727e92);

				// AD view
				holder.ad_address.setTextColor(Color.BLACK);
				holder.ad_slogan.setTextColor(0xff38465f);
				holder.ad_desc.setTextColor(0xff727e92);

				holder.ad_tvwPositiveReview.setTextColor(0xff727e92);
				holder.ad_tvwNegativeReview.setTextColor(0xff727e92);

			}

			// Storing the holder as the tag is what lets the check above recognize this view as
			// reusable later.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// When the item is null, nothing below runs and the view is returned showing the previous
		// item's content.
		final BusinessListing item = getItem(position);

		if (item != null) {

			// A null or empty isListAd marks a regular listing. Any other value switches to the ad
			// section, and only the value spAd fills that section in with listing details.
			if (TextUtils.isEmpty(item.isListAd)) {

				holder.business_list_item.setVisibility(View.VISIBLE);
				holder.ad_layout.setVisibility(View.GONE);

				if(!TextUtils.isEmpty(item.lrpUGCImage)){
					// Clearing the bitmap first keeps a recycled row from briefly showing the
					// image of the item it held before.
					holder.ivImg.setImageBitmap(null);
					ImageLoader.getInstance().displayImage(item.lrpUGCImage, holder.ivImg,option);
				}else{
					// Cancelling any pending load for this ImageView stops a slow download started
					// for a previous item from landing on this row after its placeholder is set.
					ImageLoader.getInstance().cancelDisplayTask(holder.ivImg);
					holder.ivImg.setImageBitmap(null);
					// No listing image: cycle through the cached placeholder pieces by position
					if ((imgPieces != null) && (imgPieces.size() > 0)) {
						Log.e("sdddddd=======>  ", imgFlag + "   position======> " + position);
						ImageLoader.getInstance().displayImage("file://" + SDUtils.BRADEVIK_CACHE_PIC_PATH + dicName + "/" + String.valueOf(position % imgPieces.size()) + ".png",
								holder.ivImg,option);
					}
				}
				
				holder.ivImg.setVisibility(View.VISIBLE);

					// With review data, the stars and count come from mRating and mApproxCount.
					// Without it, -1 is passed for both, and the helpers render that case.
					if (item.userReviews != null) {
						ViewUtils.setBusinessProfile(false);
						ViewUtils.ratingsHelper(getContext().getApplicationContext(), holder.stars, item.userReviews.mRating, false);
						ViewUtils.reviewCountHelper(getContext().getApplicationContext(), holder.reviewCount, item.userReviews.mApproxCount, false);
					} else {
						ViewUtils.ratingsHelper(getContext().getApplicationContext(), holder.stars, -1, false);
						ViewUtils.reviewCountHelper(getContext().getApplicationContext(), holder.reviewCount, -1, false);
					}


				// A distance of zero or less shows empty text rather than hiding the view. The
				// text is still cleared, so a recycled row does not keep the previous item's
				// distance.
				if (item.distance > 0) {
					holder.distance.setText(item.distance + " mi");
				} else {
					holder.distance.setText("");
				}

				if (!TextUtils.isEmpty(item.name)) {
					holder.name.setVisibility(View.VISIBLE);
					holder.name.setText(item.name);
					Log.e( "BusinessListAdapter", "item.isFFListing=" + item.isFFListing);
					// The fake-bold flag is set on the TextView's own Paint, which is reused with
					// the view. That is why the else branch must turn it off again.
					if (item.isFFListing) {
					    holder.name.getPaint().setFakeBoldText(true);
					} else {
					    holder.name.getPaint().setFakeBoldText(false);
					}
				} else {
					holder.name.setVisibility(View.GONE);
				}

				// IYP action
				if ((item.contact != null) && !TextUtils.isEmpty(item.contact.trackPhone)) {
					// A tracked phone number takes priority over the plain contact phone. The two
					// branches differ only in which number they show and dial.
					final String phone = item.contact.trackPhone;
					holder.btnPhone.setVisibility(View.VISIBLE);
					// The button stays visible even when calling is not available. Only its
					// enabled state follows CALLING_AVAILABLE.
					holder.btnPhone.setEnabled(BradevikApplication.CALLING_AVAILABLE);
					if (BradevikPreferences.LIGHTER_SETTINGS) {
					}
					holder.tvwPhone.setText(StringUtils.formatPhone(phone));

					// A new listener is set on every bind, replacing the old one, so a recycled
					// row dials the number of the item it now shows. It captures the final
					// position and item from this call.
					holder.btnPhone.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The listener learns the row index and that the call started in the
							// app before callPhoneNumber runs. Tracking happens on every tap, but
							// callPhoneNumber is reached only when phoneClickUrl has a non-empty
							// value; otherwise the tap is tracked and nothing is dialed.
							listener.setIndex(position);
							listener.setCallGeneratedFromApp(true);
							if (isDeals) {
								TrackingHelper.trackDealsSearchPhoneClick(item.advertiser, item.lid, 0, item.address);
							} else {
								TrackingHelper.trackSearchPhoneClick(item);
							}
							if ((item != null) && (item.phoneClickUrl != null) && !TextUtils.isEmpty(item.phoneClickUrl.getValue())) {
								listener.callPhoneNumber(phone, item.phoneClickUrl.getValue());
							}
						}
					});
				} else if ((item.contact != null) && !TextUtils.isEmpty(item.contact.phone)) {
					// Fallback when no tracked number exists. The click behavior is the same as in
					// the branch above.
					final String phone = item.contact.phone;
					holder.btnPhone.setVisibility(View.VISIBLE);
					holder.btnPhone.setEnabled(BradevikApplication.CALLING_AVAILABLE);
					if (BradevikPreferences.LIGHTER_SETTINGS) {
					}
					holder.tvwPhone.setText(StringUtils.formatPhone(phone));
					holder.btnPhone.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.setIndex(position);
							listener.setCallGeneratedFromApp(true);
							if (isDeals) {
								TrackingHelper.trackDealsSearchPhoneClick(item.advertiser, item.lid, 0, item.address);
							} else {
								TrackingHelper.trackSearchPhoneClick(item);
							}
							if ((item != null) && (item.phoneClickUrl != null) && !TextUtils.isEmpty(item.phoneClickUrl.getValue())) {
								listener.callPhoneNumber(phone, item.phoneClickUrl.getValue());
							}

						}
					});
				} else {
					holder.btnPhone.setVisibility(View.GONE);
				}

				// The button appears only when the call-to-action has both a name and a value. The
				// name becomes the label and selects the icon, and the value is the URL opened on
				// tap.
				if ((item.callToAction != null) && !StringUtils.isEmpty(item.callToAction.getName())
						&& !StringUtils.isEmpty(item.callToAction.getValue())) {
					Log.d( "BusinessListAdapter", "call to action name:" + item.callToAction.getName());
					holder.btnBookApp.setVisibility(View.VISIBLE);
					holder.tvwBookApp.setText(item.callToAction.getName());
					updateSingleIYPImage(item.callToAction.getName(), holder.img2);
					holder.btnBookApp.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if ((item != null) && (item.callToAction != null) && !TextUtils.isEmpty(item.callToAction.getValue())) {
								// Re-checks the value at tap time and hands it to
								// openUrlInBrowser.
								openUrlInBrowser(item.callToAction.getValue());
							}
						}
					});
				} else {
					holder.btnBookApp.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(item.fastFactsDescription)) {
					holder.desc.setVisibility(View.VISIBLE);
					holder.desc.setText(item.fastFactsDescription);
				} else {
					holder.desc.setVisibility(View.GONE);
				}

				if (item.address != null) {
					holder.address.setVisibility(View.VISIBLE);
					// The address text comes from toStringwozip on the item's Address.
					holder.address.setText(item.address.toStringwozip());
				} else {
					holder.address.setVisibility(View.GONE);
				}

				// Outside deals mode, a single badge shows the deal count. getQuantityString picks
				// the plural form for the count under the current locale's rules, and
				// String.format then inserts the number, so 1 and 3 deals can use different
				// wording.
				if (!isDeals) {
					if ((item.deals != null) && (item.deals.size() > 0)) {
						holder.deals.setVisibility(View.VISIBLE);
						String dealStr = getContext().getResources().getQuantityString(R.plurals.deals_count_msg, item.deals.size());
						holder.dealTxt.setText(String.format(dealStr, item.deals.size()));
					} else {
						holder.deals.setVisibility(View.GONE);
					}


					if (!TextUtils.isEmpty(item.slogan)) {
						holder.slogan.setVisibility(View.VISIBLE);
						holder.slogan.setText(item.slogan);
					} else {
						holder.slogan.setVisibility(View.GONE);
					}

					// The per-deal title list belongs only to deals mode, so it is hidden here in
					// case this recycled row last showed it.
					holder.dealView.setVisibility(View.GONE);
				} else {
					// Deals
					holder.deals.setVisibility(View.GONE);
					holder.slogan.setVisibility(View.GONE);

					// The container is reused with the row, so old titles must be removed first.
					// Without this, each bind would append another full copy of the deal list.
					holder.dealView.removeAllViews();
					if ((item.deals != null) && (item.deals.size() > 0)) {
						for (int i = 0; i < item.deals.size(); i++) {
							// One deal_title row is inflated per deal on every bind, with a null
							// parent, then added to the container.
							View v = getInflater().inflate(R.layout.deal_title, null);
							TextView dealView = (TextView) v.findViewById(R.id.deal_txt);
							String dealTxt = item.deals.get(i).title;

							if (BradevikPreferences.LIGHTER_SETTINGS) {
								TextView bulletView = (TextView) v.findViewById(R.id.bullet);
								bulletView.setTextColor(0xff6ba900);
								dealView.setTextColor(0xff6ba900);

							}

							dealView.setText(dealTxt);
							holder.dealView.addView(v);
						}
						holder.dealView.setVisibility(View.VISIBLE);
					} else {
						holder.dealView.setVisibility(View.GONE);
					}
				}

				// Each review snippet is shown only when its text is non-empty. Missing review
				// data hides both snippets.
				if (item.userReviews != null) {

					if (!TextUtils.isEmpty(item.userReviews.topPositiveReview)) {
						holder.rltTopPositiveReview.setVisibility(View.VISIBLE);
						holder.tvwPositiveReview.setText(item.userReviews.topPositiveReview);
					} else {
						holder.rltTopPositiveReview.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(item.userReviews.topNegativeReview)) {
						holder.rltTopNegativeReview.setVisibility(View.VISIBLE);
						holder.tvwNegativeReview.setText(item.userReviews.topNegativeReview);
					} else {
						holder.rltTopNegativeReview.setVisibility(View.GONE);
					}
				} else {
					holder.rltTopPositiveReview.setVisibility(View.GONE);
					holder.rltTopNegativeReview.setVisibility(View.GONE);
				}
				// The action bar is hidden on every listing bind.
				holder.business_action_bar.setVisibility(View.GONE);
				
			} else {

				// Ad rows show the ad section and hide the listing section of the same reused
				// view.
				holder.business_list_item.setVisibility(View.GONE);
				holder.ad_layout.setVisibility(View.VISIBLE);

				// Image handling matches the listing branch, including the position-based
				// placeholder, but targets ad_ivImg.
				if(!TextUtils.isEmpty(item.lrpUGCImage)){
					holder.ad_ivImg.setImageBitmap(null);
					ImageLoader.getInstance().displayImage(item.lrpUGCImage, holder.ad_ivImg,option);
				}else{
					ImageLoader.getInstance().cancelDisplayTask(holder.ad_ivImg);
					holder.ad_ivImg.setImageBitmap(null);
					if ((imgPieces != null) && (imgPieces.size() > 0)) {
						Log.e("sdddddd=======>  ", imgFlag + "   position======> " + position);
						ImageLoader.getInstance().displayImage("file://" + SDUtils.BRADEVIK_CACHE_PIC_PATH + dicName + "/" + String.valueOf(position % imgPieces.size()) + ".png",
								holder.ad_ivImg,option);
					}
				}
				holder.ad_ivImg.setVisibility(View.VISIBLE);
				// Every ad field is cleared or hidden before the spAd check. Ad rows with any
				// other isListAd value therefore show only the image, and the spAd branch below
				// only has to turn fields on.
				holder.ad_distance.setText("");
				holder.ad_name.setVisibility(View.GONE);
				holder.ad_btnPhone.setVisibility(View.GONE);
				holder.ad_btnBookApp.setVisibility(View.GONE);
				holder.ad_address.setVisibility(View.GONE);
				holder.ad_desc.setVisibility(View.GONE);
				holder.ad_slogan.setVisibility(View.GONE);
				holder.ad_rltTopPositiveReview.setVisibility(View.GONE);
				holder.ad_rltTopNegativeReview.setVisibility(View.GONE);
				
				if (!TextUtils.isEmpty(item.isListAd) && item.isListAd.equalsIgnoreCase("spAd")) {

					// The banner container is shown but the AdView inside it stays hidden on every
					// bind here.
					holder.banner_ad_layout.setVisibility(View.VISIBLE);

					
					holder.adView.setVisibility(View.GONE);
					@SuppressWarnings("unused")
					Resources resources = getContext().getResources();
					

					// No else branch is needed because ad_distance was already cleared above.
					if (item.distance > 0) {
						holder.ad_distance.setText(item.distance + " mi");
					}

					if (!TextUtils.isEmpty(item.name)) {
						holder.ad_name.setVisibility(View.VISIBLE);
						holder.ad_name.setText(item.name);
						Log.e("BusinessListAdapter", "item.isFFListing=" + item.isFFListing);
						if (item.isFFListing) {
							holder.ad_name.getPaint().setFakeBoldText(true);
						} else {
							holder.ad_name.getPaint().setFakeBoldText(false);
						}
					} else {
						holder.ad_name.setVisibility(View.GONE);
					}

					
					// Same tracked-then-plain phone choice and click behavior as the listing
					// section, applied to the ad_ views.
					if ((item.contact != null) && !TextUtils.isEmpty(item.contact.trackPhone)) {
						final String phone = item.contact.trackPhone;
						holder.ad_btnPhone.setVisibility(View.VISIBLE);
						holder.ad_btnPhone.setEnabled(BradevikApplication.CALLING_AVAILABLE);
						if (BradevikPreferences.LIGHTER_SETTINGS) {
						}
						holder.ad_tvwPhone.setText(StringUtils.formatPhone(phone));
						holder.ad_btnPhone.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								listener.setIndex(position);
								listener.setCallGeneratedFromApp(true);
								if (isDeals) {
									TrackingHelper.trackDealsSearchPhoneClick(item.advertiser, item.lid, 0, item.address);
								} else {
									TrackingHelper.trackSearchPhoneClick(item);
								}
								if ((item != null) && (item.phoneClickUrl != null) && !TextUtils.isEmpty(item.phoneClickUrl.getValue())) {
									listener.callPhoneNumber(phone, item.phoneClickUrl.getValue());
								}
							}
						});

					} else if ((item.contact != null) && !TextUtils.isEmpty(item.contact.phone)) {
						final String phone = item.contact.phone;
						holder.ad_btnPhone.setVisibility(View.VISIBLE);
						holder.ad_btnPhone.setEnabled(BradevikApplication.CALLING_AVAILABLE);
						if (BradevikPreferences.LIGHTER_SETTINGS) {
						}
						holder.ad_tvwPhone.setText(StringUtils.formatPhone(phone));
						holder.ad_btnPhone.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								listener.setIndex(position);
								listener.setCallGeneratedFromApp(true);
								if (isDeals) {
									TrackingHelper.trackDealsSearchPhoneClick(item.advertiser, item.lid, 0, item.address);
								} else {
									TrackingHelper.trackSearchPhoneClick(item);
								}
								if ((item != null) && (item.phoneClickUrl != null) && !TextUtils.isEmpty(item.phoneClickUrl.getValue())) {
									listener.callPhoneNumber(phone, item.phoneClickUrl.getValue());
								}
							}
						});
					} else {
						holder.ad_btnPhone.setVisibility(View.GONE);
					}

					// Same rule as the listing section: the name and value must both be non-empty,
					// and the name selects the icon shown in ad_img3.
					if ((item.callToAction != null) && !StringUtils.isEmpty(item.callToAction.getName())
							&& !StringUtils.isEmpty(item.callToAction.getValue())) {
						Log.d( "BusinessListAdapter", "call to action name:" + item.callToAction.getName());
						holder.ad_btnBookApp.setVisibility(View.VISIBLE);
						holder.ad_tvwBookApp.setText(item.callToAction.getName());
						updateSingleIYPImage(item.callToAction.getName(), holder.ad_img3);
						holder.ad_btnBookApp.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if ((item != null) && (item.callToAction != null) && !TextUtils.isEmpty(item.callToAction.getValue())) {
									openUrlInBrowser(item.callToAction.getValue());
								}
							}
						});
					} else {
						holder.ad_btnBookApp.setVisibility(View.GONE);
					}

					if (item.address != null) {
						holder.ad_address.setVisibility(View.VISIBLE);
						holder.ad_address.setText(item.address.toStringwozip());
					} else {
						holder.ad_address.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(item.fastFactsDescription)) {
						holder.ad_desc.setVisibility(View.VISIBLE);
						holder.ad_desc.setText(item.fastFactsDescription);
					} else {
						holder.ad_desc.setVisibility(View.GONE);
					}

					
					// In deals mode the ad slogan is hidden. Unlike the listing section, ad rows
					// never show deal counts or deal titles.
					if (!isDeals) {

						if (!TextUtils.isEmpty(item.slogan)) {
							holder.ad_slogan.setVisibility(View.VISIBLE);
							holder.ad_slogan.setText(item.slogan);
						} else {
							holder.ad_slogan.setVisibility(View.GONE);
						}
					} else {

						holder.ad_slogan.setVisibility(View.GONE);
					}

					if (item.userReviews != null) {

						if (!TextUtils.isEmpty(item.userReviews.topPositiveReview)) {
							holder.ad_rltTopPositiveReview.setVisibility(View.VISIBLE);
							holder.ad_tvwPositiveReview.setText(item.userReviews.topPositiveReview);
						} else {
							holder.ad_rltTopPositiveReview.setVisibility(View.GONE);
						}

						if (!TextUtils.isEmpty(item.userReviews.topNegativeReview)) {
							holder.ad_rltTopNegativeReview.setVisibility(View.VISIBLE);
							holder.ad_tvwNegativeReview.setText(item.userReviews.topNegativeReview);
						} else {
							holder.ad_rltTopNegativeReview.setVisibility(View.GONE);
						}
					} else {
						holder.ad_rltTopPositiveReview.setVisibility(View.GONE);
						holder.ad_rltTopNegativeReview.setVisibility(View.GONE);
					}
					// The ad action bar is hidden on every spAd bind, matching the listing
					// section.
					holder.ad_business_action_bar.setVisibility(View.GONE);
					
				}
			}
		}
		
		return view;
	}

	// -------------------------
	// UTILITY FUNCTIONS
	// -------------------------

	private void openUrlInBrowser(String url) {
		// Uri.parse does not validate the string. FLAG_ACTIVITY_NEW_TASK lets startActivity run
		// from a Context that is not an Activity. If no installed app can handle the URI,
		// startActivity throws ActivityNotFoundException.
		Uri uriUrl = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Maps a call-to-action label to an icon. Spaces are removed first, then the whole string is
	 * compared without regard to case. For example, "Photos" matches the photo(s?) pattern, while
	 * "Our Photos" becomes "OurPhotos", matches nothing, and leaves the icon INVISIBLE. The order
	 * of the checks matters only where patterns overlap. name must be non-null; the callers pass
	 * it only after checking it is non-empty.
	 */
	private void updateSingleIYPImage(String name, ImageView imageView) {
		name = name.replace(" ", "");
		int imageResID = 0;
		if (name.equalsIgnoreCase("appointment")) {
			imageResID = R.drawable.scheduleappointment;
		} else if (name.equalsIgnoreCase("tickets")) {
			imageResID = R.drawable.iyptickets;
		} else if (name.equalsIgnoreCase("catalog")) {
			imageResID = R.drawable.catalog;
		} else if (name.equalsIgnoreCase("availability")) {
			imageResID = R.drawable.checkavailability;
		} else if (name.equalsIgnoreCase("contact")) {
			imageResID = R.drawable.contactus;
		} else if (name.equalsIgnoreCase("coupons")) {
			imageResID = R.drawable.offers;
		} else if (name.equalsIgnoreCase("testimonials") || name.matches("(?i)review(s?)")) {
			imageResID = R.drawable.testimonials;
		} else if (name.equalsIgnoreCase("enroll")) {
			imageResID = R.drawable.enroll;
		} else if (name.equalsIgnoreCase("quote")) {
			imageResID = R.drawable.getaquote;
		} else if (name.equalsIgnoreCase("staff")) {
			imageResID = R.drawable.meetourstaff;
		} else if (name.equalsIgnoreCase("menu")) {
			imageResID = R.drawable.menu;
		} else if (name.equalsIgnoreCase("order")) {
			imageResID = R.drawable.ordernow;
		} else if (name.matches("(?i)product(s?)")) {
			imageResID = R.drawable.products2;
		} else if (name.matches("(?i)service(s?)")) {
			imageResID = R.drawable.services2;
		} else if (name.matches("(?i)photo(s?)")) {
			imageResID = R.drawable.photos2;
		} else if (name.matches("(?i)reservation(s?)")) {
			imageResID = R.drawable.reservation;
		}

		// imageResID stays 0 when no label matched, and generated resource IDs are never 0.
		// INVISIBLE rather than GONE keeps the icon's space, so the button layout does not shift.
		if (imageResID > 0) {
			imageView.setImageResource(imageResID);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
			Log.d("BusinessListAdapter", "single iyp image not found");
		}
	}

	/**
	 * Builds and loads an ad request for query into the holder's AdView. A Location is built only
	 * when CURRENT_LOCATION exists and its toString is non-empty. That string is used as the
	 * Location's provider name, and each coordinate is set only when its string is non-empty, so a
	 * missing value stays 0. Double.valueOf throws NumberFormatException on text that is not a
	 * number. The city for the content URL falls back to REAL_LOCATION when CURRENT_LOCATION is
	 * null.
	 */
	private void updateAdMob(final ViewHolder holder, String query) {

		Location location = null;
		String currentCity = null;
		if ((BradevikPreferences.CURRENT_LOCATION != null)
				&& !StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.toString())) {
			location = new Location(BradevikPreferences.CURRENT_LOCATION.toString());
			if (!StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.latitude)) {
				location.setLatitude(Double.valueOf(BradevikPreferences.CURRENT_LOCATION.latitude));
			}
			if (!StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.longitude)) {
				location.setLongitude(Double.valueOf(BradevikPreferences.CURRENT_LOCATION.longitude));
			}
		}

		Address addr = null;
		if (BradevikPreferences.CURRENT_LOCATION != null) {
			addr = BradevikPreferences.CURRENT_LOCATION;
		} else {
			addr = BradevikPreferences.REAL_LOCATION;
		}

		if (addr != null) {
			// For city "Dallas" and state "TX" this gives "Dallas,TX", which is appended as
			// "&location=Dallas%2CTX". With no address the location parameter is left out.
			currentCity = addr.city + "," + addr.state;
		}
		// Uri.encode percent-encodes the query and the city, so spaces and commas cannot break the
		// URL's parameters.
		String contentUrl = "https://m.bradevik.com/search?query=" + Uri.encode(query) + "&src=wap"
				+ ((currentCity != null) ? "&location=" + Uri.encode(currentCity) : "");

		AdRequest adRequest = null;
		// setLocation is added only when coordinates were built. Otherwise the request carries
		// just the keyword and the content URL.
		if (location != null) {
			adRequest = new AdRequest.Builder().addKeyword(query).setLocation(location).setContentUrl(contentUrl)
					.build();
		} else {
			adRequest = new AdRequest.Builder().addKeyword(query).setContentUrl(contentUrl).build();
		}

		// Both orientations load the ad, hide the view, and reveal it in onAdLoaded, so an empty
		// or failed request never shows a blank banner. Landscape also pins the AdView to its
		// parent's bottom. That cast assumes the AdView's parent is a RelativeLayout.
		if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			holder.adView.loadAd(adRequest);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.adView.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			holder.adView.setLayoutParams(params);
			holder.adView.setVisibility(View.GONE);
			holder.adView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					holder.adView.setVisibility(View.VISIBLE);
				}
			});
		} else {
			Log.d("BusinessListAdapter", "showing admob");
			holder.adView.loadAd(adRequest);
			holder.adView.setVisibility(View.GONE);
			holder.adView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					Log.d("BusinessListAdapter", "making adMobView visible");
					holder.adView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Callback the hosting screen implements. setIndex receives the adapter position of the tapped
	 * row, and callPhoneNumber receives the number as stored on the listing together with the
	 * phoneClickUrl value.
	 */
	public interface PhonenumberOKFeature {
		void setIndex(int position);

		void gotoReviewSection(BusinessListing item);

		void setCallGeneratedFromApp(boolean isCallGeneratedFromApp);

		void callPhoneNumber(String tollFreeNo, String url);
	}

	/**
	 * Affects only rows bound after the call. This method does not rebind rows already on screen.
	 */
	public void setIsDeals(boolean isDeals) {
		this.isDeals = isDeals;
	}

	/**
	 * Must be set before any phone button is tapped, because the click handlers call the listener
	 * without a null check.
	 */
	public void setCallBack(PhonenumberOKFeature listener) {
		this.listener = listener;
	}

}
