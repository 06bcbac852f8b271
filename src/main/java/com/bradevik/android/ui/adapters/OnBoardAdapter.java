package com.bradevik.android.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.common.ui.adapter.CFragPagerAdapter;

import java.util.List;

/**
 * Pager adapter of the first-run onboarding pages, one fragment per page.
 */
public class OnBoardAdapter extends CFragPagerAdapter {

	public OnBoardAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
