/*
 * Base for ViewPager adapters over a list of views: subclasses build or attach each page in
 * instantiateItem, the count comes from the list, and pages are matched to views by identity.
 */
package com.common.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CPagerAdapter2 extends PagerAdapter {

	protected List<View> mViewLists;
	public CPagerAdapter2(List<View> views) {
		mViewLists = views;
	}
	
	@Override
	public int getCount() {
		return mViewLists.size();
	}

	@Override
	public abstract Object instantiateItem(ViewGroup container, int position);

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
