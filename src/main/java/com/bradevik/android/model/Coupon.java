/*
 * Plain holder of coupon fields with no behavior; callers set the public fields directly.
 */
package com.bradevik.android.model;

public class Coupon {
	
	public long mId;
	public String title;
	public String src;
	public String description;
	public String startDate;
	public String endDate;
	public String disclaimer;
	public String offerCode;
	public String url;
	public String imgUrl;

}
