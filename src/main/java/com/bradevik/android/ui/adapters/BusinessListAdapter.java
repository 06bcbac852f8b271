/*
 * Builds each row of a business search-result list from BusinessListing items and reuses inflated
 * rows through a ViewHolder stored in the view tag. Every row layout holds both a regular listing
 * block and an ad block, and getView shows one of them according to item.isListAd. An ad row then
 * shows either a sponsored-listing block ("spAd") or an AdMob banner ("googleAd") requested by
 * updateAdMob. Phone-button taps are reported to the PhonenumberOKFeature set through setCallBack,
 * and setIsDeals switches rows between a summary layout and a list of deal titles. Static flags in
 * BradevikPreferences and BradevikApplication drive colours, ad targeting and whether call buttons
 * are enabled.
 */
package com.bradevik.android.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bradevik.android.R;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

@SuppressLint("ResourceAsColor")
public class BusinessListAdapter extends BaseGroupAdapter<BusinessListing> {
    private static final String TAG = "BusinessListAdapter";
    /**
     * Receives every phone-button tap from both the listing and the ad block. It is null until
     * setCallBack runs, and each onClick dereferences it, so it must be set before any row's phone
     * button can be tapped.
     */
    private PhonenumberOKFeature listener;
    /**
     * False by default. When true, rows hide slogan, address and the deal-count line and instead
     * list every deal title. It also selects the deals tracking call on phone taps, and because
     * onClick reads the field when the tap happens, it is not fixed at bind time.
     */
    private boolean isDeals = false;
    /**
     * Both typefaces are created from the app's assets once for each adapter instance, not once
     * for each row.
     */
    private Typeface mArialNarrowTf = Typeface.createFromAsset(getContext().getAssets(), "fonts/arial_narrow_bold.ttf");
    private Typeface mArialNarrowBoldTf = Typeface.createFromAsset(getContext().getAssets(), "fonts/montserrat_bold.otf");
    /**
     * Search text given to the constructor. updateAdMob uses it as the ad keyword and as the
     * percent-encoded query in the ad content URL.
     */
    private String currContext;

    /**
     * Caches the child views of one inflated row so recycled rows skip the findViewById lookups.
     * The ad_ fields mirror the listing fields for the sponsored-ad block in the same layout.
     */
    private static class ViewHolder {
        TextView reviewCount, distance, name, slogan, address, dealTxt;
        Button phoneBtn, ad_phoneBtn;
        LinearLayout stars, reviewWrapper, dealView, ad_reviewWrapper;
        ImageView csgImage, dealImage, ad_csgImage;
        RelativeLayout business_list_item, deals, ad_layout, banner_ad_layout;
        TextView ad_distance, ad_name, ad_slogan, ad_address;
        AdView adView;
    }

    /**
     * Host callback for phone taps. Each onClick calls setIndex(position), then
     * setCallGeneratedFromApp(true), then callPhoneNumber(number, click-tracking path).
     * gotoReviewSection is part of the contract but is not called in this adapter.
     */
    public interface PhonenumberOKFeature {
        public void callPhoneNumber(String number, String path);

        public void gotoReviewSection(BusinessListing businessListing);

        public void setCallGeneratedFromApp(boolean flag);

        public void setIndex(int index);
    }

    /**
     * The name argument becomes currContext, the search text used later for ad targeting.
     */
    public BusinessListAdapter(Context context, String name) {
        super(context);
        this.currContext = name;
    }

