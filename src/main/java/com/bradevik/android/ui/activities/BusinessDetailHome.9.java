package com.bradevik.android.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bradevik.android.R;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.HOPDaySchedule;
import com.bradevik.android.model.Schedule;
import com.bradevik.android.model.WebSite;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.adapters.BusinessTopAdapter;
import com.bradevik.android.ui.adapters.ImageAdapter;
import com.bradevik.android.ui.task.ReverseGeocodeTask;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.ui.widgets.ReviewPanelLayout;
import com.bradevik.android.util.StringUtils;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("ValidFragment")
public class BusinessDetailHome extends MenuActivityHelper
        implements BusinessActionBar.ActionClickListener, PanelView.PanelClickListener,
        ReviewPanelLayout.ReviewPanelClickListener, ViewPager.OnPageChangeListener, ImageAdapter.ShowImageInterface, BusinessTopAdapter.ShowImageInterface {

    private BusinessListing mBusinessListing;
    private BusinessActionBar mBusinessActionBar;
    private PanelView mMenuPanel, mDealsPanel, mDummyReview;
    private ReviewPanelLayout mReviewPanel;
    private ReverseGeocodeTask mReverseGeocodeTask;
    private PanelView[] elementList = new PanelView[6];
    private LinearLayout socialLinkWrapper;
    private PanelView singleIYPCTA;
    private boolean hasSingleIYPSection;
    /**
     * Matches names such as "Make a reservation " or "Make a Hotel Reservation at ". The trailing
     * space is part of the phrase.
     */
    private String hotelReservationMatchingPhrase = "(Make a( Hotel)? [Rr]eservation( at)? )";
    private TextView whatNew, tagline, addressDesc, bizHours, bizCategory;
    private LinearLayout hourDetailsLayout;
    private ImageView arrow_btn;
    private TextView title_btn;
    private boolean a2vFieldExist = false;
    private ViewGroup footerImageDk;
    private View footerImageDefault, footerImageYext;
    private String[] yextList = new String[3];

    /**
     * Stops a reverse-geocode task that has not finished. cancel(true) may interrupt a running
     * task.
     */
    private void cancelReverseGeocodeTask() {
        // Cancel any previous search
        if (mReverseGeocodeTask != null) {
            if (mReverseGeocodeTask.getStatus() != AsyncTask.Status.FINISHED) {
                // cancel returns false when the task cannot be cancelled. The log fires only if it
                // also has not been cancelled before.
                if (!mReverseGeocodeTask.cancel(true)) {
                    if (!mReverseGeocodeTask.isCancelled()) {
                        Log.e("BusinessDetail", "A search is already in progress.");
                    }
                }
            }
        }
    }

    /**
     * Clears the block flag on every panel still registered in elementList. Null slots, left by
     * panels removed for a call to action, are skipped.
     */
    public void resetPanels(String exemptedPanel) {
        final int panelCount = elementList.length;

        for (int i = 0; i < panelCount; i++) {
            if (elementList[i] != null) {
                // mDummyReview stands in the array for the review panel, so its flag is cleared on
                // mReviewPanel instead.
                if (!(elementList[i] == mDummyReview)) {
                    (elementList[i]).setBlockFlag(false);
                } else {
                    mReviewPanel.setBlockFlag(false);
                }
            }

        }
    }

    /**
     * Returns the current day as a lowercase three-letter key, "sun" through "sat", using the
     * default time zone. DAY_OF_WEEK is always one of the seven cases, so the result is never
     * empty.
     */
    private String todayStr() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        StringBuilder dayOfWeekStr = new StringBuilder();
        switch (day) {
            case Calendar.SUNDAY:
                dayOfWeekStr.append("sun");
                break;
            case Calendar.MONDAY:
                dayOfWeekStr.append("mon");
                break;
            case Calendar.TUESDAY:
                dayOfWeekStr.append("tue");
                break;
            case Calendar.WEDNESDAY:
                dayOfWeekStr.append("wed");
                break;
            case Calendar.THURSDAY:
                dayOfWeekStr.append("thu");
                break;
            case Calendar.FRIDAY:
                dayOfWeekStr.append("fri");
                break;
            case Calendar.SATURDAY:
                dayOfWeekStr.append("sat");
                break;
        }

        return dayOfWeekStr.toString();
    }

    /**
     * Each icon gets its own listener instance so it opens its own link. The link is opened as an
     * external VIEW intent.
     */
    private class SocialLinkClickListener implements View.OnClickListener {
        String url;

        SocialLinkClickListener(String pageUrl) {
            url = pageUrl;
        }

        @Override
        public void onClick(View v) {
            Log.d("BusinessDetail", "url:" + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            actionBarActivity = true;
            startActivityForResult(intent, 42);
        }
    }

    /**
     * Fills the a2v/yext section from mBusinessListing. a2vFieldExist records whether any counted
     * field was shown, and it decides whether the section stays visible.
     */
    private void updateA2VFields() {
        if (!StringUtils.isEmpty(mBusinessListing.whatsnew)) {
            a2vFieldExist = true;

            SpannableStringBuilder modifySpan = new SpannableStringBuilder();
            modifySpan.append("What's New! ");
            // "What's New! " is 12 characters, so the label colour covers 0..12 and white covers
            // the listing text from 12 to the end.
            modifySpan.setSpan(new ForegroundColorSpan(0xFF90D4FF), 0, "What's New! ".length(), 0);
            modifySpan.append(mBusinessListing.whatsnew);
            modifySpan.setSpan(new ForegroundColorSpan(0xFFFFFFFF), "What's New! ".length(), modifySpan.length(), 0);

            whatNew.setText(modifySpan);
            whatNew.setVisibility(View.VISIBLE);
        } else {
            whatNew.setVisibility(View.GONE);
        }

        // The slogan wins over the promotional message; only one of them fills the tagline.
        if (!StringUtils.isEmpty(mBusinessListing.slogan)) {
            a2vFieldExist = true;
            tagline.setText(mBusinessListing.slogan);
            tagline.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(mBusinessListing.promotionalMessage)) {
            a2vFieldExist = true;
            tagline.setText(mBusinessListing.promotionalMessage);
            tagline.setVisibility(View.VISIBLE);
        } else
            tagline.setVisibility(View.GONE);

        // The location description is shown but does not count toward a2vFieldExist.
        if (!StringUtils.isEmpty(mBusinessListing.locationDescription)) {
            addressDesc.setText(mBusinessListing.locationDescription);
            addressDesc.setVisibility(View.VISIBLE);
        } else
            addressDesc.setVisibility(View.GONE);

        // Holiday takes precedence over operation status and hours description; only one of the
        // three header forms is applied here.
        if ((mBusinessListing.hourOfOperation != null) && mBusinessListing.hourOfOperation.isHoliday) {
            a2vFieldExist = true;
            bizHours.setText("BUSINESS HOURS");
            bizHours.setTypeface(null, Typeface.BOLD);
            bizHours.setVisibility(View.VISIBLE);

            findViewById(R.id.hourIcon).setVisibility(View.VISIBLE);
            TextView holidayText = (TextView) findViewById(R.id.holidayText);
            SpannableStringBuilder holidayHours = new SpannableStringBuilder("Call first. Today is a holiday.");
            // The whole holiday notice gets the closed colour, and only the first 11 characters
            // ("Call first.") are bold.
            holidayHours.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.closed_hour_color)), 0, holidayHours.length(), 0);
            holidayHours.setSpan(new StyleSpan(Typeface.BOLD), 0, "Call first.".length(), 0);
            holidayText.setText(holidayHours);
            holidayText.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(mBusinessListing.operationStatus)) {
            // Unlike the sibling branches, this one leaves a2vFieldExist unchanged, so a listing
            // whose only field is a status still hides the a2v block at the check further down.
            Log.d("BusinessDetail", "op status:" + mBusinessListing.operationStatus);
            SpannableStringBuilder builder = new SpannableStringBuilder();

            if (mBusinessListing.operationStatus.contains("CLOSED")) {
                builder.append(mBusinessListing.operationStatus);
                // The fixed offsets expect the status to begin with the word. For "CLOSED - Opens
                // 9am", 0..7 covers "CLOSED" plus the next character, and the detail colour starts
                // at index 8. A status under 7 characters would make setSpan throw.
                builder.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.closed_hour_color)), 0, 7, 0);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, 0);
                if (mBusinessListing.operationStatus.trim().length() > 7)
                    builder.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.opstatus_hour)), 8, builder.length(), 0);
            } else if (mBusinessListing.operationStatus.contains("OPEN")) {
                builder.append(mBusinessListing.operationStatus);
                // Same pattern for "OPEN": 0..5 covers "OPEN" plus one character, and the detail
                // colour starts at index 6.
                builder.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.open_hour_color)), 0, 5, 0);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
                if (mBusinessListing.operationStatus.trim().length() > 5)
                    builder.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.opstatus_hour)), 6, builder.length(), 0);
            }
            bizHours.setText(builder);
            bizHours.setVisibility(View.VISIBLE);
            findViewById(R.id.hourIcon).setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(mBusinessListing.hoursDescription)) {
            a2vFieldExist = true;
            bizHours.setText("BUSINESS HOURS");
            bizHours.setTypeface(null, Typeface.BOLD);
            bizHours.setVisibility(View.VISIBLE);
            findViewById(R.id.hourIcon).setVisibility(View.VISIBLE);
        } else
            bizHours.setVisibility(View.GONE);

        // This runs after the status branches and overwrites bizHours with the "BUSINESS HOURS"
        // header whenever any day schedule exists, so a weekly schedule wins over an operation
        // status.
        if ((mBusinessListing.hourOfOperation != null) && (mBusinessListing.hourOfOperation.daySchedule != null) && (mBusinessListing.hourOfOperation.daySchedule.size() > 0)) {
            bizHours.setText("BUSINESS HOURS");
            bizHours.setTypeface(null, Typeface.BOLD);
            bizHours.setVisibility(View.VISIBLE);
            findViewById(R.id.hourIcon).setVisibility(View.VISIBLE);

            for (int i = 0; i < mBusinessListing.hourOfOperation.daySchedule.size(); i++) {
                HOPDaySchedule currentDaySchedule = mBusinessListing.hourOfOperation.daySchedule.get(i);
                Log.d("BusinessDetail", "id:" + currentDaySchedule.id + "," + currentDaySchedule.getDayValue());

                // A day with no label adds no row at all, even if it has hours.
                if (!StringUtils.isEmpty(currentDaySchedule.getDayValue())) {
                    // Rows are only appended and never cleared here, so repeating this method on
                    // the same layout would duplicate the hour rows and social icons.
                    View vButton = getLayoutInflater().inflate(R.layout.profile_biz_hour, null);

                    TextView dayValue = (TextView) vButton.findViewById(R.id.hour_day);
                    TextView startValue = (TextView) vButton.findViewById(R.id.hour_value_start);
                    TextView endValue = (TextView) vButton.findViewById(R.id.hour_value_end);

                    dayValue.setText(currentDaySchedule.getDayValue());

                    if (currentDaySchedule.today) {
                        dayValue.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                        dayValue.setTypeface(null, Typeface.BOLD);
                    }

                    if (currentDaySchedule.closed) {
                        startValue.setText("Closed");
                        startValue.setTextColor(getApplicationContext().getResources().getColor(R.color.closed_hour_color));
                        endValue.setVisibility(View.GONE);
                        vButton.findViewById(R.id.hour_separator).setVisibility(View.GONE);
                        if (currentDaySchedule.today) {
                            startValue.setTypeface(null, Typeface.BOLD);
                        }
                        // Closed and Open24 days use the single row inflated above; ranged days
                        // build their own rows instead.
                        hourDetailsLayout.addView(vButton);
                    } else if (currentDaySchedule.open24) {
                        endValue.setVisibility(View.GONE);
                        startValue.setText("Open24");
                        vButton.findViewById(R.id.hour_separator).setVisibility(View.GONE);
                        if (currentDaySchedule.today) {
                            startValue.setTypeface(null, Typeface.BOLD);
                        }
                        hourDetailsLayout.addView(vButton);
                    } else if ((mBusinessListing.hourOfOperation.daySchedule.get(i).scheduleList != null) && (mBusinessListing.hourOfOperation.daySchedule.get(i).scheduleList.size() > 0)) {
                        ArrayList<Schedule> dailySchedule = mBusinessListing.hourOfOperation.daySchedule.get(i).scheduleList;
                        Log.d("BusinessDetail", "daySchedule size:" + dailySchedule.size());
                        // one row per schedule entry of the day
                        for (int x = 0; x < dailySchedule.size(); x++) {
                            // Days with one or more ranges render only the rows inflated below,
                            // one per range.
                            hourDetailsLayout.removeView(vButton);
                            View scheduleRow = getLayoutInflater().inflate(R.layout.profile_biz_hour, null);

                            TextView rowDay = (TextView) scheduleRow.findViewById(R.id.hour_day);
                            TextView rowStart = (TextView) scheduleRow.findViewById(R.id.hour_value_start);
                            TextView rowEnd = (TextView) scheduleRow.findViewById(R.id.hour_value_end);
                            TextView separator = (TextView) scheduleRow.findViewById(R.id.hour_separator);

                            if (!StringUtils.isEmpty(dailySchedule.get(x).startTime)) {
                                // Lowercasing and then dropping spaces and dots lets "12:00 A.M."
                                // and "12:00am" compare equal. Both "00:00" and "12:00" forms map
                                // to Midnight or Noon.
                                String time = dailySchedule.get(x).startTime.toLowerCase().replaceAll("[ .]", "");
                                if (time.equalsIgnoreCase("00:00am") || time.equalsIgnoreCase("12:00am"))
                                    rowStart.setText("Midnight");
                                else if (time.equalsIgnoreCase("00:00pm") || time.equalsIgnoreCase("12:00pm"))
                                    rowStart.setText("Noon");
                                else
                                    rowStart.setText(dailySchedule.get(x).startTime.trim().replaceFirst("^0+(?!$)", ""));
                            }

                            // An end time is shown only when a start time is also present;
                            // otherwise the end column keeps its layout default.
                            if (!StringUtils.isEmpty(dailySchedule.get(x).startTime) && !StringUtils.isEmpty(dailySchedule.get(x).endTime)) {
                                String time = dailySchedule.get(x).endTime.toLowerCase().replaceAll("[ .]", "");
                                if (time.equalsIgnoreCase("00:00am") || time.equalsIgnoreCase("12:00am"))
                                    rowEnd.setText("Midnight");
                                else if (time.equalsIgnoreCase("00:00pm") || time.equalsIgnoreCase("12:00pm"))
                                    rowEnd.setText("Noon");
                                else
                                    rowEnd.setText(dailySchedule.get(x).endTime.trim().replaceFirst("^0+(?!$)", ""));
                            }

                            if (x == 0) {
                                rowDay.setText(currentDaySchedule.getDayValue());
                            } else {
                                // INVISIBLE rather than GONE keeps the day column's width, so the
                                // extra time ranges of the same day line up under the first one.
                                rowDay.setVisibility(View.INVISIBLE);
                            }

                            if (currentDaySchedule.today) {
                                rowDay.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                                rowDay.setTypeface(null, Typeface.BOLD);

                                rowStart.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                                rowStart.setTypeface(null, Typeface.BOLD);
                                rowEnd.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                                rowEnd.setTypeface(null, Typeface.BOLD);
                                separator.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                                separator.setTypeface(null, Typeface.BOLD);

                            }
                            hourDetailsLayout.addView(scheduleRow);
                        }
                    }
                }
            }
        }
        // The free-text hours description is appended after any schedule rows, so it always
        // appears last in the expanded list.
        if (!StringUtils.isEmpty(mBusinessListing.hoursDescription)) {
            TextView description = new TextView(this);
            description.setText(mBusinessListing.hoursDescription);
            description.setTextColor(getApplicationContext().getResources().getColor(R.color.hour_color));
            hourDetailsLayout.addView(description);
        }
        // The header, the icon and the holiday text all toggle the same details layout, so tapping
        // any of them expands or collapses the hours.
        bizHours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hourDetailsLayout.getVisibility() == View.GONE)
                    hourDetailsLayout.setVisibility(View.VISIBLE);
                else
                    hourDetailsLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.hourIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hourDetailsLayout.getVisibility() == View.GONE)
                    hourDetailsLayout.setVisibility(View.VISIBLE);
                else
                    hourDetailsLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.holidayText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hourDetailsLayout.getVisibility() == View.GONE)
                    hourDetailsLayout.setVisibility(View.VISIBLE);
                else
                    hourDetailsLayout.setVisibility(View.GONE);
            }
        });

        if (!StringUtils.isEmpty(mBusinessListing.category)) {
            a2vFieldExist = true;
            bizCategory.setText(mBusinessListing.category);
            bizCategory.setVisibility(View.VISIBLE);
        } else
            bizCategory.setVisibility(View.GONE);

        if ((mBusinessListing.link != null) && (mBusinessListing.link.size() > 0)) {
            a2vFieldExist = true;
            Log.d("BusinessDetail", "social link exists, size:" + mBusinessListing.link.size());
            // Counts the icons already added, so only the first visible icon has no 10dp left gap.
            int order = 0;
            for (int i = 0; i < mBusinessListing.link.size(); i++) {
                socialLinkWrapper.setVisibility(View.VISIBLE);
                // Links whose value is not a valid URL add no icon, so every
                // SocialLinkClickListener is built with a URL that passed this check.
                if (URLUtil.isValidUrl(mBusinessListing.link.get(i).getValue())) {
                    if (mBusinessListing.link.get(i).getName().equalsIgnoreCase("facebook")) {

                        ImageView facebook = new ImageView(this);
                        facebook.setImageResource(R.drawable.facebook);
                        facebook.setOnClickListener(new SocialLinkClickListener(mBusinessListing.link.get(i).getValue()));
                        socialLinkWrapper.addView(facebook);
                        order++;
                    } else if (mBusinessListing.link.get(i).getName().equalsIgnoreCase("twitter")) {
                        ImageView twitter = new ImageView(this);

                        twitter.setImageResource(R.drawable.twitter);

                        if (order > 0)
                            twitter.setPadding(ViewUtils.dpToPx(10, this), 0, 0, 0);
                        twitter.setOnClickListener(new SocialLinkClickListener(mBusinessListing.link.get(i).getValue()));
                        socialLinkWrapper.addView(twitter);
                        order++;
                    } else if (mBusinessListing.link.get(i).getName().equalsIgnoreCase("googleplus")) {
                        ImageView gplus = new ImageView(this);
                        gplus.setImageResource(R.drawable.google);
                        if (order > 0)
                            gplus.setPadding(ViewUtils.dpToPx(10, this), 0, 0, 0);
                        gplus.setOnClickListener(new SocialLinkClickListener(mBusinessListing.link.get(i).getValue()));
                        socialLinkWrapper.addView(gplus);
                        order++;
                    } else if (mBusinessListing.link.get(i).getName().equalsIgnoreCase("instagram")) {
                        ImageView instagram = new ImageView(this);
                        instagram.setImageResource(R.drawable.instagram);
                        if (order > 0)
                            instagram.setPadding(ViewUtils.dpToPx(10, this), 0, 0, 0);
                        instagram.setOnClickListener(new SocialLinkClickListener(mBusinessListing.link.get(i).getValue()));
                        socialLinkWrapper.addView(instagram);
                        order++;
                    } else if (mBusinessListing.link.get(i).getName().equalsIgnoreCase("pinterest")) {
                        ImageView pinterest = new ImageView(this);
                        pinterest.setImageResource(R.drawable.pinterest);

                        if (order > 0)
                            pinterest.setPadding(ViewUtils.dpToPx(10, this), 0, 0, 0);
                        pinterest.setOnClickListener(new SocialLinkClickListener(mBusinessListing.link.get(i).getValue()));
                        socialLinkWrapper.addView(pinterest);
                        order++;
                    } else if (mBusinessListing.link.get(i).getName().equalsIgnoreCase("linkedin")) {
                        ImageView linkedin = new ImageView(this);
                        linkedin.setImageResource(R.drawable.linkedin);

                        if (order > 0)
                            linkedin.setPadding(ViewUtils.dpToPx(10, this), 0, 0, 0);
                        linkedin.setOnClickListener(new SocialLinkClickListener(mBusinessListing.link.get(i).getValue()));
                        socialLinkWrapper.addView(linkedin);
                    }
                }
            }
        }

        // The whole a2v/yext block is hidden only when none of the flagged fields above was
        // filled.
        if (!a2vFieldExist)
            findViewById(R.id.a2v_yext_fields).setVisibility(View.GONE);

        if ((mBusinessListing.callToAction != null) && !StringUtils.isEmpty(mBusinessListing.callToAction.getName()) && !StringUtils.isEmpty(mBusinessListing.callToAction.getValue())) {
            Log.d("BusinessDetail", "call to action name:" + mBusinessListing.callToAction.getName());
            hasSingleIYPSection = true;

            TextView title = (TextView) singleIYPCTA.findViewById(R.id.title_btn);
            ImageView arrowBtn = (ImageView) singleIYPCTA.findViewById(R.id.arrow_btn);
            LinearLayout detailPanel = (LinearLayout) singleIYPCTA.findViewById(R.id.detail_panel);
            ImageView imageView = (ImageView) singleIYPCTA.findViewById(R.id.title_image);
            View panel_layout = singleIYPCTA.findViewById(R.id.panel_layout);

            title.setText(mBusinessListing.callToAction.getName());
            // The call-to-action panel opens a URL directly, so its expand arrow and detail area
            // stay hidden.
            arrowBtn.setVisibility(View.INVISIBLE);
            detailPanel.setVisibility(View.GONE);
            singleIYPCTA.setVisibility(View.VISIBLE);

            int buttonheight = ViewUtils.getButtonheight(this);
            // Forces the panel to the shared button height rather than its layout height.
            panel_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonheight));
            updateSingleIYPImage(mBusinessListing.callToAction.getName(), imageView);
            singleIYPCTA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrlInBrowser(mBusinessListing.callToAction.getValue());
                }
            });

            // When the call to action duplicates the menu or coupons panel, that panel is hidden
            // and its slot is nulled, so resetPanels skips it. Slot 0 holds the menu panel and
            // slot 1 the deals panel.
            if (mBusinessListing.callToAction.getName().equalsIgnoreCase("menu")) {
                if (mMenuPanel != null && mMenuPanel.getVisibility() == View.VISIBLE) {
                    mMenuPanel.setVisibility(View.GONE);
                    elementList[0] = null;
                }
            } else if (mBusinessListing.callToAction.getName().equalsIgnoreCase("coupons")) {
                if (mDealsPanel != null && mDealsPanel.getVisibility() == View.VISIBLE) {
                    mDealsPanel.setVisibility(View.GONE);
                    elementList[1] = null;
                }
            } else if (mBusinessListing.callToAction.getName().equalsIgnoreCase("reservation") && mBusinessListing.contact != null && mBusinessListing.contact.websites != null && mBusinessListing.contact.websites.size() > 0) {
                boolean foundHotelReservation = false;

                for (WebSite thisWebSite : mBusinessListing.contact.websites) {
                    if (!TextUtils.isEmpty(thisWebSite.getName()) && patternMatcher(thisWebSite.getName(), hotelReservationMatchingPhrase)) {
                        foundHotelReservation = true;
                        break;
                    }
                }
                if (foundHotelReservation)
                    mBusinessActionBar.setupSwipeGallery(prepareSwipeActionItemMap(), "initial");

            }
        }

        if ((mBusinessListing.yextList != null) && (mBusinessListing.yextList.size() > 0)) {
            footerImageYext.setVisibility(View.VISIBLE);
            footerImageDefault.setVisibility(View.GONE);
        }

        // Either the yext footer or the dexknows footer hides the default one; both alternatives
        // may be visible together.
        if (!StringUtils.isEmpty(mBusinessListing.primarySite) && mBusinessListing.primarySite.equalsIgnoreCase("dexknows.com")) {
            footerImageDk.setVisibility(View.VISIBLE);
            footerImageDefault.setVisibility(View.GONE);
            Log.d("BusinessDetail", "primary site name:" + mBusinessListing.primarySite);
        }

        // The default footer comes back only when neither alternative footer is showing.
        if (footerImageYext.getVisibility() == View.GONE && footerImageDk.getVisibility() == View.GONE)
            footerImageDefault.setVisibility(View.VISIBLE);
    }

}
