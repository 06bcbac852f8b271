/*
 * Wraps an ArrayList of items as a list adapter and treats a null list like an empty one. setGroup
 * keeps the given list itself, not a copy. addAll, clear and remove then change that same list in
 * place before notifying observers. Subclasses supply getView, using the inflater built from the
 * constructor's context.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter to manage and bind a collection of data items in a
 * {@link BaseAdapter} derived class.
 */
public abstract class BaseGroupAdapter<T> extends BaseAdapter {
	protected Context context;
	private LayoutInflater inflater;
	private ArrayList<T> group = null;

	public BaseGroupAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getCount() {
		return group == null ? 0 : group.size();
	}

	@Override
	public T getItem(int position) {
		return group == null ? null : group.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts when an earlier item is removed; this is why
		// hasStableIds reports false.
		return position;
	}

	@Override
	public boolean isEmpty() {
		return (group == null ? true : group.isEmpty());
	}

	public void setGroup(ArrayList<T> group) {
		this.group = group;
		notifyDataSetChanged();
	}

	public ArrayList<T> getGroup() {
		return this.group;
	}

	public void addAll(ArrayList<T> group) {
		addAll(group, true);
	}

	public void addAll(ArrayList<T> group, boolean autonotify) {
		if (this.group != null) {
			this.group.addAll(group);
		} else {
			this.setGroup(group);
		}

		if (autonotify) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes all items from the adapter's collection.
	 */
	public void clear() {
		if (group != null) {
			group.clear();
		}
		
		notifyDataSetInvalidated();
	}
	
	/**
	 * Removes item at the specified position from the adapter's collection.
	 * @param position
	 */
	public void remove(int position) {
		if (group != null) {
			// ArrayList.remove throws IndexOutOfBoundsException for a position outside 0 to size
			// minus 1.
			group.remove(position);
		}
	
		notifyDataSetChanged();
	}

	public LayoutInflater getInflater() {
		return this.inflater;
	}

	public Context getContext() {
		return this.context;
	}
}
