/*
 * Adult, child and senior prices kept as strings, filled by Simple XML, from a JSON object or from
 * a Parcel. Each JSON key is read only when present, so missing ones stay null. The Parcel
 * constructor reads the three strings through ParcelUtils in the same adult, child, senior order
 * that writeToParcel writes them; reordering either side would swap the prices.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;


@Root(name="pricing", strict= false)
public class Pricing implements Parcelable {

	@Element(required=false)
	public String adult;
	@Element(required=false)
	public String child;
	@Element(required=false)
	public String senior;
	
	/**
	 * Used by Android to rebuild a Pricing from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<Pricing> CREATOR = new Parcelable.Creator<Pricing>() {
		
		@Override
		public Pricing createFromParcel(Parcel source) {
			
			return new Pricing(source);
		}
		
		@Override
		public Pricing[] newArray(int size) {
			
			return new Pricing[size];
		}
	};
	
	public Pricing(){
		
	}
	
	public Pricing(JSONObject jObj) throws JSONException{
		if(jObj.has("adult")){
			adult = jObj.getString("adult");
		}
		if(jObj.has("child")){
			child = jObj.getString("child");
		}
		if(jObj.has("senior")){
			senior = jObj.getString("senior");
		}
	}
	
	/**
	 * Order must match writeToParcel: adult, child, senior.
	 */
	public Pricing(Parcel in){
		adult = ParcelUtils.readStringFromParcel(in);
		child = ParcelUtils.readStringFromParcel(in);
		senior = ParcelUtils.readStringFromParcel(in);		
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, adult);
		ParcelUtils.writeStringToParcel(dest, child);
		ParcelUtils.writeStringToParcel(dest, senior);
	}
	public String getAdult() {
		return adult;
	}
	public void setAdult(String adult) {
		this.adult = adult;
	}
	public String getChild() {
		return child;
	}
	public void setChild(String child) {
		this.child = child;
	}
	public String getSenior() {
		return senior;
	}
	public void setSenior(String senior) {
		this.senior = senior;
	}
	
	
	
}
