package com.bradevik.android.ui.foursquare;

import android.view.LayoutInflater;
import android.view.View;

/*
 * provides a nice format to fill a box with textviews and ImageViews
 */
public abstract class FoursquareMenuTextView {
	
	/*
	 * every box should have a layout resource id
	 */
	protected int mResource;

	
	/*
	 * return a view built with the text and resource I am built with
	 * mainly as an interface for the adapter
	 */
	public abstract View setupView(LayoutInflater inflater, View view);

	
	/*
	 * return the view type, which may be
	 * 1. menu box
	 * 2. menu provider image, or text
	 */
	public abstract int getViewType();
	
}
