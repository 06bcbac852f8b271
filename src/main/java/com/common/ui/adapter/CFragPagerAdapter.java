/*
 * Supplies a fixed list of fragments to a ViewPager, taking the page count and each page's
 * fragment straight from the list passed in.
 */
package com.common.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CFragPagerAdapter extends FragmentPagerAdapter{
	List<Fragment> mFragList = new ArrayList<Fragment>();
	public CFragPagerAdapter(FragmentManager fm,List<Fragment> fragmentList) {
		super(fm);
		// The passed list replaces the empty default, so a null argument leaves mFragList null,
		// and both getters treat that as zero pages.
		this.mFragList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return (mFragList!=null && position<mFragList.size()) 
				? mFragList.get(position) : null;
	}

	@Override
	public int getCount() {
		return mFragList==null ? 0 : mFragList.size();
	}
}
