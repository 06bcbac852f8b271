/*
 * Plays one video URL in a ViewPager through VideoAdapter, under a nav bar whose branding returns
 * to SpinnerHome. onCreate passes getIntent() to onNewIntent to read the "videoUrl" extra before
 * it inflates the layout and calls initUI, so the URL is known when the adapter is created. When
 * the activity handles rotation itself, the nav bar is hidden in landscape, shown in portrait, and
 * the pager is resized to the display length.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bradevik.android.R;
import com.bradevik.android.ui.adapters.VideoAdapter;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.util.StringUtils;

public class YextVideoActivity extends Activity {

    private static String TAG = YextVideoActivity.class.getSimpleName();
    private ViewPager yextVideo;
    private String videoUrl;
    private NavBarHeader mNavBar;
   
    @Override
    protected void onNewIntent(Intent intent) {
        if ((intent != null) && (intent.getExtras() != null)
                && intent.getExtras().containsKey("videoUrl")) {
            videoUrl = intent.getExtras().getString("videoUrl");
            Log.d(TAG, "video url:" + videoUrl);
        } else {
            Log.d(TAG, "no video url");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initUI; without the URL, initUI sets no adapter.
        onNewIntent(getIntent());
        setContentView(R.layout.yext_video_layout);
        initUI();

    }

    protected void initUI() {
        mNavBar = (NavBarHeader) findViewById(R.id.header_layout);
        mNavBar.hideButtons();
        mNavBar.branding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SpinnerHome.class);
                // CLEAR_TOP removes the activities stacked above SpinnerHome when it is already in
                // the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);

            }

        });
        yextVideo = (ViewPager) findViewById(R.id.yext_video);
        // With an empty URL the pager gets no adapter and shows nothing.
        if (!StringUtils.isEmpty(videoUrl)) {
            yextVideo.setAdapter(new VideoAdapter(this, videoUrl));
        }

    }

    private void setViewPagerParams(View view) {
        // Height is ViewUtils.getDisplayLength truncated to an int; width fills the parent.
        float length = ViewUtils.getDisplayLength(this);
        LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) length);
        view.setLayoutParams(viewPagerParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mNavBar.setVisibility(View.GONE);
            setViewPagerParams(yextVideo);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mNavBar.setVisibility(View.VISIBLE);
            setViewPagerParams(yextVideo);

        }

    }

}
