/*
 * Lists a business's product groups and opens a per-group item screen on tap. The base class loads
 * the listing and calls updateUI. updateUI gathers listing entries typed "products" into a list
 * created on first use, hands it to the adapter and attaches the click handler. The tapped row's
 * position, name and description go to YextProductItemListAtivity together with the whole listing.
 * consolidateItems flattens one group's sections into items, with the first item of each named
 * section marked as its header.
 */
package com.bradevik.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bradevik.android.R;
import com.bradevik.android.model.YextInfo;
import com.bradevik.android.model.YextItem;
import com.bradevik.android.model.YextSection;
import com.bradevik.android.ui.adapters.YextProductAdapter;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class YextProductActivity extends YextItemBaseActivity {

	private static String TAG = "YextProductActivity";
	private YextProductAdapter productAdapter;

	private ArrayList<YextInfo> mProductInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		intent.getAction();
		intent.getData();
		
	}

	@Override
	protected void initUI() {
		super.initUI();
		productAdapter = new YextProductAdapter(getApplicationContext());
		singleItemListView.setAdapter(productAdapter);

	}

	@Override
	public void updateNavHeader() {
		mNavBar.signOut.setText("Products");
	}

	private void getSearchResults() {
		if (mBusinessListing != null && mBusinessListing.yextList != null
				&& mBusinessListing.yextList.size() > 0) {
			for (int i = 0; i < mBusinessListing.yextList.size(); i++) {
				if (mBusinessListing.yextList.get(i) != null
						&& !StringUtils
								.isEmpty(mBusinessListing.yextList.get(i).type)
						&& mBusinessListing.yextList.get(i).type
								.equalsIgnoreCase("products")) {
					// The list is made only on the first match, so it stays null when no product
					// entries exist and nothing below runs.
					if (mProductInfo == null) {
						mProductInfo = new ArrayList<YextInfo>();
					}
					mProductInfo.add(mBusinessListing.yextList.get(i));
				}
			}
			if (mProductInfo != null && mProductInfo.size() > 0) {
				Log.d(TAG, "size:" + mProductInfo.size());
				findViewById(R.id.multiple_menu_separator).setVisibility(
						View.VISIBLE);
				productAdapter.setGroup(mProductInfo);

				// The click handler is attached only once product data exists, so taps before a
				// successful load do nothing.
				singleItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> adapterView, View listItemView,
							int position, long arg3) {
						// The row's data is read back from the list as a YextInfo, and the index
						// passed on is the row's position in the list view.
						YextInfo yInfo = (YextInfo)adapterView.getItemAtPosition(position);
						startProductSubItemActivity(position, yInfo.name, yInfo.desc);
						
					}
				});
			}
		}
	}
	private void startProductSubItemActivity(int index, String headerItem, String desc){
		Intent i = new Intent(this,YextProductItemListAtivity.class);
		// The full listing goes under the same key that YextItemBaseActivity reads in onNewIntent.
		i.putExtra("com.bradevik.android.activity.business", mBusinessListing);
		i.putExtra("index",index);
		i.putExtra("headerItem", headerItem);
		i.putExtra("headerDesc", desc);
		startActivity(i);
	}
	
	/**
	 * Example: a section named "Drinks" with items x, y and an unnamed section with z give
	 * [x,y,z]. Only x gets itemType 0 and the section's name and description; an unnamed section's
	 * items are added unchanged.
	 */
	private ArrayList<YextItem> consolidateItems(YextInfo yInfo){
		ArrayList<YextItem> itemList = new ArrayList<YextItem>();
		if(yInfo != null){
			ArrayList<YextSection> sectionList = yInfo.sectionList;
			if (sectionList.size() > 0) {
				for (int i = 0; i < sectionList.size(); i++) {
					Log.d(TAG, "section is null:" + String.valueOf(sectionList.get(i) == null));
					if (sectionList.get(i) != null
							&& sectionList.get(i).itemList != null && sectionList.get(i).itemList.size() > 0) {
						Log.d(TAG, "section item:" + sectionList.get(i).itemList.size());

						if (sectionList.get(i).itemList.size() >= 1) {							
							if(!StringUtils.isEmpty(sectionList.get(i).name)){
								YextItem item = sectionList.get(i).itemList.get(0);
								item.itemType = 0;
								item.sectionName = sectionList.get(i).name;
								item.sectionDesc = sectionList.get(i).desc;
								Log.d(TAG, "section desc:"
										+ sectionList.get(i).desc);
								itemList.add(item);
								if (sectionList.get(i).itemList.size() > 1) {
									itemList.addAll(sectionList.get(i).itemList
											.subList(1, sectionList.get(i).itemList.size()));
								}
							}else{
								itemList.addAll(sectionList.get(i).itemList);
							}
							
						}
					}
				}
			}
		}
		
		return itemList;
		
	}

	@Override
	public void updateUI() {
		getSearchResults();

	}

}
