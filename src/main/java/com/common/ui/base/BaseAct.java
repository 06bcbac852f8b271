package com.common.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base activity, the activity twin of BaseFrag: a TAG, a layout inflater, and one place for the
 * subclass's view clicks.
 */
public abstract class BaseAct extends FragmentActivity {

	protected final String TAG = this.getClass().getSimpleName();
	protected LayoutInflater mLayoutInft = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutInft = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Subclasses handle their view clicks here.
	 */
	protected abstract void onViewClick(View view);

}
