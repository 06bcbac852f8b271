/*
 * Shows a business's event items in one flat list and opens a product detail screen for a tapped
 * row. The base class loads the listing and then calls updateUI. updateUI walks listing entries
 * typed "events", then their sections, then each section's items, and appends into the three lists
 * created in initUI. A row click checks the row's expand button and starts the detail activity
 * only when that button is present and visible.
 */
package com.bradevik.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bradevik.android.R;
import com.bradevik.android.model.YextInfo;
import com.bradevik.android.model.YextItem;
import com.bradevik.android.model.YextSection;
import com.bradevik.android.ui.adapters.YextEventAdapter;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class YextEventActivity extends YextItemBaseActivity {
	
	private YextEventAdapter mListAdapter;
	private ArrayList<YextSection> mYextEventSectionList;
	private ArrayList<YextInfo> mYextEventInfoList;
	private ArrayList<YextItem> mYextDataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = this.getIntent();
		intent.getAction();
		intent.getData();
	}
	
	@Override
	protected void initUI(){
		super.initUI();
		mListAdapter = new YextEventAdapter(getApplicationContext());
		singleItemListView.setAdapter(mListAdapter);
		mYextDataList = new ArrayList<YextItem>();
		mYextEventInfoList = new ArrayList<YextInfo>();
		mYextEventSectionList = new ArrayList<YextSection>();

		// Rows without a visible event_expand_btn ignore taps, so only rows the adapter shows as
		// expandable lead to the detail screen.
		singleItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View listItemView,
					int position, long arg3) {
				YextItem item = (YextItem)adapterView.getAdapter().getItem(position);
				ImageView im = (ImageView)listItemView.findViewById(R.id.event_expand_btn);
				if(im != null && im.getVisibility() == View.VISIBLE){
					if(item != null){
						startProductSubItemActivity(item);
					}
				}
			}
		});
	}
	/**
	 * Stores the item in the shared static current item before launching, so the detail screen can
	 * reach it that way as well as through the "product" extra.
	 */
	private void startProductSubItemActivity(YextItem item){
		Intent i = new Intent(this,YextProductDetailActivity.class);
		i.putExtra("executed", true);
		i.putExtra("product", item);
		setCurrItem(item);
		startActivity(i);
		
	}
	
	@Override
	public void updateNavHeader(){
		mNavBar.signOut.setText("Events");
	}
	@Override
	public void updateUI() {
		if(mBusinessListing != null ){
			if(mBusinessListing.yextList != null && mBusinessListing.yextList.size() > 0){
				for(int i=0; i<mBusinessListing.yextList.size(); i++){
					if(mBusinessListing.yextList.get(i) != null){
						if(!StringUtils.isEmpty(mBusinessListing.yextList.get(i).type) && mBusinessListing.yextList.get(i).type.equalsIgnoreCase("events")){
							mYextEventInfoList.add(mBusinessListing.yextList.get(i));
						}
					}
				}
				// Flattening example: two event entries holding 2 and 1 sections, with 3, 0 and 2
				// items, give 3 sections and then 5 items. A section whose item list is null or
				// empty adds nothing.
				for(int i=0; i<mYextEventInfoList.size();i++){
					if(mYextEventInfoList.get(i).sectionList != null && mYextEventInfoList.get(i).sectionList.size() > 0){
						mYextEventSectionList.addAll(mYextEventInfoList.get(i).sectionList);
					}
				}
				for(int i=0; i<mYextEventSectionList.size();i++){
					if(mYextEventSectionList.get(i).itemList != null && mYextEventSectionList.get(i).itemList.size() > 0 ){
						mYextDataList.addAll(mYextEventSectionList.get(i).itemList); 
					}
				}
				
				// With no items the adapter is left untouched, so the list keeps whatever it
				// showed before.
				if(mYextDataList.size() > 0){
					mListAdapter.setGroup(mYextDataList);
				}
			}
		}
	}

}
