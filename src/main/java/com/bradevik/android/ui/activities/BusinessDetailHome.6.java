package com.bradevik.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.Businesses;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.adapters.BusinessTopAdapter;
import com.bradevik.android.ui.adapters.ImageAdapter;
import com.bradevik.android.ui.task.BusinessReviewAddTask;
import com.bradevik.android.ui.task.ImplSubmitTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.ui.widgets.ReviewPanelLayout;
import com.bradevik.android.util.StringUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity to display the business details of selected business listing.
 */ 
@SuppressLint("ValidFragment")
public class BusinessDetailHome extends MenuActivityHelper implements
	BusinessActionBar.ActionClickListener, PanelView.PanelClickListener, ReviewPanelLayout.ReviewPanelClickListener, 
		ViewPager.OnPageChangeListener, ImageAdapter.ShowImageInterface,BusinessTopAdapter.ShowImageInterface{
	
	ImplCommand implCommand;
	private int curRating = 0;
	private BusinessListing mBusinessListing;
	private LinearLayout mPeopleLikePanel;
	private LinearLayout people_detail_panel;
	private int reviewFlagCount;
	private TextView title_btn;
	private int tableIndex = 0;
	public boolean isPanelOpen = false;
	
	private PanelView[] elementList = new PanelView[6];
	private PanelView mBizInfoPanel;
	private PanelView mDummyReview;
	protected RelativeLayout mImplAddReviewLayout;
	private LinearLayout mReviewDetailRootLayout;
	private Button mShowAllReviewsBtn;
	
	private ReviewPanelLayout mReviewPanel;
	
	
	private String lid;
	
	private ImplSubmitTask mImplSubmitTask;
	
	
	/**
	 * submit the improve listing
	 */ 
	public void submitImpl(int operation) { 
		// When none of the environment checks below is true, this default host is used. The checks
		// run in order, and the first one that is true wins.
		String domain = "https://m-pm.directory.example/1/api/update/lid/";
		if (AppConfig.isProduction())
			domain = "https://m.directory.example/1/api/update/lid/";
		else if (AppConfig.isCfit())
			domain = "https://m-cfit.directory.example/1/api/update/lid/";
		else if (AppConfig.isPpt())
			domain = "https://m-ppt.directory.example/1/api/update/lid/";

		StringBuilder urlStringBuffer = new StringBuilder(domain);
		// The final URL is the chosen host followed by the listing's lid and ".json".
		urlStringBuffer.append(mBusinessListing.lid + ".json");

		Log.d("BusinessDetail", "out of biz url:" + urlStringBuffer);
		executeImplSubmitTask(urlStringBuffer.toString(), operation);
	}

	private void executeImplSubmitTask(String url, int operation) {
		// Cancel any earlier submission first, so at most one improve-listing task is tracked at a
		// time.
		cancelImplTask();

		// The command object is reused across calls, and its fields are overwritten on every
		// submission.
		if (implCommand == null) {
			implCommand = new ImplCommand();
		}
		implCommand.operation = operation;
		implCommand.action = "tag";
		implCommand.wrongPhone = true;
		mImplSubmitTask = new ImplSubmitTask(implCommand, url);
		mImplSubmitTask.execute();
		mImplSubmitTask
				.setSearchTaskListener(new SearchTaskListener() {
					public void onSearchComplete(SPResponse result,Exception exception){
						if (exception != null) {
							NotificationsUtils.toastReasonForFailure(
									BusinessDetailHome.this.getBaseContext(),
									exception);
						} else {

							// A non-null error in the result means the server refused the update.
							// A result with no error gets no message at all.
							if (result != null && result.error != null) {
								// submit result error
								NotificationsUtils
										.toastShortMessage(
												BusinessDetailHome.this
														.getBaseContext(),
												"Improvelisting cannot be posted , please try again later");
							}

						}
					}

					
				});
	}
	
	private BusinessReviewAddTask mBusinessReviewAddTask;
	
	/**
	 * submit the review details
	 */ 
	public void submitReview() {		
		TextView reviewBodyText=(TextView)mImplAddReviewLayout.findViewById(R.id.review_body_text);
		TextView reviewTitleText=(TextView)mImplAddReviewLayout.findViewById(R.id.review_title_text);
		
		String review= reviewBodyText.getText().toString();
		String title=reviewTitleText.getText().toString();
		// The review body is checked before the rating, so an empty body is reported even when no
		// stars were chosen. The title may be empty.
		if(TextUtils.isEmpty(review)){
			NotificationsUtils.toastShortMessage(BusinessDetailHome.this
					.getBaseContext(),"Please enter a review for this business");
		}
		else{
		// A rating of 0 means no stars were chosen. Nothing is sent until the user picks a rating
		// and submits again.
		if (curRating == 0) {

			ratingAlertDialog();
		} else {

			String domain = "https://m-pm.directory.example/1/api/reviews/lid/";
			if (AppConfig.isProduction())
				domain = "https://m.directory.example/1/api/reviews/lid/";
			else if (AppConfig.isCfit())
				domain = "https://m-cfit.directory.example/1/api/reviews/lid/";
			else if (AppConfig.isPpt())
				domain = "https://m-ppt.directory.example/1/api/reviews/lid/";

			StringBuilder urlStringBuffer = new StringBuilder(domain);
			urlStringBuffer.append(mBusinessListing.lid + ".json");

			executeBusinessReviewAddTask(title, review, curRating,
					urlStringBuffer.toString());

		}
		}
	}

	private void executeBusinessReviewAddTask(String title, String review,
			int rating, String url) {
		// Cancel any earlier submission first, so a second tap does not leave two review posts
		// running.
		cancelAddReviewTask();
		mBusinessReviewAddTask = new BusinessReviewAddTask(title, review,
				rating, url);
		mBusinessReviewAddTask.execute();
		mBusinessReviewAddTask
				.setSearchTaskListener(new SearchTaskListener() {

					public void onSearchComplete(SPResponse result,Exception exception){

						if (exception != null) {
							NotificationsUtils.toastReasonForFailure(
									BusinessDetailHome.this.getBaseContext(),
									exception);
						} else {

							// A null result, or one with no review id, counts as a failure just
							// like an exception.
							if (result != null
									&& !StringUtils
											.isEmpty(result.businessReviewId)) {

								// The server reports a rejected review with the id "-1" instead of
								// an error field.
								if ("-1".equals(result.businessReviewId)) {
									NotificationsUtils
											.toastShortMessage(
													BusinessDetailHome.this
															.getBaseContext(),
													"Review can't be posted,review id -1");
								} else {

									showReviewIdAlert(
											"Your Review was successfully received",
											"Thank You");

								}
							} else {
								NotificationsUtils
										.toastShortMessage(
												BusinessDetailHome.this
														.getBaseContext(),
												"Review cannot be posted , please try again later");
							}

						}

					}
				});
	}

	private void cancelImplTask() {
		if (mImplSubmitTask != null) {
			// cancel(true) also interrupts the running background thread.
			if (mImplSubmitTask.getStatus() != AsyncTask.Status.FINISHED) {
				if (!mImplSubmitTask.cancel(true)
						&& !mImplSubmitTask.isCancelled()) {
					// The task likely completed between the getStatus() call
					// and the cancel() call so log it directly--should not
					// happen.
					Log.i("BusinessDetail",
							"onPause() improve listing task cancel failed");
				}
			}
		}
		// The field is cleared even when the task had already finished, so the next call always
		// starts from an empty slot.
		mImplSubmitTask = null;
	}

	private void cancelAddReviewTask() {
		if (mBusinessReviewAddTask != null) {
			if (mBusinessReviewAddTask.getStatus() != AsyncTask.Status.FINISHED) {
				if (!mBusinessReviewAddTask.cancel(true)
						&& !mBusinessReviewAddTask.isCancelled()) {
					// The task likely completed between the getStatus() call
					// and the cancel() call so log it directly--should not
					// happen.
					Log.i("BusinessDetail",
							"onPause() search task cancel failed");
				}
			}
		}
		// The field is cleared even when the task had already finished, so the next call always
		// starts from an empty slot.
		mBusinessReviewAddTask = null;
	}

	/*
	 * AlertDialog for -- rating is 0;
	 */
	public void ratingAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Please rate this business")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// OK only closes the dialog and leaves curRating at 0.
								dialog.cancel();
							}
						});

		builder.create().show();
	}
	
	
	
	/**
	 * update the business info 
	 */
	private void updateBusinessInfo() {
		// Each panel that gets filled increments tableIndex. elementList slot 4 holds this
		// business-info panel.
		tableIndex++;
		mBizInfoPanel.setCallBack(this);
		if (!isPanelOpen) {
			mBizInfoPanel.setVisibility(View.VISIBLE);
		}
		elementList[4] = mBizInfoPanel;

		LinearLayout ll = mBizInfoPanel.getDetailPanel();
		ll.setBackgroundColor(0xFF063C5C);

		if (mBusinessListing.moreInfo != null
				&& mBusinessListing.moreInfo.businessDetails != null) {
			for (int i = 0; i < mBusinessListing.moreInfo.businessDetails
					.size(); i++) {
				RelativeLayout listItemLayout = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.business_info, null);
				TextView header = (TextView) listItemLayout
						.findViewById(R.id.business_header);
				TextView desc = (TextView) listItemLayout
						.findViewById(R.id.business_desc);

				if (!StringUtils
						.isEmpty(mBusinessListing.moreInfo.businessDetails
								.get(i).name)) {
					header.setText(mBusinessListing.moreInfo.businessDetails
							.get(i).name);
				}
				if (!StringUtils
						.isEmpty(mBusinessListing.moreInfo.businessDetails
								.get(i).value)) {

					// For hours, each ", " becomes a line break, so "Mon 9-5, Tue 9-5" shows on
					// two lines.
					if (mBusinessListing.moreInfo.businessDetails.get(i).name
							.equalsIgnoreCase("hours")) {
						desc.setText(mBusinessListing.moreInfo.businessDetails
								.get(i).value.replace(", ", "\n"));

					} else {
						desc.setText(mBusinessListing.moreInfo.businessDetails
								.get(i).value);
					}

				}

				if (i == mBusinessListing.moreInfo.businessDetails.size()) {
					if (mBusinessListing.category != null) {
						listItemLayout.findViewById(R.id.divider).setVisibility(
								View.VISIBLE);
					} else {
						listItemLayout.findViewById(R.id.divider)
								.setVisibility(View.GONE);
					}

				}

				else {
					listItemLayout.findViewById(R.id.divider).setVisibility(
							View.VISIBLE);

				}

				ll.addView(listItemLayout);
			}

		}

		// The Categories row is appended after all detail rows, and only when a category exists.
		if (mBusinessListing.category != null) {
			RelativeLayout listItemLayout = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.business_info, null);
			TextView header = (TextView) listItemLayout
					.findViewById(R.id.business_header);
			TextView desc = (TextView) listItemLayout
					.findViewById(R.id.business_desc);
			
			header.setText("Categories");
			desc.setText(mBusinessListing.category);
			ll.addView(listItemLayout);
			
			
		}

	}
	
	
	/**
	 * change the first letter of each word to upper case
	 * @param str The string
	 * @return the converted string
	 */
	private String changeUpper(String str){
		// With CASE_INSENSITIVE, [a-z] also matches A-Z, so each run of ASCII letters is one word.
		// For example, "NEW york" becomes "New York" and "o'neil" becomes "O'Neil". Digits,
		// punctuation and non-ASCII letters are copied unchanged and also split words. The
		// replacement text holds only letters, so it needs no escaping for appendReplacement.
		StringBuffer sb = new StringBuffer(); 
		   Pattern p = Pattern.compile("([a-z])([a-z]*)",Pattern.CASE_INSENSITIVE); 
		   
		   Matcher m = p.matcher(str); 
		   
		   while(m.find()) { 
		     m.appendReplacement(sb,m.group(1).toUpperCase()+m.group(2).toLowerCase()); 
		   } 
		   
		   return m.appendTail(sb).toString(); 
	}
	

	/**
	 * Builds the "People Also Like these <category> around <city>" panel. The city comes from the
	 * first listing, so the list must hold at least one listing.
	 */
	private void updateGrayhwakPanel(Businesses list) {
		// Header Business people also like these nearAround
		String header_content = "<pre><span><strong><font color=\"white\" size=\"32\">People Also Like </font></strong></span>"
				+ "<span><font color=\"white\" size=\"32\">these </font></span>"
				+ "<span><strong><font color=\"white\" size=\"32\">"
				+ changeUpper((list.selectedCategory).contains(",")?(list.selectedCategory).split(",")[0]:list.selectedCategory)
				+ "</font></strong></span><span><font color=\"white\" size=\"32\"> around </font></span>"
				 + "<span><strong><font color=\"white\" size=\"32\">"
				 + changeUpper(list.businessListing.get(0).address.city)
				 + "</font></strong></span></pre>";

		title_btn.setText(Html.fromHtml(header_content));

		mPeopleLikePanel.setVisibility(View.VISIBLE);
		people_detail_panel.setBackgroundColor(0xFF063C5C);
		// The old rows are removed first, so refilling the panel replaces them instead of stacking
		// them.
		people_detail_panel.removeAllViews();

		int list_count = list.businessListing.size();

		// At most five similar businesses are shown, however many were returned.
		if (list_count > 5) {
			list_count = 5;
		}

		for (int i = 0; i < list_count; i++) {
			RelativeLayout listItemLayout = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.business_grayhwak_list_item, null);
			LinearLayout starsContainer = (LinearLayout) listItemLayout
					.findViewById(R.id.stars);
			TextView reviewCount = (TextView) listItemLayout
					.findViewById(R.id.review_count);
			TextView distance = (TextView) listItemLayout
					.findViewById(R.id.distance);
			LinearLayout reviewsWrapper = (LinearLayout) listItemLayout
					.findViewById(R.id.review_wrapper);
			TextView Business_name = (TextView) listItemLayout
					.findViewById(R.id.name);
			TextView Slogan = (TextView) listItemLayout
					.findViewById(R.id.slogan);
			TextView address = (TextView) listItemLayout
					.findViewById(R.id.address);
			ImageView CSG_icon = (ImageView) listItemLayout
					.findViewById(R.id.csg_img);

			RelativeLayout btndeal_rel = (RelativeLayout) listItemLayout
					.findViewById(R.id.deal_layout);
			TextView deal_txt = (TextView) listItemLayout
					.findViewById(R.id.deal_txt);
			ImageView deal_img = (ImageView) listItemLayout
					.findViewById(R.id.deal_img);

			BusinessListing item = list.businessListing.get(i);

			if (item.userReviews != null) {
				ViewUtils.setBusinessProfile(false);
				ViewUtils.ratingsHelper(this, starsContainer,
						item.userReviews.mRating, false);
				ViewUtils.reviewCountHelper(this, reviewCount,
						item.userReviews.mApproxCount, false);
			}

			else {
				ViewUtils.ratingsHelper(this, starsContainer, -1.0, false);
				ViewUtils.reviewCountHelper(this, reviewCount, -1, false);
			}

			// A distance of zero or less leaves the layout's own distance text in place.
			if (item.distance > 0) {

				distance.setText(item.distance + " mi");
			}
			if (item.csg) {
				CSG_icon.setVisibility(View.VISIBLE);
			} else {
				CSG_icon.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(item.name)) {

				Business_name.setVisibility(View.VISIBLE);
				Business_name.setText(item.name);
				Log.e("BusinessDetail", "item.isFFListing=" + item.isFFListing);
				if (item.isFFListing) {
					Business_name.getPaint().setFakeBoldText(true);
				} else {
					Business_name.getPaint().setFakeBoldText(false);
				}
			} else {
				Business_name.setVisibility(View.GONE);
			}

			if (item.address != null) {
				address.setVisibility(View.VISIBLE);
				address.setText(item.address.toStringwozip());
			} else {
				address.setVisibility(View.GONE);
			}			
				

			// The listing is stored as the row's tag so the click handler can read it back without
			// holding the loop variable.
			listItemLayout.setTag(item);
			listItemLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BusinessListing business = (BusinessListing) v.getTag();
					// The tapped listing's approximate review count is saved before the search.
					// The review panel uses it later for its count and for the Show All Reviews
					// threshold.
					reviewFlagCount = business.userReviews != null ? business.userReviews.mApproxCount : 0;
					if (!TextUtils.isEmpty(business.lid)) {

						executeSearchTask(business.lid);
					}

				}
			});
			people_detail_panel.addView(listItemLayout);

		}

	}

	private void updateReviewPanel(boolean showAllReviews)
			throws ParseException {
		mReviewPanel.setCallBack(this);
		// reviewFlagCount is set only from a tap in the similar-businesses panel. When it is 0,
		// the count shown is the number of reviews actually loaded.
		if (reviewFlagCount > 0) {
			mReviewPanel.setReviewCount(reviewFlagCount);
		} else {
			mReviewPanel
					.setReviewCount(mBusinessListing.userReviews.userReviews
							.size());
		}
		tableIndex++;

		if (!isPanelOpen) {
			mReviewPanel.setVisibility(View.VISIBLE);
		}
		elementList[3] = mDummyReview;

		LinearLayout ll = mReviewPanel.getDetailPanel();
		ll.setBackgroundColor(0xFF063C5C);

		// The root layout is inflated once and then reused. Show-all rows are appended into the
		// same reviewsLayout, below the ones already shown.
		if (mReviewDetailRootLayout == null) {
			mReviewDetailRootLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.business_review_layout, null);
		}

		LinearLayout reviewsLayout = (LinearLayout) mReviewDetailRootLayout
				.findViewById(R.id.business_reviews_parent_layout);

		ImageButton addReviewButton = (ImageButton) mReviewDetailRootLayout
				.findViewById(R.id.btn_add_a_review);
		// The click listeners are set again on every call, and each new one replaces the previous
		// one.
		addReviewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callReviewAdd();
				TrackingHelper.trackAddReviewClick();

			}
		});

		mShowAllReviewsBtn = (Button) mReviewDetailRootLayout
				.findViewById(R.id.business_review_show_all_reviews_btn);
		mShowAllReviewsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				executeGetAllReviewsTask();
			}
		});

		// Hide the Show All Reviews button when all reviews are loaded or
		// there are no more than 20.
		if (showAllReviews || reviewFlagCount <= 20) {
			mShowAllReviewsBtn.setVisibility(View.GONE);
		}

		// count is the size of the loaded list, not reviewFlagCount.
		int count = mBusinessListing.userReviews.userReviews.size();
		// When all reviews are loaded, the first 20 are already shown.
		int j = showAllReviews ? 20 : 0;
		// Worked example: with 35 loaded reviews and showAllReviews true, rows 20 to 34 are
		// appended, which is 15 rows. With 20 or fewer loaded, nothing is appended.
		for (int i = j; i < count; i++) {
			// A top-level entry with userType OWNER is drawn as a standalone response cell, with
			// no stars.
			if (!TextUtils
					.isEmpty(mBusinessListing.userReviews.userReviews.get(i).userType)
					&& mBusinessListing.userReviews.userReviews.get(i).userType
							.equalsIgnoreCase("OWNER")) {

				RelativeLayout listItemLayout = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.business_response_review_cell_layout,
								null);

				TextView responseDate = (TextView) listItemLayout
						.findViewById(R.id.response_review_date);
				TextView responseReview = (TextView) listItemLayout
						.findViewById(R.id.response_review_text);
				TextView responseName = (TextView) listItemLayout
						.findViewById(R.id.response_review_title);

				if (!TextUtils
						.isEmpty(mBusinessListing.userReviews.userReviews.get(i).mDate)) {
					// The date must be in the form yyyy-MM-dd. Otherwise parse throws
					// ParseException out of this method, and the rows added so far stay in place.
					// The output month name follows the default locale.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
					Date d = formatter
							.parse(mBusinessListing.userReviews.userReviews
									.get(i).mDate);
					String date = format.format(d);
					responseDate.setText(date);
					responseDate.setVisibility(View.VISIBLE);
				} else {

					responseDate.setVisibility(View.GONE);
				}

				if (!TextUtils
						.isEmpty(mBusinessListing.userReviews.userReviews.get(i).mReview)) {

					responseReview
							.setText(mBusinessListing.userReviews.userReviews
									.get(i).mReview);
					responseReview.setVisibility(View.VISIBLE);

				} else {
					responseReview.setVisibility(View.GONE);
				}

				if (!TextUtils
						.isEmpty(mBusinessListing.userReviews.userReviews.get(i).mUser)) {

					responseName
							.setText(mBusinessListing.userReviews.userReviews
									.get(i).mUser);
					responseName.setVisibility(View.VISIBLE);

				} else {
					responseName.setVisibility(View.GONE);
				}

				reviewsLayout.addView(listItemLayout);
			}

			else {

				RelativeLayout listItemLayout = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.business_review_cell_layout, null);
				LinearLayout starsContainer = (LinearLayout) listItemLayout
						.findViewById(R.id.stars);
				TextView nameText = (TextView) listItemLayout
						.findViewById(R.id.reviewer_name);
				TextView dateText = (TextView) listItemLayout
						.findViewById(R.id.review_date);
				TextView titleText = (TextView) listItemLayout
						.findViewById(R.id.review_title);
				TextView bodyText = (TextView) listItemLayout
						.findViewById(R.id.review_text);

				LinearLayout responseReviewLayout = (LinearLayout) listItemLayout
						.findViewById(R.id.response_details);
				responseReviewLayout.setVisibility(View.GONE);

				if (mBusinessListing.userReviews.userReviews.get(i).mRating > 0) {
					ViewUtils.ratingsHelper(this, starsContainer,
							mBusinessListing.userReviews.userReviews.get(i).mRating, false);
				} else {
					ViewUtils.ratingsHelper(this, starsContainer, -1.0, false);
				}

				// Only a null user hides the name. An empty name still shows as "-".
				if (mBusinessListing.userReviews.userReviews.get(i).mUser != null) {

					nameText.setText(setTextStyleItalic("-"
							+ mBusinessListing.userReviews.userReviews.get(i).mUser));
					nameText.setVisibility(View.VISIBLE);

				} else {
					nameText.setVisibility(View.GONE);
				}

				if (mBusinessListing.userReviews.userReviews.get(i).mDate != null) {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
					Date d = formatter
							.parse(mBusinessListing.userReviews.userReviews
									.get(i).mDate);
					String date = format.format(d);
					dateText.setText(date);
					dateText.setVisibility(View.VISIBLE);

				} else {
					dateText.setVisibility(View.GONE);
				}

				// A summary equal to "user review", in any case, is treated as having no title.
				if (mBusinessListing.userReviews.userReviews.get(i).mSummary != null && !(mBusinessListing.userReviews.userReviews.get(i).mSummary).equalsIgnoreCase("user review")) {

					titleText.setText(mBusinessListing.userReviews.userReviews
							.get(i).mSummary);
					titleText.setVisibility(View.VISIBLE);

				} else {
					titleText.setVisibility(View.GONE);
				}

				if (mBusinessListing.userReviews.userReviews.get(i).mReview != null) {

					bodyText.setText(mBusinessListing.userReviews.userReviews
							.get(i).mReview);
					bodyText.setVisibility(View.VISIBLE);

				} else {
					bodyText.setVisibility(View.GONE);
				}

				if (mBusinessListing.userReviews.userReviews.get(i).responseReviewList != null
						&& mBusinessListing.userReviews.userReviews.get(i).responseReviewList.size() > 0

				) {
					responseReviewLayout.setVisibility(View.VISIBLE);

					int sizeOfList = mBusinessListing.userReviews.userReviews
							.get(i).responseReviewList.size();

					for (int k = 0; k < sizeOfList; k++) {
						// Only OWNER responses get a row. The response area stays visible even if
						// none of them match.
						if (mBusinessListing.userReviews.userReviews.get(i).responseReviewList
								.get(k).userType.equalsIgnoreCase("OWNER")) {

							RelativeLayout listPlusItem = (RelativeLayout) getLayoutInflater()
									.inflate(
											R.layout.business_response_review_cell_layout,
											null);
							TextView responseDate = (TextView) listPlusItem
									.findViewById(R.id.response_review_date);
							TextView responseReview = (TextView) listPlusItem
									.findViewById(R.id.response_review_text);
							TextView responseName = (TextView) listPlusItem
									.findViewById(R.id.response_review_title);

							if (!TextUtils
									.isEmpty(mBusinessListing.userReviews.userReviews
											.get(i).responseReviewList
											.get(k).responseDate)) {
								SimpleDateFormat formatter = new SimpleDateFormat(
										"yyyy-MM-dd");
								SimpleDateFormat format = new SimpleDateFormat(
										"dd MMM yyyy");
								Date d = formatter
										.parse(mBusinessListing.userReviews.userReviews
												.get(i).responseReviewList
												.get(k).responseDate);
								String date = format.format(d);
								responseDate.setText(date);
								responseDate.setVisibility(View.VISIBLE);
							} else {

								responseDate.setVisibility(View.GONE);
							}

							if (!TextUtils
									.isEmpty(mBusinessListing.userReviews.userReviews
											.get(i).responseReviewList
											.get(k).responseText)) {

								responseReview
										.setText(mBusinessListing.userReviews.userReviews
												.get(i).responseReviewList
												.get(k).responseText);
								responseReview.setVisibility(View.VISIBLE);

							} else {
								responseReview.setVisibility(View.GONE);
							}

							if (!TextUtils
									.isEmpty(mBusinessListing.userReviews.userReviews
											.get(i).responseReviewList
											.get(k).userName)) {

								responseName
										.setText(mBusinessListing.userReviews.userReviews
												.get(i).responseReviewList
												.get(k).userName);
								responseName.setVisibility(View.VISIBLE);

							} else {
								responseName.setVisibility(View.GONE);
							}

							responseReviewLayout.addView(listPlusItem);
						}
					}
				}

				else {
					responseReviewLayout.setVisibility(View.GONE);
				}

				reviewsLayout.addView(listItemLayout);

			}
		}

		// If it is a request to load All reviews, remove the Show All Reviews
		// button.
		if (showAllReviews) {
			mShowAllReviewsBtn.setVisibility(View.GONE);
		} else {
			// The root layout is attached only on the first load. On show-all it is already
			// attached, and adding a view that already has a parent throws IllegalStateException.
			ll.addView(mReviewDetailRootLayout);
		}
	}


	
}
