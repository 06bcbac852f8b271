/*
 * Lets the user choose which server environment the app uses, or cancel. Each of the four
 * environment buttons sets the production flag and three other AppConfig flags so that exactly one
 * of the four is true. It then calls BradevikHttpApi.getInstance with Constants.getinstance() and
 * closes the screen. Cancel closes it without changing anything.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bradevik.android.AppConfig;
import com.bradevik.android.Constants;
import com.bradevik.android.R;
import com.bradevik.android.BradevikHttpApi;

public class DisplayLocationScreen extends Activity implements View.OnClickListener {

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_display);
		getUIControls();

	}

	private void getUIControls() {
		Button btnCancel = (Button) findViewById(R.id.Button_Cancel);
		// All five buttons share this activity's onClick, which dispatches on the view id.
		btnCancel.setOnClickListener(this);
		Button qa1Cancel = (Button) findViewById(R.id.Button_QA1);
		Button qa2Cancel = (Button) findViewById(R.id.Button_QA2);
		Button qa3Cancel = (Button) findViewById(R.id.Button_QA3);

		qa1Cancel.setOnClickListener(this);
		qa2Cancel.setOnClickListener(this);
		qa3Cancel.setOnClickListener(this);

		Button prodCancel = (Button) findViewById(R.id.Button_Prod);
		prodCancel.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The buttons close the screen by calling finish.
		finish();
		super.onDestroy();

	}

	@Override
	public boolean onSearchRequested() {
		// Returns true without starting a search, so the search key opens nothing here.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_Cancel: {
			finish();
			break;
		}

		case R.id.Button_QA1: {
			AppConfig.setProduction(false);
			AppConfig.setIsCfit(true);
			AppConfig.setIsPpt(false);
			AppConfig.setIsPm(false);
			// Called only after all four flags are set, so it runs with the new combination.
			BradevikHttpApi.getInstance(Constants.getinstance());
			finish();
			break;
			
		}
		case R.id.Button_QA2: {
			AppConfig.setProduction(false);
			AppConfig.setIsCfit(false);
			AppConfig.setIsPpt(true);
			AppConfig.setIsPm(false);
			BradevikHttpApi.getInstance(Constants.getinstance());
			finish();
			break;
		}
		case R.id.Button_QA3: {
			AppConfig.setProduction(false);
			AppConfig.setIsCfit(false);
			AppConfig.setIsPpt(false);
			AppConfig.setIsPm(true);
			BradevikHttpApi.getInstance(Constants.getinstance());
			finish();
			break;
		}
		case R.id.Button_Prod: {
			AppConfig.setProduction(true);
			AppConfig.setIsCfit(false);
			AppConfig.setIsPpt(false);
			AppConfig.setIsPm(false);
			BradevikHttpApi.getInstance(Constants.getinstance());
			finish();
			break;
		}
		}
	}

}
