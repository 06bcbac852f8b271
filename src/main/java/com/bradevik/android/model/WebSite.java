/*
 * Holds one named link, a name attribute plus text value, that Simple XML, a JSON object or an
 * Android Parcel can fill. The Parcel form is two strings, name then value, and both the writer
 * and the Parcel constructor keep that order. Equality and hashing use only the name, so entries
 * with equal names but different values count as equal.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.EqualsUtil;
import com.bradevik.android.util.HashCodeUtil;
import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * With strict set to false, Simple XML skips any child elements or attributes this class does not
 * map.
 */
@Root(name="websites",strict = false)
public class WebSite implements Parcelable {
	public static final String BUSINESS_WEBSITE_NAME = "Website";
	public static final String BUSINESS_WEBSITE_RESERVATION_NAME_START = "Make a reservation at";
	
	@Attribute
	private String name;

	@Text
    private String value;
	
	// cache the hash code for speed:
	private int fHashCode;

	// ..Constructor ..
	public WebSite() {
		
	}
	
	/**
	 * Reads name then value, mirroring writeToParcel; swapping the two reads would swap the
	 * fields.
	 */
	public WebSite(Parcel src) {
		name = ParcelUtils.readStringFromParcel(src);
		value = ParcelUtils.readStringFromParcel(src);
	}
	
	public WebSite(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public boolean equals(Object obj) {
	    if (this == obj) {
	      return true;
	    }
	    if (!(obj instanceof WebSite)) {
	      return false;
	    }
	    WebSite that = (WebSite)obj;
	    // Only name is compared, which keeps equals consistent with hashCode.
	    return EqualsUtil.areEqual(name, that.name);
	  }
	  
	  public int hashCode() {
	    // Zero marks a hash not yet computed, so a hash that works out to zero is recomputed on
	    // every call.
	    if ( fHashCode == 0 ) {
	      int result = 23;
	      result = HashCodeUtil.hash(result, name);
	      fHashCode = result;
	    }
	    return fHashCode;
	  }
	
	  
	  public String getName() {
		  return this.name;
	  }
	  
	  public String getValue() {
		  return this.value;
	  }
	  
	  @Override
	  public int describeContents() {
		  return 0;
	  }

	  @Override
	  public void writeToParcel(Parcel dest, int flags) {
		  ParcelUtils.writeStringToParcel(dest, name);
		  ParcelUtils.writeStringToParcel(dest, value);  
	  }

	  public static final Parcelable.Creator<WebSite> CREATOR = new Parcelable.Creator<WebSite>() {
		  public WebSite createFromParcel(Parcel in) {
			  return new WebSite(in);
		  }

		  public WebSite[] newArray(int size) {
			  return new WebSite[size];
		  }
	  };

	  //..Json Parser..//	
		public WebSite(JSONObject json) throws JSONException {
		// A missing key leaves its field null rather than failing.
		if (json.has("name"))
			name = json.getString("name");
		if (json.has("value"))
			value = json.getString("value");
		}
}