    /**
     * Binds one row in three stages: obtain or inflate the view with its holder, choose the
     * listing block or the ad block, then fill that block. Rows are recycled, so every field that
     * can vary sets its visibility or state in both branches. Skipping an else branch would leave
     * data from a previously bound item visible.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;


        // recycle the view if possible
        if (view != null && view.getTag() instanceof ViewHolder) {
            // using an existing view
            holder = (ViewHolder) view.getTag();
        } else {
            // need to create new view
            view = getInflater().inflate(R.layout.business_list_item, null);
            // The holder is created and filled only when a new row is inflated. All view lookups
            // happen here, once per row.
            holder = new ViewHolder();

            holder.business_list_item = (RelativeLayout) view.findViewById(R.id.business_list_item);
            holder.stars = (LinearLayout) view.findViewById(R.id.stars);
            holder.reviewCount = (TextView) view.findViewById(R.id.review_count);
            holder.distance = (TextView) view.findViewById(R.id.distance);
            holder.reviewWrapper = (LinearLayout) view.findViewById(R.id.review_wrapper);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.slogan = (TextView) view.findViewById(R.id.slogan);
            holder.address = (TextView) view.findViewById(R.id.address);
            holder.phoneBtn = (Button) view.findViewById(R.id.phone_btn);
            holder.csgImage = (ImageView) view.findViewById(R.id.csg_img);
            holder.deals = (RelativeLayout) view.findViewById(R.id.deal_layout);
            holder.dealTxt = (TextView) view.findViewById(R.id.deal_txt);
            holder.dealImage = (ImageView) view.findViewById(R.id.deal_img);
            holder.dealView = (LinearLayout) view.findViewById(R.id.deal_view);

            holder.ad_layout = (RelativeLayout) view.findViewById(R.id.ad_layout);
            holder.banner_ad_layout = (RelativeLayout) view.findViewById(R.id.banner_ad_layout);

            holder.ad_distance = (TextView) view.findViewById(R.id.ad_distance);
            holder.ad_reviewWrapper = (LinearLayout) view.findViewById(R.id.ad_review_wrapper);
            holder.ad_name = (TextView) view.findViewById(R.id.ad_name);
            holder.ad_slogan = (TextView) view.findViewById(R.id.ad_slogan);
            holder.ad_address = (TextView) view.findViewById(R.id.ad_address);
            holder.ad_phoneBtn = (Button) view.findViewById(R.id.ad_phone_btn);
            holder.ad_csgImage = (ImageView) view.findViewById(R.id.ad_csg_img);
            holder.adView = (AdView) view.findViewById(R.id.adView);

            // These colours are applied only when a row is inflated. Rows already created keep
            // whatever styling they had when the flag was read. The phone-button styling further
            // down, by contrast, is reapplied on every bind.
            if (BradevikPreferences.LIGHTER_SETTINGS) {
                view.setBackgroundResource(R.drawable.bkgrnd_lighter_listing);
                holder.name.setTextColor(Color.BLACK);
                holder.slogan.setTextColor(Color.BLACK);
                holder.address.setTextColor(Color.BLACK);
                holder.dealImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_deals_listingsb13light));
                holder.dealTxt.setTextColor(Color.BLACK);
                holder.reviewCount.setTextColor(0xFF585858);
                holder.distance.setTextColor(0xFFFF7E00);
                holder.ad_name.setTextColor(Color.BLACK);
                holder.ad_slogan.setTextColor(Color.BLACK);
                holder.ad_address.setTextColor(Color.BLACK);
                holder.ad_distance.setTextColor(0xFFFF7E00);
            }

            // The tag is set only after every lookup is done, so the recycle check above always
            // finds a complete holder.
            view.setTag(holder);
        }


        final BusinessListing item = getItem(position);

        // For a null item the view is returned unchanged, so a recycled row keeps what it last
        // showed.
        if (item != null) {
            // An isListAd that is null or empty marks a regular listing. Any other value switches
            // the row to the ad block.
            if (TextUtils.isEmpty(item.isListAd)) {
                holder.business_list_item.setVisibility(View.VISIBLE);
                holder.ad_layout.setVisibility(View.GONE);

                Resources res = getContext().getResources();
                // setBusinessProfile(false) runs only when review data exists. Without review
                // data, both helpers receive -1 in place of the rating and the count.
                if (item.userReviews != null) {
                    //Utils to set if request is from business profile page
                    ViewUtils.setBusinessProfile(false);
                    // set the ratings
                    ViewUtils.ratingsHelper(getContext().getApplicationContext(),
                            holder.stars,
                            item.userReviews.mRating,
                            false
                    );

                    // set the review count
                    ViewUtils.reviewCountHelper(getContext().getApplicationContext(),
                            holder.reviewCount,
                            item.userReviews.mApproxCount,
                            false
                    );
                } else {
                    ViewUtils.ratingsHelper(getContext().getApplicationContext(),
                            holder.stars,
                            -1,
                            false
                    );
                    // set the review count
                    ViewUtils.reviewCountHelper(getContext().getApplicationContext(),
                            holder.reviewCount,
                            -1,
                            false
                    );

                }

                // A positive distance is shown as the number, as Java prints it, followed by "
                // mi". Zero or a negative value clears the text, which also clears any distance
                // left from a recycled row.
                if (item.distance > 0) {
                    holder.distance.setText(item.distance + " mi");
                } else {
                    holder.distance.setText("");
                }

                if (item.csg) {
                    holder.csgImage.setVisibility(View.VISIBLE);
                } else {
                    holder.csgImage.setVisibility(View.GONE);
                }

                // Fake-bold is set explicitly on both paths because the TextView's paint keeps the
                // setting across recycling. Bolding only the isFFListing rows would leave later
                // rows bold too.
                if (!TextUtils.isEmpty(item.name)) {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(item.name);
                    Log.e(TAG, "item.isFFListing=" + item.isFFListing);
                    if (item.isFFListing) {
                        holder.name.getPaint().setFakeBoldText(true);
                    } else {
                        holder.name.getPaint().setFakeBoldText(false);
                    }
                } else {
                    holder.name.setVisibility(View.GONE);
                }
                if (!isDeals) {
                    if (item.deals != null && item.deals.size() > 0) {
                        holder.deals.setVisibility(View.VISIBLE);
                        // The plural resource picks its form by count, and String.format inserts
                        // the same count. For example, three deals select the form for 3 and
                        // substitute 3 into it.
                        String quantityString = res.getQuantityString(R.plurals.deals_count_msg, item.deals.size());
                        holder.dealTxt.setText(String.format(quantityString, item.deals.size()));
                    } else {
                        holder.deals.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(item.slogan)) {
                        holder.slogan.setVisibility(View.VISIBLE);
                        holder.slogan.setText(ViewUtils.setTextStyleItalic(item.slogan));
                    } else {
                        holder.slogan.setVisibility(View.GONE);
                    }

                    if (item.address != null) {
                        holder.address.setVisibility(View.VISIBLE);
                        holder.address.setText(item.address.toStringwozip());
                    } else {
                        holder.address.setVisibility(View.GONE);
                    }
                    // The deal-title list stays hidden in summary mode. The phone-button placement
                    // below therefore anchors under the address.
                    holder.dealView.setVisibility(View.GONE);
                } else {
                    // Deals mode: only the name, rating, distance and the list of deal titles
                    // remain.
                    holder.deals.setVisibility(View.GONE);
                    holder.slogan.setVisibility(View.GONE);
                    holder.address.setVisibility(View.GONE);
                    // The container is cleared before it is refilled because a recycled row still
                    // holds the previous item's titles. Without this, titles would pile up on each
                    // bind.
                    holder.dealView.removeAllViews();
                    if (item.deals != null && item.deals.size() > 0) {
                        for (int i = 0; i < item.deals.size(); i++) {
                            // One deal_title view is inflated per deal, without a parent, and
                            // appended in list order.
                            View deal_title = getInflater().inflate(R.layout.deal_title, null);
                            final TextView dealTxt = (TextView) deal_title.findViewById(R.id.deal_txt);
                            final String title = item.deals.get(i).title;
                            if (BradevikPreferences.LIGHTER_SETTINGS) {
                                TextView bullet = (TextView) deal_title.findViewById(R.id.bullet);
                                bullet.setTextColor(0xFF6BA900);
                                dealTxt.setTextColor(0xFF6BA900);
                            }

                            dealTxt.setText(title);

                            holder.dealView.addView(deal_title);
                        }

                        holder.dealView.setVisibility(View.VISIBLE);
                    } else {
                        holder.dealView.setVisibility(View.GONE);
                    }

                }


                // The tracking number trackPhone is preferred. contact.phone is used only when
                // trackPhone is empty, and the two branches differ only in which number they use.
                if (item.contact != null && !TextUtils.isEmpty(item.contact.trackPhone)) {
                    final String phone = item.contact.trackPhone;
                    holder.phoneBtn.setVisibility(View.VISIBLE);
                    // The button is shown whenever a number exists, but it is clickable only while
                    // CALLING_AVAILABLE is true.
                    holder.phoneBtn.setEnabled(BradevikApplication.CALLING_AVAILABLE);
                    if (BradevikPreferences.LIGHTER_SETTINGS) {
                        holder.phoneBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_phone_sb13, 0, 0, 0);
                        holder.phoneBtn.setTextColor(0xFF3D9EF5);
                    }
                    holder.phoneBtn.setText(StringUtils.formatPhone(phone));
                    // A new listener is attached on every bind. It captures this bind's final
                    // position, item and phone, so a tap on a recycled row reports the item it
                    // shows now.
                    holder.phoneBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.setIndex(position);
                            listener.setCallGeneratedFromApp(true);
                            if (isDeals) {
                                // The deals tracking call passes the advertiser, the lid, a fixed
                                // 0 and the address. The search tracking call receives the whole
                                // item.
                                TrackingHelper.trackDealsSearchPhoneClick(item.advertiser, item.lid, 0, item.address);
                            } else {
                                TrackingHelper.trackSearchPhoneClick(item);
                            }
                            // The second argument is the phone click-tracking path from
                            // phoneClickUrl. The call is made only after the index and the
                            // call-origin flag have been set on the listener.
                            listener.callPhoneNumber(
                                    phone,
                                    item.phoneClickUrl.getValue()
                            );
                        }
                    });

                    // The button is anchored below the deal list when that list is visible, and
                    // below the address otherwise. addRule replaces any earlier BELOW rule, so a
                    // recycled row switches anchors correctly. Both anchors use the same -12 dp
                    // top margin.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.phoneBtn.getLayoutParams();
                    if (holder.dealView.getVisibility() == View.VISIBLE) {
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.deal_view);
                        layoutParams.setMargins(0, ViewUtils.dpToPx(-12, getContext()), 0, 0);
                    } else {
                        layoutParams.addRule(RelativeLayout.BELOW, holder.address.getId());
                        layoutParams.setMargins(0, ViewUtils.dpToPx(-12, getContext()), 0, 0);
                    }
                    holder.phoneBtn.setLayoutParams(layoutParams);
                } else if (item.contact != null && !TextUtils.isEmpty(item.contact.phone)) {
                    final String phone = item.contact.phone;
                    holder.phoneBtn.setVisibility(View.VISIBLE);
                    holder.phoneBtn.setEnabled(BradevikApplication.CALLING_AVAILABLE);
                    if (BradevikPreferences.LIGHTER_SETTINGS) {
                        holder.phoneBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_phone_sb13, 0, 0, 0);
                        holder.phoneBtn.setTextColor(0xFF3D9EF5);
                    }
                    holder.phoneBtn.setText(StringUtils.formatPhone(phone));
                    holder.phoneBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.setIndex(position);
                            listener.setCallGeneratedFromApp(true);
                            if (isDeals) {
                                TrackingHelper.trackDealsSearchPhoneClick(item.advertiser, item.lid, 0, item.address);
                            } else {
                                TrackingHelper.trackSearchPhoneClick(item);
                            }
                            listener.callPhoneNumber(
                                    phone,
                                    item.phoneClickUrl.getValue()
                            );
                        }
                    });

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.phoneBtn.getLayoutParams();
                    if (holder.dealView.getVisibility() == View.VISIBLE) {
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.deal_view);
                        layoutParams.setMargins(0, ViewUtils.dpToPx(-12, getContext()), 0, 0);
                    } else {
                        layoutParams.addRule(RelativeLayout.BELOW, holder.address.getId());
                        layoutParams.setMargins(0, ViewUtils.dpToPx(-12, getContext()), 0, 0);
                    }
                    holder.phoneBtn.setLayoutParams(layoutParams);
                } else {
                    // Reached when there is no contact, or when both of its numbers are empty.
                    holder.phoneBtn.setVisibility(View.GONE);
                }
            } else {
                // Ad row: the listing block is hidden and the ad block is shown.
                holder.business_list_item.setVisibility(View.GONE);
                holder.ad_layout.setVisibility(View.VISIBLE);
                // The match is case-insensitive. If isListAd is neither "spAd" nor "googleAd",
                // neither inner block is changed, so they keep whatever state a recycled row left.
                if (!TextUtils.isEmpty(item.isListAd) && item.isListAd.equalsIgnoreCase("spAd")) {
                    holder.banner_ad_layout.setVisibility(View.VISIBLE);
                    holder.adView.setVisibility(View.GONE);
                    Resources res = getContext().getResources();
                    if (item.distance > 0) {
                        holder.ad_distance.setText(item.distance + " mi");
                    } else {
                        holder.ad_distance.setText("");
                    }

                    if (!TextUtils.isEmpty(item.name)) {
                        holder.ad_name.setVisibility(View.VISIBLE);
                        holder.ad_name.setText(item.name);
                        Log.e(TAG, "item.isFFListing=" + item.isFFListing);
                        if (item.isFFListing) {
                            holder.ad_name.getPaint().setFakeBoldText(true);
                        } else {
                            holder.ad_name.getPaint().setFakeBoldText(false);
                        }
                    } else {
                        holder.ad_name.setVisibility(View.GONE);
                    }
                    // Deals mode hides the sponsored slogan and address as well, but no deal
                    // titles are listed for ads.
                    if (!isDeals) {
                        if (!TextUtils.isEmpty(item.slogan)) {
                            holder.ad_slogan.setVisibility(View.VISIBLE);
                            holder.ad_slogan.setText(ViewUtils.setTextStyleItalic(item.slogan));
                        } else {
                            holder.ad_slogan.setVisibility(View.GONE);
                        }

                        if (item.address != null) {
                            holder.ad_address.setVisibility(View.VISIBLE);
                            holder.ad_address.setText(item.address.toStringwozip());
                        } else {
                            holder.ad_address.setVisibility(View.GONE);
                        }
                    } else {
                        holder.ad_slogan.setVisibility(View.GONE);
                        holder.ad_address.setVisibility(View.GONE);
                    }

                    // Same number selection and click handling as the listing button. In this
                    // block the button is always anchored below ad_address.
                    if (item.contact != null && !TextUtils.isEmpty(item.contact.trackPhone)) {
                        final String phone = item.contact.trackPhone;
                        holder.ad_phoneBtn.setVisibility(View.VISIBLE);
                        holder.ad_phoneBtn.setEnabled(BradevikApplication.CALLING_AVAILABLE);
                        if (BradevikPreferences.LIGHTER_SETTINGS) {
                            holder.ad_phoneBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_phone_sb13, 0, 0, 0);
                            holder.ad_phoneBtn.setTextColor(0xFF3D9EF5);
                        }
                        holder.ad_phoneBtn.setText(StringUtils.formatPhone(phone));
                        holder.ad_phoneBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.setIndex(position);
                                listener.setCallGeneratedFromApp(true);
                                if (isDeals) {
                                    TrackingHelper.trackDealsSearchPhoneClick(item.advertiser, item.lid, 0, item.address);
                                } else {
                                    TrackingHelper.trackSearchPhoneClick(item);
                                }
                                listener.callPhoneNumber(
                                        phone,
                                        item.phoneClickUrl.getValue()
                                );
                            }
                        });

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ad_phoneBtn.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.BELOW, holder.ad_address.getId());
                        layoutParams.setMargins(0, ViewUtils.dpToPx(-12, getContext()), 0, 0);
                        holder.ad_phoneBtn.setLayoutParams(layoutParams);
                    } else if (item.contact != null && !TextUtils.isEmpty(item.contact.phone)) {
                        final String phone = item.contact.phone;
                        holder.ad_phoneBtn.setVisibility(View.VISIBLE);
                        holder.ad_phoneBtn.setEnabled(BradevikApplication.CALLING_AVAILABLE);
                        if (BradevikPreferences.LIGHTER_SETTINGS) {
                            holder.ad_phoneBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_phone_sb13, 0, 0, 0);
                            holder.ad_phoneBtn.setTextColor(0xFF3D9EF5);
                        }
                        holder.ad_phoneBtn.setText(StringUtils.formatPhone(phone));
                        holder.ad_phoneBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.setIndex(position);
                                listener.setCallGeneratedFromApp(true);
                                if (isDeals) {
                                    TrackingHelper.trackDealsSearchPhoneClick(item.advertiser, item.lid, 0, item.address);
                                } else {
                                    TrackingHelper.trackSearchPhoneClick(item);
                                }
                                listener.callPhoneNumber(
                                        phone,
                                        item.phoneClickUrl.getValue()
                                );
                            }
                        });

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ad_phoneBtn.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.BELOW, holder.ad_address.getId());
                        layoutParams.setMargins(0, ViewUtils.dpToPx(-12, getContext()), 0, 0);
                        holder.ad_phoneBtn.setLayoutParams(layoutParams);
                    } else {
                        holder.ad_phoneBtn.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(item.isListAd) && item.isListAd.equalsIgnoreCase("googleAd")) {
                    holder.banner_ad_layout.setVisibility(View.GONE);
                    holder.adView.setVisibility(View.VISIBLE);

                    updateAdMob(holder, currContext);
                }
            }
        }

        return view;
    }

    /**
     * Builds an AdRequest from the search text, an optional geographic Location and a content URL.
     * It then starts the load on the row's AdView, hides the view, and registers a listener that
     * shows it when an ad arrives.
     */
    private void updateAdMob(final ViewHolder holder, String currContext) {
        // update ad mob
        Location location = null;
        // The Location's provider name is the location's toString. Latitude and longitude are
        // parsed with Double.valueOf, which throws NumberFormatException for non-numeric text. A
        // missing coordinate keeps the Location default of 0.0.
        if (BradevikPreferences.CURRENT_LOCATION != null && !StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.toString())) {
            location = new Location(BradevikPreferences.CURRENT_LOCATION.toString());

            if (!StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.latitude)) {
                location.setLatitude(Double.valueOf(BradevikPreferences.CURRENT_LOCATION.latitude));
            }

