/*
 * Shows either the privacy policy or the terms of use as a bundled HTML asset in a WebView, chosen
 * from the sort bar's value. initUI loads the policy cell list, sets the nav highlight, enables
 * JavaScript on the WebView and then calls setlayout. setlayout maps the sort bar value to a
 * section and the section to an asset URL. onResume reapplies the highlight and closes the menu
 * each time the screen comes back.
 */
package com.bradevik.android.ui.activities;

import android.util.Log;
import android.webkit.WebView;

import com.bradevik.android.R;
import com.bradevik.android.model.PrivacyPolicyCell;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.PrivacySortBar;

import java.util.ArrayList;

public class PrivacyPolicyHome extends MenuActivityHelper {
    private static final String TAG = "PrivacyPolicyHome";

    ArrayList<PrivacyPolicyCell> privacyPolicyCellList;

    PrivacySortBar sortbar;

    /**
     * Index handed to the nav adapter's setHighlight in both initUI and onResume.
     */
    private int highlight = 6;

    private WebView privView;

    String section;

    boolean displayAll = true;

    @Override
    protected void setContentView() {
        setContentView(R.layout.privacy_layout);
    }

    @Override
    protected void initUI() {
        // The base setup runs first; the highlight and views below are set only after it.
        super.initUI();


        privacyPolicyCellList = ViewUtils.populatePrivacyPolicy(this);
        mNavBaradapter.setHighlight(highlight);

        privView = (WebView) findViewById(R.id.privacy_tou);
        privView.getSettings().setJavaScriptEnabled(true);

        sortbar = (PrivacySortBar) findViewById(R.id.action_sortbar);

        setlayout();

    }

    /**
     * Example: a sort bar value of 1 gives section "privacy" and loads privacyPolicy.html, while 2
     * or any other value gives "tou" and loads termsOfUse.html.
     */
    public void setlayout() {
        Log.d(TAG, "sortbar:" + sortbar.getSortBar());
        // sort bar value 1 selects the privacy policy, anything else the terms of use
        if (sortbar.getSortBar() == 1) {
            section = "privacy";
        } else {
            section = "tou";
        }

        // section has just been set to one of the two handled values, so one branch below always
        // replaces this empty default.
        String url = "";
        if (section.equalsIgnoreCase("privacy")) {
            url = "file:///android_asset/privacy/privacyPolicy.html";
        } else if (section.equalsIgnoreCase("tou")) {
            url = "file:///android_asset/privacy/termsOfUse.html";
        }
        Log.d(TAG, "url:" + url);

        privView.loadUrl(url);

    }


    @Override
    protected void onLocationChanged() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        mNavBaradapter.setHighlight(highlight);
        // Forces the nav list to redraw so the new highlight shows.
        mNavBaradapter.notifyDataSetChanged();
        closeMenu();
    }


}
