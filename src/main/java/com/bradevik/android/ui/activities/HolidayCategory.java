/*
 * Shows a countdown to the holiday event at the chosen 1-based position among the "Essential"
 * subcategories, along with the holiday name, an event image and a list of the event's
 * subcategories. onCreate resolves the event from the launching intent, or reuses the StateHolder
 * kept across a configuration change. onResume redraws every view from that holder. onPause and
 * onDestroy detach the image's background callback, and the next updateUI sets the image again.
 */
package com.bradevik.android.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.mobile.Config;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.model.SPSubCategory;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.adapters.UrgentCategoryListAdapter;
import com.bradevik.android.ui.service.SPSubCategoryData;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class HolidayCategory extends MenuActivityHelper implements AdapterView.OnItemClickListener {
    private static final String TAG = "HolidayCategory";

    private TextView mCountdownTextView;
    private TextView mHolidayNameTextView;
    private TextView mCountdownLabelTextView;
    private ImageView mHolidayImage;

    private ListView mListView;
    private UrgentCategoryListAdapter mListAdapter;
    private StateHolder mStateHolder;

    /**
     * Holds the resolved subcategory; onRetainNonConfigurationInstance returns it so that a
     * rotation skips re-reading the intent.
     */
    private static class StateHolder {
        public SPSubCategory holidayCategory;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on a fresh start, which sends onCreate down the intent-reading path.
        mStateHolder = (StateHolder) getLastNonConfigurationInstance();

        final boolean configChangeRestart = (mStateHolder != null);
        if (!configChangeRestart) {
            mStateHolder = new StateHolder();
            readNewIntent(getIntent());
        }
    }

    @Override
    protected void setContentView() {
        super.setContentView(R.layout.holiday_category);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
        unbindDrawables(mHolidayImage);
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
        Config.collectLifecycleData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // An OK result for request code 1 or 2 closes this screen as well.
                case 2:
                case 1:
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the activity's own intent rather than the argument. The position extra is 1-based, so
     * position 3 selects list index 2, and the default of -1 fails the check of at least 1. The
     * size check keeps position - 1 within the list.
     */
    public void readNewIntent(Intent intent) {
        if (getIntent().getExtras() != null &&
                getIntent().hasExtra("com.bradevik.android.urgentCategorySelectedPosition")) {
            int urgentCategorySelectedPosition = getIntent().getIntExtra("com.bradevik.android.urgentCategorySelectedPosition", -1);
            if (urgentCategorySelectedPosition >= 1) {
                ArrayList<SPSubCategory> subCategoryList = SPSubCategoryData.INSTANCE.getSubCategories("Essential");

                if (subCategoryList != null && !subCategoryList.isEmpty() && subCategoryList.size() >= urgentCategorySelectedPosition) {
                    Log.d(TAG, "subcategory size:" + subCategoryList.size() + "position:" + urgentCategorySelectedPosition + subCategoryList.get(urgentCategorySelectedPosition - 1).label);
                    SPSubCategory holidaySubCategory = subCategoryList.get(urgentCategorySelectedPosition - 1);
                    // A subcategory is accepted only if it has an event, because updateUI reads
                    // that event throughout.
                    if (holidaySubCategory != null && holidaySubCategory.getEvent() != null)
                        mStateHolder.holidayCategory = holidaySubCategory;
                }
            }
        }
        // Finishing from onCreate means the activity is destroyed without reaching onResume, so
        // updateUI never runs on a missing event.
        if (mStateHolder.holidayCategory == null || mStateHolder.holidayCategory.getEvent() == null) {
            Log.e(TAG, "Error reading event data");
            finish();
        }

    }
    @Override
    public Object onRetainNonConfigurationInstance() {
        return mStateHolder;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mCountdownTextView = (TextView) findViewById(R.id.countdown);
        mHolidayNameTextView = (TextView) findViewById(R.id.holiday_name);
        mCountdownLabelTextView = (TextView) findViewById(R.id.countdown_label);
        mHolidayImage = (ImageView) findViewById(R.id.holiday_img);
        mListAdapter = new UrgentCategoryListAdapter(HolidayCategory.this);
        mListView = (ListView)findViewById(R.id.sub_category_list);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Recomputes the countdown against the current day on each resume. A zero-day difference shows
     * "!!!!" with "TODAY". Any other value is padded to at least two digits, so 7 becomes "07" and
     * 123 stays "123".
     */
    private void updateUI() {
        //Time count days
        final Calendar endDate = Calendar.getInstance();
        endDate.setTime(mStateHolder.holidayCategory.getEvent().getEventDate());
        long daysCount = StringUtils.daysBetween(Calendar.getInstance(),endDate);
        if (daysCount == 0) {
            mCountdownTextView.setText("!!!!");
            mCountdownLabelTextView.setText("TODAY");
        } else {
            mCountdownTextView.setText(String.format("%02d", daysCount));
            mCountdownLabelTextView.setText("DAYS");
        }

        //HolidayName
        if (!TextUtils.isEmpty(mStateHolder.holidayCategory.getEvent().getEventNameFontColor())) {
            // A colour string that cannot be parsed is logged, and the text view keeps its current
            // colour.
            try {
                mHolidayNameTextView.setTextColor(Color.parseColor(mStateHolder.holidayCategory.getEvent().getEventNameFontColor()));
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "unparseable event name font colour: " + mStateHolder.holidayCategory.getEvent().getEventNameFontColor());
            }
        }

        mHolidayNameTextView.setText(mStateHolder.holidayCategory.label);

        //Pull background image from URL
        try {
            // The host prefix is chosen by the environment flags, checked in order: production,
            // Cfit, Ppt, then a final fallback. The event's relative image path is appended to it.
            if (!TextUtils.isEmpty(mStateHolder.holidayCategory.getEvent().getImageUrl())) {
                String backgroundImageUrl = "";
                if (AppConfig.isProduction())
                    backgroundImageUrl = "https://m.directory.example/" + mStateHolder.holidayCategory.getEvent().getImageUrl();
                else if (AppConfig.isCfit())
                    backgroundImageUrl = "https://m-cfit.directory.example/" + mStateHolder.holidayCategory.getEvent().getImageUrl();
                else if (AppConfig.isPpt())
                    backgroundImageUrl = "https://m-ppt.directory.example/" + mStateHolder.holidayCategory.getEvent().getImageUrl();
                else
                    backgroundImageUrl = "https://m-pm.directory.example/" + mStateHolder.holidayCategory.getEvent().getImageUrl();
                Log.d(TAG, backgroundImageUrl);
                setEyecandyImage(backgroundImageUrl);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception downloading poster : " + mStateHolder.holidayCategory.getEvent().getImageUrl());
        }

        mListAdapter.setGroup(mStateHolder.holidayCategory.getEvent().getSubCategories());
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View clickedView, int position, long id) {
        // The shared helper handles the tap and is tagged "holiday".
        LaunchActivityUtils.subCategoryItemOnClickHelper(this, listView, clickedView, position, id, null, "holiday");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindDrawables(mHolidayImage);
        System.gc();
    }

    /**
     * Walks the view tree depth first, clearing each background's callback, and removes the
     * children of every group. For a plain ImageView this clears only its own background callback.
     */
    @Override
    protected void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    protected void onLocationChanged() {
        // Intentionally left blank
    }

    /**
     * Passes the URL to the image loader's display call, and any exception from that call is only
     * logged.
     */
    public void setEyecandyImage(String imageURL) {
        try {
            ImageLoader.getInstance().displayImage(imageURL, mHolidayImage);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }
}
