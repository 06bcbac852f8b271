/*
 * Binds a cursor of favourite categories, read through the catId and name columns, to list rows
 * that each show the name and a delete button. Only the row picked by setDeleteIndex shows its
 * delete button. Pressing that button hides it and asks the AsyncQueryHandler given to the
 * constructor to delete that catId from the FavCategory content URI in the background.
 */
package com.bradevik.android.ui.adapters;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.ui.provider.SPDatabase;

public class FavCategoryListAdapter extends CursorAdapter {
	
	private static final String TAG = "FavCategoryListAdapter";
	
	AsyncQueryHandler mHandler;

	/**
	 * A 1-based row index, compared against the cursor position plus one, where -1 shows no
	 * button; for example, setDeleteIndex(3) reveals the button on cursor row 2.
	 */
	private int deleteIndex = -1;
	
	/**
	 * Construct a new FavCategoryListAdapter
	 * 
	 * @param context
	 *            The context where the ListView associated with this
	 *            adapter is running
	 * @param handler
	 *            The handler used to delete favourite categories.
	 */
	public FavCategoryListAdapter(Context context, AsyncQueryHandler handler) {
		// Starts without a cursor, so the adapter reports no rows until one is supplied.
		super(context, null);
		mHandler = handler;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View resIcon = LayoutInflater.from(context).inflate(R.layout.sub_cat_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.catName = (TextView) resIcon.findViewById(R.id.cat_name);
        holder.deleteConfirm = (ImageButton) resIcon.findViewById(R.id.delete_cat);
        holder.bottom = (TextView) resIcon.findViewById(R.id.bottom_frame);
		resIcon.setTag(holder);
		return resIcon;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder!=null && cursor!=null) {
			// catId is final so the click listener below can capture it; getColumnIndexOrThrow
			// throws if the cursor lacks either column.
			final String catId = cursor.getString(cursor.getColumnIndexOrThrow("catId"));
			String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			holder.catName.setText(name);
			
			ColorStateList colorState = context.getResources().getColorStateList(R.color.sub_cat_text);		
			holder.catName.setTextColor(colorState);
			if(deleteIndex != cursor.getPosition()+1) {
				holder.deleteConfirm.setVisibility(View.GONE);
			} else {
				holder.deleteConfirm.setVisibility(View.VISIBLE);
			}
	        // Keeping the button unfocusable lets the row itself still receive list item clicks.
	        holder.deleteConfirm.setFocusable(false);
	        // A new listener is set on every bind, so a recycled button always deletes the
	        // category of the row it currently shows.
	        holder.deleteConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					String selection = "catId = ? ";
		            String[] selectionArgs = {catId};
		            Log.d(TAG, "selection:"+selection);
		            if(mHandler != null) {
		            	// Uses token -1 and a null cookie; the delete runs asynchronously and is
		            	// skipped when no handler was given.
		            	mHandler.startDelete(-1, null, SPDatabase.FavCategory.CONTENT_URI, selection, selectionArgs);
		            }
				}
			});
			Log.d(TAG, "curr pos:"+cursor.getPosition()+",total count:"+getCount());
		}
	}

	private static class ViewHolder {
		TextView catName;
		TextView bottom;
		ImageButton deleteConfirm;
	}
	
	/**
	 * Only stores the index, so visible rows change only after they are rebound.
	 */
	public void setDeleteIndex(int i) {
		deleteIndex = i;
	}
}
