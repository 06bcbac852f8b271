/*
 * Holds one business built from a JSON object. The constructor turns address and contact into
 * their model types, copies name and lid as strings, and copies the value entry of a detailUrl
 * object. An absent key leaves its field null, while a present key of the wrong type throws
 * JSONException out of the constructor. A separate flag, false at construction, records action bar
 * visibility.
 */
package com.bradevik.android.parsers;

import com.bradevik.android.model.Address;
import com.bradevik.android.model.Contact;

import org.json.JSONException;
import org.json.JSONObject;

public class SPBusiness
{
	public String lid;
	public Address address;
	public Contact contact;
	public String name;
	public String detailUrl;
	private boolean actionBarVisible ;
	
	public SPBusiness(JSONObject _jsonBusiness) throws JSONException
	{
		actionBarVisible = false;
		if(_jsonBusiness.has("address"))
		address = new Address(_jsonBusiness.getJSONObject("address"));
		
		if(_jsonBusiness.has("contact"))
		contact = new Contact(_jsonBusiness.getJSONObject("contact"));
		
		if(_jsonBusiness.has("name"))
		name = _jsonBusiness.getString("name");
		
		if(_jsonBusiness.has("lid"))
		lid = _jsonBusiness.getString("lid");
		
		if(_jsonBusiness.has("detailUrl"))
		{
			JSONObject detailUrlJSONO = _jsonBusiness.getJSONObject("detailUrl");
			if(detailUrlJSONO.has("value"))
			detailUrl = detailUrlJSONO.getString("value");
		}
	}
	
	public void setActionBar(boolean state)
	{
		actionBarVisible = state;
	}
	
	public boolean getActionBar()
	{
		return actionBarVisible;
	}
}
