/*
 * Shows the bios sections of a business listing as one flat list in which tapping an entry expands
 * it with its description, education, certifications and services. updateUI collects every section
 * from entries of type bios and gives untitled sections their entry's name. It then flattens their
 * items into itemList, marking each section's first item with itemType 0 and the section name.
 * showDetails, called back by YextBiosAdapter, closes the previously opened item and fills the
 * given container with text views. changeSingleItemLayout puts the first item's section name and
 * name into the header.
 */
package com.bradevik.android.ui.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.YextItem;
import com.bradevik.android.model.YextSection;
import com.bradevik.android.ui.adapters.YextBiosAdapter;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class YextBiosActivity extends YextItemBaseActivity implements YextBiosAdapter.ShowDetailsInterface {

    private static String TAG = "YextBiosActivity";
    
    protected YextBiosAdapter              mListAdapter;
    /**
     * Index in itemList of the expanded item, or -1 before any item has been opened.
     */
    private int currentlyOpen = -1;

    /**
     * Built by updateUI and shared with the adapter; positions passed to showDetails index into
     * it.
     */
    private ArrayList<YextItem>   itemList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        intent.getAction();
        intent.getData();

    }

    @Override
    public void showDetails(int position, ViewGroup holder) {
        // Closes the previously expanded item unless it is the one being opened again; for
        // example, opening 2 and then 5 sets item 2's isOpen to false and currentlyOpen to 5.
        if(currentlyOpen != -1 && currentlyOpen != position){
           itemList.get(currentlyOpen).isOpen = false; 
        }
        currentlyOpen = position;
        // The container is emptied first, so tapping the same item again does not stack its
        // details twice.
        holder.removeAllViews();

        YextItem item = itemList.get(position);
        item.isOpen = true;
        TextView txtView = new TextView(getApplicationContext());
        if(item!=null){
            if(!StringUtils.isEmpty(item.desc)){
                txtView.setText(item.desc);
                holder.addView(txtView);
            }
            if(item.eduList!=null && item.eduList.size() > 0){
                TextView heading = new TextView(getApplicationContext());
                heading.setTypeface(null, android.graphics.Typeface.BOLD);
                // The leading blank lines set each heading apart from the text above it.
                heading.setText("\n\nEducation");
                holder.addView(heading);
                TextView temp = new TextView(getApplicationContext());
                StringBuilder sb = new StringBuilder();
                // Each entry goes on its own line, so two entries A and B become "A\nB\n".
                for(int i=0; i<item.eduList.size(); i++){
                    sb.append(item.eduList.get(i)+"\n");        
                }
                temp.setText(sb);
                holder.addView(temp);
            }
            if(item.certList!=null && item.certList.size() > 0){
                TextView heading = new TextView(getApplicationContext());
                heading.setTypeface(null, android.graphics.Typeface.BOLD);
                heading.setText("\n\nCertifications\n");
                holder.addView(heading);
                TextView temp = new TextView(getApplicationContext());
                StringBuilder sb = new StringBuilder();
                for(int i=0; i<item.certList.size(); i++){
                    sb.append(item.certList.get(i)+"\n");
                }
                temp.setText(sb);
                holder.addView(temp);
            }
            if(item.srvcList!=null && item.srvcList.size() > 0){
                TextView heading = new TextView(getApplicationContext());
                heading.setTypeface(null, android.graphics.Typeface.BOLD);
                heading.setText("\n\nServices\n");
                holder.addView(heading);
                TextView temp = new TextView(getApplicationContext());
                StringBuilder sb = new StringBuilder();
                for(int i=0; i<item.srvcList.size(); i++){
                    sb.append(item.srvcList.get(i)+"\n");
                }
                temp.setText(sb);
                holder.addView(temp);
            }
        }
        // Passing the list again lets the adapter redraw with the changed isOpen flags.
        mListAdapter.setGroup(itemList);
    }

    @Override
    public void updateNavHeader() {
    	// The header's signOut view is reused to show the title Bios.
    	mNavBar.signOut.setText("Bios");
    }

    @Override
    protected void initUI() {
        super.initUI();
        mListAdapter = new YextBiosAdapter(getApplicationContext());
        mListAdapter.setCallBack(this);
        singleItemListView.setAdapter(mListAdapter);
        // Starts empty; updateUI only ever appends to it.
        itemList = new ArrayList<YextItem>();
        
    }

    @Override
    public void updateUI(){

        // Nothing is done unless the listing has at least one entry.
        if(mBusinessListing!= null && mBusinessListing.yextList!=null && mBusinessListing.yextList.size() > 0){
            ArrayList<YextSection> sectionListCopy = new ArrayList<YextSection>();
            for(int i=0; i<mBusinessListing.yextList.size(); i++){
                // Only entries whose type equals bios, ignoring case, contribute sections.
                if(mBusinessListing.yextList.get(i) != null && !StringUtils.isEmpty(mBusinessListing.yextList.get(i).type) && 
                        mBusinessListing.yextList.get(i).type.equalsIgnoreCase("bios")){
                    for(int j = 0; j < mBusinessListing.yextList.get(i).sectionList.size(); j++){
                        // A section with an empty name takes its entry's name; this changes the
                        // section object held by the listing itself.
                        if(StringUtils.isEmpty(mBusinessListing.yextList.get(i).sectionList.get(j).name)){
                            mBusinessListing.yextList.get(i).sectionList.get(j).name = mBusinessListing.yextList.get(i).name;    
                        }
                        sectionListCopy.add(mBusinessListing.yextList.get(i).sectionList.get(j));
                    }
                    Log.d(TAG,"yext section list size:"+mBusinessListing.yextList.get(i).sectionList.size()+","+sectionListCopy.size());
                }
                Log.d(TAG,"yext info list size:"+mBusinessListing.yextList.size());
            }
            if(sectionListCopy.size() > 0){
                for(int i=0; i<sectionListCopy.size(); i++){
                    Log.d(TAG, "section is null:"+String.valueOf(sectionListCopy.get(i) == null));
                    if(sectionListCopy.get(i) != null && sectionListCopy.get(i).itemList != null && sectionListCopy.get(i).itemList.size() > 0){
                        Log.d(TAG, "section item:"+sectionListCopy.get(i).itemList.size());
                        // The first item opens its section in the list and carries the section
                        // name; the rest follow unchanged. For example, a section of three items
                        // adds items 0, 1 and 2, with only item 0 marked.
                        if(sectionListCopy.get(i).itemList.size() >= 1){
                            YextItem item  = sectionListCopy.get(i).itemList.get(0);  
                            item.itemType = 0;//beginning of a section
                            item.sectionName = sectionListCopy.get(i).name;
                            itemList.add(item);
                            if(sectionListCopy.get(i).itemList.size() > 1){
                                itemList.addAll(sectionListCopy.get(i).itemList.subList(1, sectionListCopy.get(i).itemList.size()));
                            } 
                        }   
                    }
                }
            }
            // The adapter gets the list only when at least one item was found.
            if(itemList.size() > 0){
                mListAdapter.setGroup(itemList);
            }
        }
    }

    @Override
    public void changeSingleItemLayout(){
        // Requires at least one item in itemList: the header shows the first item's section name,
        // then its name in bold at 15 dip.
        if(itemList.get(0) != null && !StringUtils.isEmpty(itemList.get(0).sectionName)){
            businessName.setText(itemList.get(0).sectionName);
        }
        if(!StringUtils.isEmpty(itemList.get(0).name)){
            businessAddress.setText(itemList.get(0).name);   
            businessAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            businessAddress.setTypeface(Typeface.DEFAULT_BOLD);
            businessAddress.setTextColor(getBaseContext().getResources().getColor(R.color.menu_group_color));
        }
        // Removes the dividers between list rows.
        singleItemListView.setDivider(null);
    }
}
