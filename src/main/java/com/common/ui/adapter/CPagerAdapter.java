/*
 * Pages a fixed list of already built views in a ViewPager, adding each view to the container the
 * first time it is shown and matching pages to views by identity.
 */
package com.common.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CPagerAdapter extends PagerAdapter{

	List<View> mViewLists;
	public CPagerAdapter(List<View> views) {
		mViewLists = views;
	}
	
	@Override
	public int getCount() {
		return mViewLists.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewLists.get(position);
		// destroyItem leaves views in the container, so a page shown again may still be attached,
		// and adding a view that already has a parent would throw.
		if(view.getParent()==null){
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
