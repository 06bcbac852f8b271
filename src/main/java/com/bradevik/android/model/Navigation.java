/*
 * Paging state for a listing view that can be passed between Android components as a Parcelable.
 * The Parcel constructor reads the five ints in the same order writeToParcel writes them. It
 * replaces a zero page or page size with the defaults, so a parceled blank state comes back as
 * page 1 with 9 listings per page. The plain constructor relies on the field initializers for
 * those same defaults.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Navigation implements Parcelable{

	
	public static final Parcelable.Creator<Navigation> CREATOR = new Creator<Navigation>() {
		
		@Override
		public Navigation createFromParcel(Parcel source) {
			return new Navigation(source);
		}

		@Override
		public Navigation[] newArray(int size) {
			return new Navigation[size];
		}
		
	};

	public int page = DEFAULT_PAGE;
	public int listingsPerPage = DEFAULT_PAGE_SIZE;	
	
	public int totalListings;
	public int numListings;
	public int listingsOnFirstPage;
	
	/**
	 * Defaults used both by the field initializers and by the Parcel constructor when a read value
	 * is zero.
	 */
	public static final int DEFAULT_PAGE = 1;
    public static final int DEFAULT_PAGE_SIZE = 9;
 
	public Navigation(){
		
	}
	
	/**
	 * Read order must stay totalListings, numListings, page, listingsPerPage, listingsOnFirstPage
	 * to match writeToParcel.
	 */
	public Navigation(Parcel in){
		totalListings = in.readInt();
		numListings = in.readInt();
		page = in.readInt();
		page = page == 0 ? DEFAULT_PAGE : page;
		listingsPerPage = in.readInt();
		listingsPerPage = listingsPerPage == 0 ? DEFAULT_PAGE_SIZE: listingsPerPage;
		listingsOnFirstPage = in.readInt();
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(totalListings);
		dest.writeInt(numListings);
		dest.writeInt(page);
		dest.writeInt(listingsPerPage);
		dest.writeInt(listingsOnFirstPage);
	}
	
	
	public int getTotalListings() {
		return totalListings;
	}

	public void setTotalListings(int totalListings) {
		this.totalListings = totalListings;
	}

	public int getNumListings() {
		return numListings;
	}

	public void setNumListings(int numListings) {
		this.numListings = numListings;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getListingsPerPage() {
		return listingsPerPage;
	}

	public void setListingsPerPage(int listingsPerPage) {
		this.listingsPerPage = listingsPerPage;
	}

	public int getListingsOnFirstPage() {
		return listingsOnFirstPage;
	}

	public void setListingsOnFirstPage(int listingsOnFirst1) {
		this.listingsOnFirstPage = listingsOnFirst1;
	}
	
	
}