            if (!StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.longitude)) {
                location.setLongitude(Double.valueOf(BradevikPreferences.CURRENT_LOCATION.longitude));
            }
        }

        // The current location is preferred. REAL_LOCATION is used only when CURRENT_LOCATION is
        // null.
        Address address = null;
        if (BradevikPreferences.CURRENT_LOCATION != null) {
            address = BradevikPreferences.CURRENT_LOCATION;
        } else {
            address = BradevikPreferences.REAL_LOCATION;
        }

        String completeLoc = null;
        if (address != null) {
            // For example, city "Austin" and state "TX" give "Austin,TX". A null field is
            // concatenated as the text "null".
            completeLoc = address.city + "," + address.state;
        }

        // currContext and completeLoc are appended percent-encoded. The location parameter is
        // left out entirely when there is no address.
        String url = "https://m.bradevik.com/search?query=" + Uri.encode(currContext) + "&src=wap" +
                (completeLoc != null ? "&location=" + Uri.encode(completeLoc) : "");

        // Both requests carry the keyword and the content URL. Only the first adds setLocation,
        // which needs a non-null Location.
        AdRequest request;
        if (location != null) {
            request = new AdRequest.Builder()
                    .addKeyword(currContext)
                    .setLocation(location)
                    .setContentUrl(url)
                    .build();
        } else {
            request = new AdRequest.Builder()
                    .addKeyword(currContext)
                    .setContentUrl(url)
                    .build();
        }

        // Landscape adds a bottom-alignment rule to the AdView before the same load, hide and
        // show-on-load sequence used in portrait. Each bind replaces the view's AdListener, so a
        // recycled AdView uses the listener from its latest bind.
        if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            holder.adView.loadAd(request);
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
            Log.d(TAG, "showing admob");
            holder.adView.loadAd(request);
            holder.adView.setVisibility(View.GONE);
            holder.adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "making adMobView visible");
                    holder.adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Affects rows bound after the call and any later phone tap. Rows already on screen change
     * only when they are bound again.
     */
    public void setIsDeals(boolean isDeals) {
        this.isDeals = isDeals;
    }

    /**
     * Must be called before any phone button is tapped, because every onClick calls this listener.
     */
    public void setCallBack(PhonenumberOKFeature listener) {
        this.listener = listener;
    }
}
