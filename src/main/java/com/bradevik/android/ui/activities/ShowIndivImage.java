package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradevik.android.R;

/**
 * This class will help to show larger view for the images fetched in the
 * business details
 * 
 */
public class ShowIndivImage extends Activity {

	TextView photoIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_indiv_image);

		// The launch intent is passed to onNewIntent before initUI looks up the views.
		onNewIntent(getIntent());
		initUI();
	}

	protected void initUI() {

		View headerLayout = findViewById(R.id.header_layout);
		photoIndex = (TextView) findViewById(R.id.photo_relative_index);

	}

}
