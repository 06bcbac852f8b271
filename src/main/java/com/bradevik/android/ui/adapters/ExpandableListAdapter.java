/*
 * Feeds an ExpandableListView from a list of YextInfo groups, with each group's sectionItemList
 * supplying the child rows as YextItem entries. setGroup replaces the data and refreshes.
 * getGroupView draws a 42dp header with the group name and an open or closed arrow. getChildView
 * fills a recycled menu cell with the section header, name, description, an asynchronously loaded
 * photo, and either calories or prices. setListView must be called before any group is expanded,
 * because onGroupExpanded collapses the previously expanded group through that view so that one
 * group stays open at a time.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradevik.android.R;
import com.bradevik.android.model.YextInfo;
import com.bradevik.android.model.YextItem;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class ExpandableListAdapter extends BaseExpandableListAdapter {		
	
	private static String TAG = ExpandableListAdapter.class.getSimpleName();
	
    protected Context context;
    
    private LayoutInflater inflater;
    
    /**
     * Null until setGroup is called. The count methods treat null as empty, but getChild does not
     * check it and relies on the list view asking only for positions within the reported counts.
     */
    private ArrayList<YextInfo> group = null;
    
    private ExpandableListView listView;
    
    /**
     * Position of the most recently expanded group, or -1 before any expansion; onGroupExpanded
     * reads it to know which group to collapse.
     */
    private int lastExpandedGroupPosition = -1;
    
    public ExpandableListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
	public int getGroupCount() {
		return group==null ? 0 : group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group entry or a null sectionItemList counts as zero children, so such a group
		// expands to nothing.
		return (group==null || group.get(groupPosition)==null || group.get(groupPosition).sectionItemList == null) ? 
				0 : group.get(groupPosition).sectionItemList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group==null ? null : group.get(groupPosition);
	}

	@Override
	public YextItem getChild(int groupPosition, int childPosition) {
		return group.get(groupPosition).sectionItemList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {		
		return childPosition;
	}

	/**
	 * Ids come straight from positions, which shift whenever setGroup replaces the data, so they
	 * are reported as unstable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {		
		if(convertView == null) {
			// Inflating with a null parent drops the layout's root params, which is why fixed
			// layout params are set on the view below.
			convertView = inflater.inflate(R.layout.exapandable_group_layout, null);
		}
		TextView groupNameView = (TextView) convertView.findViewById(R.id.group_name);
		ImageView groupButtonView = (ImageView) convertView.findViewById(R.id.group_btn);
		
		YextInfo group1 = (YextInfo)getGroup(groupPosition);
		if(group1!=null && !StringUtils.isEmpty(group1.name)) {
			groupNameView.setText(group1.name);
		} else {
			groupNameView.setText("");
		}		
		// An expanded group shows the close arrow and a collapsed group shows the expand arrow.
		if(isExpanded) {
			groupButtonView.setImageResource(R.drawable.arrow_blue_close);
		} else {
			groupButtonView.setImageResource(R.drawable.arrow_blue_expand);
		}
		
		// Fixes every header at 42dp, converted to pixels by ViewUtils.dpToPx, across the full
		// width of the list.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(42, context)));
		Log.d(TAG, "groupview called");
		return convertView;		
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {		
		// Fetched before any view work; getChild has no null checks, so this needs valid positions
		// and a non-null item list.
		YextItem child = getChild(groupPosition, childPosition);
		if(convertView==null) {
			convertView = inflater.inflate(R.layout.yext_menu_list_cell, null);
		}
		LinearLayout sectionHeaderWrapper = (LinearLayout) convertView.findViewById(R.id.section_header_wrapper);
		TextView sectionHeaderView = (TextView) convertView.findViewById(R.id.section_header);
		TextView sectionDescView = (TextView) convertView.findViewById(R.id.section_desc);
		ImageView productImageView = (ImageView) convertView.findViewById(R.id.product_image);
		TextView productNameView = (TextView) convertView.findViewById(R.id.product_name);
		TextView productDescView = (TextView) convertView.findViewById(R.id.product_desc);
		TextView productCalView = (TextView) convertView.findViewById(R.id.product_cal);
		TextView sectionDividerView = (TextView) convertView.findViewById(R.id.section_divider);
		LinearLayout productWiseDetails = (LinearLayout) convertView.findViewById(R.id.product_wise_details);
		
		if(child!=null) {
			// Only items with itemType 0 show the section header block. Its name and description
			// are each hidden when empty, and any other type hides the whole block.
			if(child.itemType == 0) {
				sectionHeaderWrapper.setVisibility(View.VISIBLE);
				if(!StringUtils.isEmpty(child.sectionName)) {				
					sectionHeaderView.setText(child.sectionName);
					sectionHeaderView.setVisibility(View.VISIBLE);
				} else {
					sectionHeaderView.setVisibility(View.GONE);
				}
				if(!StringUtils.isEmpty(child.sectionDesc)) {
					sectionDescView.setText(child.sectionDesc);
					sectionDescView.setVisibility(View.VISIBLE);
				} else {
					sectionDescView.setVisibility(View.GONE);
				}
			} else {
				sectionHeaderWrapper.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(child.name)) {
				productNameView.setText(child.name);
				productNameView.setVisibility(View.VISIBLE);
			} else {
				productNameView.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(child.desc)) {
				productDescView.setText(child.desc);
				productDescView.setVisibility(View.VISIBLE);
			} else {
				productDescView.setVisibility(View.GONE);
			}
			
			// A recycled cell may still hold the previous row's tag and image, so the tag is
			// cleared and the image hidden before loading. The listener shows the bitmap only if
			// the tag still matches its URL, so a late load for an old row is dropped.
			productImageView.setTag(null);
			productImageView.setVisibility(View.GONE);
			// Only the first URL in photoUrlList is used, and an empty first URL leaves the image
			// hidden.
			if(child.photoUrlList != null && child.photoUrlList.size()>0 ) {
				if(!StringUtils.isEmpty(child.photoUrlList.get(0))) {
					productImageView.setTag(child.photoUrlList.get(0));
		    		ImageLoader.getInstance().loadImage(child.photoUrlList.get(0), new ImageLoaderListener(productImageView, child.photoUrlList.get(0)));
		    	} else {
		    		productImageView.setVisibility(View.GONE);
		    	}
			} else {
				productImageView.setVisibility(View.GONE);
			}
			// Calories take precedence and fill the shared text view, for example "250 cals",
			// while the option rows are hidden. Otherwise a present cost fills it with its price,
			// and with neither both views are hidden.
			if(child.calories != null && !StringUtils.isEmpty(child.calories.calorie)) {
				productCalView.setText(child.calories.calorie + " cals");
				productCalView.setVisibility(View.VISIBLE);
				productWiseDetails.setVisibility(View.GONE);
			} else if(child.cost != null) {
				Log.d(TAG, "cost not null for "+child.name);
				if(child.cost.optionList != null && child.cost.optionList.size()>0) {
					Log.d(TAG, "cost option size:"+child.cost.optionList.size());
					// Option rows are rebuilt on every bind, so rows left in a recycled cell are
					// removed first. Each option becomes a sub-row with its name and a
					// "$"-prefixed price; for example, price "4.50" shows "$4.50", and an empty
					// price hides that sub-row's price view.
					productWiseDetails.removeAllViews();
					for(int i=0;i<child.cost.optionList.size();i++) {
						View view = inflater.inflate(R.layout.yext_menu_sub_item_cell, null);
						TextView productSubCategoryView = (TextView) view.findViewById(R.id.product_sub_category);
						TextView productSubPricView = (TextView) view.findViewById(R.id.product_sub_price);
						if(!StringUtils.isEmpty(child.cost.optionList.get(i).name)) {
							productSubCategoryView.setText(child.cost.optionList.get(i).name);
						} 
						if(!StringUtils.isEmpty(child.cost.optionList.get(i).price)) {
							productSubPricView.setText("$"+child.cost.optionList.get(i).price);
							productSubPricView.setVisibility(View.VISIBLE);
						} else {
							productSubPricView.setVisibility(View.GONE);
						}
						productWiseDetails.addView(view);	
					}
					productWiseDetails.setVisibility(View.VISIBLE);
				} else {
					productWiseDetails.setVisibility(View.GONE);
				}
				if(!StringUtils.isEmpty(child.cost.price)) {
					Log.d(TAG, "cost price not null");
					productCalView.setText("$"+child.cost.price);
					productCalView.setVisibility(View.VISIBLE);
				} else {
					productCalView.setVisibility(View.GONE);
				}
			} else {
				Log.d(TAG, "cost null:"+child.name);
				productCalView.setVisibility(View.GONE);
				productWiseDetails.setVisibility(View.GONE);
			}
			
			// The divider appears only under the last child of a group.
			if(isLastChild) {
				sectionDividerView.setVisibility(View.VISIBLE);
			} else {
				sectionDividerView.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Replaces the whole data set by reference (the list is not copied) and redraws the list.
	 */
	public void setGroup(ArrayList<YextInfo> group) {
		this.group = group;
		notifyDataSetChanged();
	}
	
	@Override
	public void onGroupExpanded(int groupPosition) {
		// Collapses the previously expanded group before recording the new one, so one group stays
		// open at a time; re-expanding the same group skips the collapse. This depends on
		// setListView having been called first.
		if(groupPosition!=lastExpandedGroupPosition) {
			listView.collapseGroup(lastExpandedGroupPosition);
		}
		super.onGroupExpanded(groupPosition);
		lastExpandedGroupPosition = groupPosition;
	}
	
	public void setListView(ExpandableListView listView) {
		this.listView = listView;
	}
	
	/**
	 * Completion callback bound to one ImageView and the URL that was requested for it.
	 */
	class ImageLoaderListener extends SimpleImageLoadingListener {
		
		ImageView imgView;
		
		String url;
		
		ImageLoaderListener(ImageView imgView, String url) {
			this.imgView = imgView;
			this.url  = url;
		}
		
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Applies the bitmap only if it loaded and the view's tag still equals this URL, so a
            // recycled view now bound to another row keeps its own state. This is the only place
            // the image becomes visible.
            if(loadedImage!=null && url.equals(imgView.getTag())) {
                imgView.setImageBitmap(loadedImage);
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imgView.setVisibility(View.VISIBLE);
            }
        }
    }

}
