/*
 * Sets a list's height to fit every row from the adapter, plus the dividers between them.
 */
package com.bradevik.android.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradevik.android.ui.adapters.BusinessListAdapter;

public class ListViewHelper {

	public static void getListViewSize(ListView myListView, BusinessListAdapter adapter) {

		if (adapter == null) {

			// pre-condition

			return;

		}

		int totalHeight = 0;

		for (int i = 0; i < adapter.getCount(); i++) {

			View listItem = adapter.getView(i, null, myListView);

			// Passing 0 for both specs measures each row UNSPECIFIED, so it reports its natural
			// height.
			listItem.measure(0, 0);

			totalHeight += listItem.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = myListView.getLayoutParams();

		final int dividerHeight = myListView.getDividerHeight();

		// Dividers sit only between rows; for example three rows of 50px with a 2px divider give
		// 150 + 2*2 = 154.
		params.height = totalHeight
				+ (dividerHeight * Math.max(0, adapter.getCount() - 1));

		myListView.setLayoutParams(params);
		Log.i("height of listItem:", String.valueOf(totalHeight));

	}

}
