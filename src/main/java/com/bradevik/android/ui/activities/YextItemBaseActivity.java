/*
 * Shared base for screens that show one part of a business listing's extra data in a list.
 * onCreate reads a parcelled listing from the intent, inflates a common layout and runs initUI.
 * initUI fills in the name and address, turns the nav bar's sign-out button into a plain title set
 * by updateNavHeader, and then either fetches the listing or calls updateUI. A fetch takes its id
 * from a VIEW link's path or from the listing's lid; on success it replaces the listing and calls
 * updateUI. Subclasses create their adapters after super.initUI returns and fill them in updateUI.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.YextItem;
import com.bradevik.android.ui.task.BusinessDetailYextInfoTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.util.StringUtils;

public abstract class YextItemBaseActivity extends Activity {
	private static String TAG = "YextItemBaseActivity";
	
	protected TextView businessName ;
	protected TextView businessAddress ;
	protected ListView singleItemListView;
	protected NavBarHeader mNavBar;	
	/**
	 * Starts false, so initUI on a new screen always goes through executeSearchTask. It is set
	 * true only after a fetch returns a listing.
	 */
	protected boolean requestDone;	
	protected BusinessListing mBusinessListing;
	
	/**
	 * Static, so one current item is shared by every screen built on this class, and setCurrItem
	 * overwrites it.
	 */
	protected static YextItem mCurrItem;
	
	@Override
	protected void onNewIntent(Intent intent) {
		if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey("com.bradevik.android.activity.business")){
			mBusinessListing = intent.getExtras().getParcelable("com.bradevik.android.activity.business");
		}else{
			Log.d(TAG, "no listing result");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("TAG=======","dsfdafdsa");
		onNewIntent(getIntent());
		setContentView(R.layout.yext_menu_list_item);
		initUI();
	}
	public abstract void updateUI();
	
	public abstract void updateNavHeader();
	
	protected void initUI(){
		businessName = (TextView) findViewById(R.id.business_name);
		businessAddress = (TextView) findViewById(R.id.business_address);
		// A missing name keeps the layout's own text, while a missing address hides that view
		// entirely.
		if(mBusinessListing != null && !StringUtils.isEmpty(mBusinessListing.name)){
			businessName.setText(mBusinessListing.name);
		}
		if(mBusinessListing != null && mBusinessListing.address != null && !StringUtils.isEmpty(mBusinessListing.address.toStringwozip())){
			businessAddress.setText(mBusinessListing.address.toStringwozip());
		}else{
			businessAddress.setVisibility(View.GONE);
		}
		singleItemListView = (ListView)findViewById(R.id.single_menu_layout);
		
		mNavBar = (NavBarHeader)findViewById(R.id.header_layout);
		mNavBar.hideButtons();
		mNavBar.branding.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing SpinnerHome in the task by
				// finishing the screens above it, rather than stacking a new copy.
				Intent spinnerIntent = new Intent(getBaseContext(), SpinnerHome.class);	
				spinnerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(spinnerIntent);		
				overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);		
			}
		});
		
		// The sign-out button is reused as a title. Its text transformation, icons and click
		// handler are cleared, so the text from updateNavHeader shows as given and tapping it does
		// nothing.
		mNavBar.signOut.setTransformationMethod(null);
		mNavBar.signOut.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		mNavBar.signOut.setVisibility(View.VISIBLE);
		mNavBar.signOut.setOnClickListener(null);
		
		updateNavHeader();		
		if(!requestDone){
			executeSearchTask();		
		}else{
			updateUI();
		}
	}
	
	
	protected void executeSearchTask()  {
		String action = this.getIntent().getAction();
		Uri data = this.getIntent().getData();
		// "android.intent.action.VIEW" == action
		BusinessDetailYextInfoTask mSearchTask = null;
		// A VIEW intent takes priority: if its path does not yield three segments, no task is
		// made, and the lid of a parcelled listing is not used instead.
		if (Intent.ACTION_VIEW.equals(action) && data != null) {
			String uri = data.getPath();
			String[] segments = null;
			Log.e("TAG----------->", uri);
			// Example: path "/a/b/cL42.htm" is cut to "/a/b/cL42", the leading slash is dropped
			// and the rest splits to ["a","b","cL42"]. The text after the first "L", here "42",
			// becomes the task's id. With no "L", indexOf gives -1 and the whole segment is used.
			if (!TextUtils.isEmpty(uri) && uri.length() > 1 && (uri.contains(".htm"))) {
				uri = uri.substring(0, uri.indexOf(".htm"));
				// A trailing slash before ".htm" is dropped too, so "/a/b/cL42/.htm" splits the
				// same way.
				if (uri.endsWith("/")) {
					segments = uri.substring(1, uri.length() - 1).split("/");
				} else {
					segments = uri.substring(1, uri.length()).split("/");
				}
				Log.e("TAG----------->", segments.length + "");
				if (segments.length == 3) {
					Log.e("TAG----------->", segments.length + " " + segments[0] + " " + segments[1] + " " + segments[2]);
					mSearchTask = new BusinessDetailYextInfoTask(segments[2].substring(segments[2].indexOf("L") + 1));
				}
			}
		}else
		if (mBusinessListing != null) {
			
			String campaignId = null, bidId = null;
			
			if(mBusinessListing.campaignId != null) campaignId = mBusinessListing.campaignId;
			if(mBusinessListing.bidId != null) bidId  = mBusinessListing.bidId;
			
			mSearchTask = new BusinessDetailYextInfoTask(mBusinessListing.lid);
		}
		
		if (null != mSearchTask) {
			mSearchTask.execute();
			
			mSearchTask.setSearchTaskListener(new SearchTaskListener() {
				
				@Override
				public void onSearchComplete(SPResponse result, Exception e) {
					// Errors are only logged and the exception argument is not read. Only the
					// first returned listing is kept, and updateUI runs only when at least one
					// came back.
					if(result != null){
						if(result.error != null && result.error.size() > 0 ){
							Log.e(TAG, "onSearchComplete() error... : "+result.error.get(0).message);
						}else{
							if( result.businesses != null && result.businesses.businessListing != null && result.businesses.businessListing.size() > 0){
								mBusinessListing = result.businesses.businessListing.get(0);
								requestDone = true;
								updateUI();
							}
						}
					}
				}
			});
		}
		
	}
	
	protected void setCurrItem(YextItem item){
		mCurrItem = item;
	}

}
