/*
 * Shows a venue's menu as a filterable list, with one tab button per menu when the intent carries
 * more than one. Intent extras are read in onNewIntent before the base helper's setup runs. initUI
 * then either builds the list from the passed menu or fetches it by venue id, and closes when it
 * has neither. Each tab tap rebuilds the button row and the list for that index and clears the
 * search box, whose text filters the current adapter. Tapping the panel returns RESULT_OK and
 * closes without animation.
 */
package com.bradevik.android.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.foursquare.FoursquareMenuCompact;
import com.bradevik.android.model.foursquare.FoursquareMenuCompactItem;
import com.bradevik.android.model.foursquare.FoursquareMenuWrapper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.adapters.FoursquareMenuAdapter;
import com.bradevik.android.ui.foursquare.FoursquareMenuSectionHeader;
import com.bradevik.android.ui.foursquare.FoursquareMenuSectionItem;
import com.bradevik.android.ui.foursquare.FoursquareMenuSectionProvider;
import com.bradevik.android.ui.foursquare.FoursquareMenuTask;
import com.bradevik.android.ui.foursquare.FoursquareMenuTextView;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class FoursquareMenuActivity extends MenuActivityHelper{
	private static final String TAG = "FoursquareMenu";
	
	private RelativeLayout mPanel;
    private ImageView mTitle;
    private TextView mTitleText;
    private NavBarHeader mNavHeader;
    private LinearLayout mFourSquareMenuName;
    private HorizontalScrollView menuNameWrapper;
    
    private FoursquareMenuAdapter mMenuAdapter;
	private EditText mSearchBox;
	private String mVenueId;
	/**
	 * Menus passed in the intent; the tab row is built only from this array, so a menu fetched by
	 * venue id gets no tabs.
	 */
	private FoursquareMenuCompact[] menu;
	private String mType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "in foursquare menu");
		// Extras are read first so menu, mVenueId and mType are set before the base class setup
		// runs.
		onNewIntent(getIntent());
		super.onCreateWithoutAnimation(savedInstanceState);

	}
	
	@Override
	protected void initUI(){
		mNavHeader = (NavBarHeader)findViewById(R.id.header_layout);
        mNavHeader.setVisibility(View.GONE);
        
        mPanel = (RelativeLayout)findViewById(R.id.panel_layout);

        mTitle = (ImageView) findViewById(R.id.title_image);
        mTitle.setVisibility(View.GONE);
        mTitleText = (TextView) findViewById(R.id.title_btn);
        
        mFourSquareMenuName = (LinearLayout) findViewById(R.id.menu_name_layout);
        menuNameWrapper = (HorizontalScrollView) findViewById(R.id.menu_name_wrapper);
        // A single menu needs no tabs, so the row shows only for two or more, with index 0
        // highlighted first.
        if(menu != null && menu.length > 1){
	        createMenuName(0);
	        mFourSquareMenuName.setVisibility(View.VISIBLE);
	        menuNameWrapper.setVisibility(View.VISIBLE);
        }
        else {
        	mFourSquareMenuName.setVisibility(View.GONE);
        }
        
        // A panel name of "Services" relabels the title; any other value keeps the layout's title.
        if("Services".equalsIgnoreCase(mType)){
        	mTitleText.setText("Services");
        	Drawable d = getResources().getDrawable(R.drawable.servicesnomenu);        	
            mTitle.setImageDrawable(d);
        } 
        	
        super.initUI();
        
        //do first call here and all subsequent calls can be done by clicking the tabs
        if(menu != null){
        	setupList(menu, 0);
        	setupSearchBox();
        }
        else if(!StringUtils.isEmpty(mVenueId)){
        	Log.d(TAG, "Menu not passed in");
        	// Without a passed menu the venue id is used to fetch it; success shows menu 0,
        	// failure closes the activity with no transition.
        	FoursquareMenuTask task = new FoursquareMenuTask(
        		mVenueId,
        		new FoursquareMenuTask.FoursquareMenuSearchListener() {

					@Override
					public void onTaskComplete(FoursquareMenuCompact[] compactMenus) {
						setupList(compactMenus, 0);
						setupSearchBox();
					}


					@Override
					public void onTaskFailure() {
						//Close this activity
				    	finish();
						overridePendingTransition(0, 0);
					}

        		}
        	);
        	task.execute();
        }
        else {
        	Log.d(TAG, "no venueId");
        	finish();
			overridePendingTransition(0, 0);
        }
        
        mPanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty result intent signals RESULT_OK to the caller.
                Intent data = new Intent();
                FoursquareMenuActivity.this.setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(0, 0);
            }
    });
        
        // The panel fills the parent's width and takes the shared button height.
        int buttonheight = ViewUtils.getButtonheight(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, buttonheight);
        mPanel.setLayoutParams(layoutParams);
        
      
	}
	
	/**
	 * Adds one button per menu, tagged with its index; only the button at initial gets the
	 * highlight background and the others are transparent. The label drops each "Menu" or "menu":
	 * "Dinner Menu" becomes "Dinner " with its trailing space kept.
	 */
	private void createMenuName(int initial){
		for(int i = 0; i < menu.length; i++) {
		 Button item = new Button(this);
		 String buttonLabel = menu[i].getMenuName().replaceAll("([Mm]enu)", "");
		 item.setText(buttonLabel);
		 item.setTextColor(Color.WHITE);
		 item.setTypeface(null, Typeface.BOLD);
		 item.setTag(Integer.valueOf(i));
		 if(i != initial){
			 item.setBackgroundColor(0);
		 }
		 else {
			 item.setBackgroundResource(R.drawable.add_review_text_bkgrnd);
		 }
		 
		 item.setOnClickListener(new ClickListener());
		 mFourSquareMenuName.addView(item);
		}
	}

    /**
     * Recreates the whole tab row so the highlight moves to the tapped index, then rebuilds the
     * list and resets the search box for that menu.
     */
    class ClickListener implements View.OnClickListener {
		public void onClick(View v) {
			mFourSquareMenuName.removeAllViews();
			Integer i = (Integer) v.getTag();
			createMenuName(i);
			setupList(menu, i);
			setupSearchBox();
		}
	}
	
	//setup the list initially and when tab is clicked
	private void setupSearchBox() {
		this.mSearchBox = (EditText) findViewById(R.id.fsq_filter_box);
		
		//clear the search box every time we click a tab
		this.mSearchBox.getText().clear();
		
		//add listener to the search box
		this.mSearchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				Log.d(TAG, "search text:" + s.toString());
				// Filters whichever adapter setupList created last, so the filter follows the
				// selected tab.
				mMenuAdapter.getFilter().filter(s);
			}
		});
	}

	/**
	 * Flattens the chosen menu into rows: each section title followed by its items, in the map's
	 * key order, then a source header and a provider row. idx must be a valid index and the
	 * provider info must hold at least four entries.
	 */
	private void setupList(FoursquareMenuCompact[] compactMenu, final int idx) {
		ListView list = (ListView) findViewById(R.id.fsq_menu_list);
	
		ArrayList<FoursquareMenuTextView> menuList = new ArrayList<FoursquareMenuTextView>();
		FoursquareMenuCompact current = compactMenu[idx];
		
		for(String sectionTitle: current.getSections().keySet()) {
			//add section header
			menuList.add(new FoursquareMenuSectionHeader(sectionTitle));
			
			//add each item in that section to the list
			for(FoursquareMenuCompactItem menuItem: current.getSections().get(sectionTitle)){
				menuList.add(new FoursquareMenuSectionItem(menuItem.getName(), menuItem.getDescription(), menuItem.getPrices()));				
			}
		}
		
		//add provider info at the end
		menuList.add(new FoursquareMenuSectionHeader("Source: Foursquare"));
		String[] info = current.getProviderInfo();
		FoursquareMenuSectionProvider provider = new FoursquareMenuSectionProvider(this, info[0], info[1], info[2], info[3]);
		menuList.add(provider);	
		
		mMenuAdapter = new FoursquareMenuAdapter(this, 0, menuList);
		list.setAdapter(mMenuAdapter);
		
		//async task to retrieve provider logo
		FoursquareMenuSectionProvider.ImageAsyncTask imgTask = new FoursquareMenuSectionProvider.ImageAsyncTask();
		imgTask.setImageListener(provider.getImageListener());
		imgTask.execute(info[1]);
	}
	
    @Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		
		// mVenueId is null when absent, a missing MENU extra leaves menu null, and mType keeps its
		// earlier value when the panel name is absent.
		mVenueId = newIntent.getStringExtra("VENUE_ID");
		FoursquareMenuWrapper wrapper = (FoursquareMenuWrapper)newIntent.getSerializableExtra("MENU");
		menu = wrapper != null ? wrapper.getItemDetails() : null;
		if(newIntent.hasExtra("Panel Name")){
			mType = newIntent.getStringExtra("Panel Name");
		}
		
		Log.d(TAG, "received intent venueId: " + mVenueId + "," + mType);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.foursquare_menu_layout);
	}
	
	/**
	 * Location updates are ignored here.
	 */
	@Override
	protected void onLocationChanged() {} 
	
	@Override
	protected void onPause() {
		// Pauses through the helper's no-animation variant, matching the no-animation create.
		super.onPauseWithoutAnimation();
	}
}
