/*
 * Holds one person record and moves it either out of a JSON object or across an Android Parcel.
 * The Parcel constructor and writeToParcel must stay in step: both use the order recordId, name,
 * address, contact, type, with an int flag of 1 or 0 before each nested Parcelable to mark whether
 * it is present.
 */
package com.bradevik.android.parsers;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.model.Address;
import com.bradevik.android.model.Contact;
import com.bradevik.android.model.NameInfo;
import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SPPeople implements Parcelable {
	public String recordId;
	public NameInfo name;
	public Address address;
	public Contact contact;
	public String type;
	/**
	 * UI-only flag; it is not written to the Parcel, so a copy rebuilt from one always starts at
	 * false.
	 */
	private boolean actionBarVisible = false;

	public SPPeople() {}
	
	/**
	 * Reads in the exact order writeToParcel writes; for example, with name null and address set,
	 * the flags read are 0 then 1, so name is skipped and address is read.
	 */
	public SPPeople(Parcel in){
		recordId = ParcelUtils.readStringFromParcel(in);
		if (in.readInt() == 1) {
			name = in.readParcelable(NameInfo.class.getClassLoader());
		}
		if (in.readInt() == 1) {
			address = in.readParcelable(Address.class.getClassLoader());
		}
		if (in.readInt() == 1) {
			contact = in.readParcelable(Contact.class.getClassLoader());
		}
		type = ParcelUtils.readStringFromParcel(in);
	}

	/**
	 * Each field is set only when its key is present; the id comes from the lowercase "recordid"
	 * key, and type is never set here, so it stays null.
	 */
	public SPPeople(JSONObject peopleObj) throws JSONException {
		if (peopleObj.has("address")) {
			address = new Address(peopleObj.getJSONObject("address"));
		}
		if (peopleObj.has("contact")) {
			contact = new Contact(peopleObj.getJSONObject("contact"));
		}
		if (peopleObj.has("name")) {
			name = new NameInfo(peopleObj.getJSONObject("name"));
		}
		if (peopleObj.has("recordid")) {
			recordId = peopleObj.getString("recordid");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Android uses this static CREATOR to rebuild single instances and arrays when unparcelling.
	 */
	public static final Parcelable.Creator<SPPeople> CREATOR = new Creator<SPPeople>() {

		@Override
		public SPPeople createFromParcel(Parcel source) {
			return new SPPeople(source);
		}

		@Override
		public SPPeople[] newArray(int size) {
			return new SPPeople[size];
		}
		
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, recordId);
		if (name != null) {
			dest.writeInt(1);
			dest.writeParcelable(name, flags);
		}
		else {
			dest.writeInt(0);
		}
		if (address != null) {
			dest.writeInt(1);
			dest.writeParcelable(address, flags);
		}
		else {
			dest.writeInt(0);
		}
		if (contact != null) {
			dest.writeInt(1);
			dest.writeParcelable(contact, flags);
		}
		else {
			dest.writeInt(0);
		}
		ParcelUtils.writeStringToParcel(dest, type);
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public NameInfo getName() {
		return name;
	}

	public void setName(NameInfo name) {
		this.name = name;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public void setActionBar(boolean set) {
		actionBarVisible = set;
	}
	
	public boolean getActionBar() {
		return actionBarVisible;
	}
}
