/*
 * Shows a business's menus, either as one flat list or as an expandable list with one group per
 * menu. initUI adds a single-list adapter, a bitmap memory cache that the adapter reaches through
 * the StoreImageInterface callbacks, and the expandable adapter. When the base class calls
 * updateUI, listing entries typed "menu" are counted. Exactly one means its sections are flattened
 * into the single list; any other count fills the expandable list and swaps which list is visible.
 * In both layouts the first item of each section carries the section's name and description and
 * has itemType 0.
 */
package com.bradevik.android.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.bradevik.android.R;
import com.bradevik.android.model.YextInfo;
import com.bradevik.android.model.YextItem;
import com.bradevik.android.model.YextSection;
import com.bradevik.android.ui.adapters.ExpandableListAdapter;
import com.bradevik.android.ui.adapters.YextSingleMenuAdapter;
import com.bradevik.android.ui.task.BusinessDetailTask;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class YextMenuActivity extends YextItemBaseActivity implements
		YextSingleMenuAdapter.StoreImageInterface {

	private static String TAG = "YextMenuActivity";

	private YextSingleMenuAdapter mListAdapter;
	private ExpandableListAdapter mExpandableAdapter;
	private ArrayList<YextItem> itemList;
	BusinessDetailTask mSearchTask;
	private ExpandableListView multipleItemListView;

	private ArrayList<YextInfo> multipleMenuList;

	private LruCache<String, Bitmap> mMemoryCache;

	private int lastExpandedGroupPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate()");
		Intent intent = this.getIntent();
		intent.getAction();
		intent.getData();
	}
	@Override
	protected void initUI() {
		super.initUI();
		mListAdapter = new YextSingleMenuAdapter(getApplicationContext());
		singleItemListView.setAdapter(mListAdapter);
		itemList = new ArrayList<YextItem>();
		// Get the Max available memory
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Use 1/8th of the availabe memory for this memory cache.
		final int cacheSize = maxMemory / 8;
		// The limit and the sizes are both in kilobytes: a 64 MB heap gives maxMemory 65536 KB and
		// a limit of 8192 KB. Because sizeOf uses integer division, a bitmap under 1024 bytes
		// counts as 0 toward the limit.
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// For caches where the available memory is actually passed in
				// KiloBytes, not number of items
				return bitmap.getByteCount() / 1024;
			}
		};
		// Registers this activity as the adapter's image store, so the adapter reads and writes
		// bitmaps through the two cache methods below.
		mListAdapter.setCallback(this);

		multipleItemListView = (ExpandableListView) findViewById(R.id.multiple_menu_layout);
		mExpandableAdapter = new ExpandableListAdapter(getApplicationContext());
		multipleItemListView.setAdapter(mExpandableAdapter);
		// The expandable adapter is given its list view as well as being set as that view's
		// adapter.
		mExpandableAdapter.setListView(multipleItemListView);
	}

	@Override
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	@Override
	public Bitmap getBitmapFromMemCache(String key) {
		// LruCache.get also marks the entry as recently used, so images that are read often are
		// the last to be evicted.
		return mMemoryCache.get(key);
	}

	/**
	 * Runs in two passes over yextList. The first counts menu entries and gathers their sections.
	 * The second runs only when the count is not one and builds one group per menu.
	 */
	private void processSingleItemMenu() {
		if (mBusinessListing != null && mBusinessListing.yextList != null
				&& mBusinessListing.yextList.size() > 0) {
			// menuTypeNum counts matching entries even when their sectionList is null, so such an
			// entry still decides between the single and multiple layouts.
			int menuTypeNum = 0;
			ArrayList<YextSection> sectionListCollection = new ArrayList<YextSection>();
			for (int i = 0; i < mBusinessListing.yextList.size(); i++) {
				if (mBusinessListing.yextList.get(i) != null
						&& !StringUtils
								.isEmpty(mBusinessListing.yextList.get(i).type)
						&& mBusinessListing.yextList.get(i).type
								.equalsIgnoreCase("menu")) {
					menuTypeNum++;
					// A menu entry with a null sectionList is counted but adds no sections.
					if (mBusinessListing.yextList.get(i).sectionList != null) {
						for (int j = 0; j < mBusinessListing.yextList.get(i).sectionList
								.size(); j++) {
							// Null sections are gathered too and are skipped later when items are
							// read.
							sectionListCollection.add(mBusinessListing.yextList
									.get(i).sectionList.get(j));
						}
						Log.d(TAG, "yext section list size:"
								+ mBusinessListing.yextList.get(i).sectionList
										.size() + "," + sectionListCollection.size());
					}
				}
				Log.d(TAG, "yext info list size:"
						+ mBusinessListing.yextList.size());
			}
			Log.d(TAG, "menuTypeNum:" + menuTypeNum);
			// Zero menus also take the multiple branch: the expandable list gets an empty group
			// list and the single list is hidden.
			if (menuTypeNum == 1) {// single menu
				if (sectionListCollection.size() > 0) {
					for (int i = 0; i < sectionListCollection.size(); i++) {
						Log.d(TAG, "section is null:"
								+ String.valueOf(sectionListCollection.get(i) == null));
						if (sectionListCollection.get(i) != null
								&& sectionListCollection.get(i).itemList != null
								&& sectionListCollection.get(i).itemList.size() > 0) {
							Log.d(TAG, "section item:"
									+ sectionListCollection.get(i).itemList
											.size());

							// Example: section A with items a1, a2, a3 and section B with b1 give
							// [a1,a2,a3,b1]. Here a1 and b1 have itemType 0 and carry their
							// section's name and description. These fields are set on the list's
							// own item objects, so the listing's model items change too.
							if (sectionListCollection.get(i).itemList.size() >= 1) {
								YextItem item = sectionListCollection.get(i).itemList
										.get(0);
								item.itemType = 0;
								item.sectionName = sectionListCollection.get(i).name;
								item.sectionDesc = sectionListCollection.get(i).desc;
								Log.d(TAG,
										"section desc:"
												+ sectionListCollection.get(i).desc);
								itemList.add(item);
								if (sectionListCollection.get(i).itemList
										.size() > 1) {
									itemList.addAll(sectionListCollection
											.get(i).itemList.subList(1,
													sectionListCollection
															.get(i).itemList
															.size()));
								}
							}
						}
					}
				}
				// The single adapter is set only when some section had items.
				if (itemList.size() > 0) {
					mListAdapter.setGroup(itemList);
				}
			} else {// multiple menu
				Log.d(TAG, "multiple menu");
				multipleMenuList = new ArrayList<YextInfo>();
				for (int i = 0; i < mBusinessListing.yextList.size(); i++) {
					if (mBusinessListing.yextList.get(i) != null
							&& !StringUtils
									.isEmpty(mBusinessListing.yextList.get(i).type)
							&& mBusinessListing.yextList.get(i).type
									.equalsIgnoreCase("menu")) {
						YextInfo info = mBusinessListing.yextList.get(i);
						// Each menu gets a fresh item list, which is stored on the menu entry
						// itself as sectionItemList before the entry becomes a group.
						ArrayList<YextItem> sectionItemList = new ArrayList<YextItem>();
						// Menus with a missing or empty sectionList are left out of the expandable groups.
						if (mBusinessListing.yextList.get(i).sectionList != null
								&& mBusinessListing.yextList.get(i).sectionList.size() > 0) {
							for (int j = 0; j < mBusinessListing.yextList
									.get(i).sectionList.size(); j++) {
								if (mBusinessListing.yextList.get(i).sectionList
										.get(j) != null
										&& mBusinessListing.yextList.get(i).sectionList
												.get(j).itemList != null
										&& mBusinessListing.yextList.get(i).sectionList
												.get(j).itemList.size() > 0) {
									YextItem sectionItem = mBusinessListing.yextList
											.get(i).sectionList.get(j).itemList
											.get(0);
									sectionItem.itemType = 0;
									sectionItem.sectionName = mBusinessListing.yextList
											.get(i).sectionList.get(j).name;
									sectionItem.sectionDesc = mBusinessListing.yextList
											.get(i).sectionList.get(j).desc;
									sectionItemList.add(sectionItem);
								}

								// This second check adds the items after the header one. A null
								// section fails both checks and adds nothing.
								if (mBusinessListing.yextList.get(i).sectionList
										.get(j) != null
										&& mBusinessListing.yextList.get(i).sectionList
												.get(j).itemList != null
										&& mBusinessListing.yextList.get(i).sectionList
												.get(j).itemList.size() > 1) {
									sectionItemList.addAll(mBusinessListing.yextList
											.get(i).sectionList.get(j).itemList
											.subList(1,
													mBusinessListing.yextList
															.get(i).sectionList
															.get(j).itemList
															.size()));
								}
							}
							// A menu whose sections all lack items is still added, with an empty
							// sectionItemList.
							info.sectionItemList = sectionItemList;
							multipleMenuList.add(info);
						}
					}
				}
				Log.d(TAG, "multiple menu list size:" + multipleMenuList.size());
				// The expandable list and separator are shown and the flat list is hidden, so only
				// one of the two lists is visible.
				mExpandableAdapter.setGroup(multipleMenuList);
				singleItemListView.setVisibility(View.GONE);
				multipleItemListView.setVisibility(View.VISIBLE);
				findViewById(R.id.multiple_menu_separator).setVisibility(
						View.VISIBLE);

			}
		}
	}
	@Override
	public void updateNavHeader(){
		mNavBar.signOut.setText("Menu");
	}
	@Override
	public void updateUI() {
		processSingleItemMenu();

	}

}
