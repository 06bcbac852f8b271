/*
 * Base fragment that caches its host activity and a layout inflater in onCreate for subclasses,
 * and requires them to handle view clicks.
 */
package com.common.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseFrag extends Fragment {

	/**
	 * Holds the simple name of the runtime subclass, not of BaseFrag.
	 */
	protected final String TAG = this.getClass().getSimpleName();
	protected FragmentActivity mAct;
	protected LayoutInflater mLayoutInft = null;
	protected View mRootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = getActivity();
		// mAct and mLayoutInft stay null until onCreate runs, so subclasses must not use them
		// earlier.
		mLayoutInft = (LayoutInflater) mAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public abstract void onViewClick(View v);
	
}
