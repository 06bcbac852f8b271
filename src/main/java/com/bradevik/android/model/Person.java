/*
 * One person entry readable from XML by Simple XML or from JSON, where each of name, type, address
 * and contact is set only if its key is present. In XML the name element is required, while the
 * rest are optional.
 */
package com.bradevik.android.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "person", strict = false)
public class Person{

	/**
	 * Not annotated and not read from JSON, so it only holds what setActionBar stores; it starts
	 * false.
	 */
	private boolean actionBarVisible = false;

    @Element(required = false)
    public String type;

    @Element(required = false)
    public Address address;

    @Element(required = false)
    public Contact contact;

    @Element
    public Name name;

    @Element(required = false)
    public boolean saved;

    public Person(){
        
    }

    public Person(JSONObject jObj) throws JSONException{
        
    	if(jObj.has("name")){
			name = new Name(jObj.getJSONObject("name"));
		}
		if(jObj.has("type")){
			type = jObj.getString("type");
		}
		if(jObj.has("address")){
			address = new Address(jObj.getJSONObject("address"));
		}
		if(jObj.has("contact")){
			contact = new Contact(jObj.getJSONObject("contact"));
		}

    }
    
    public void setActionBar(boolean vis){
    	actionBarVisible = vis;
    }
    
    public boolean getActionBar(){
    	return actionBarVisible;
    }
}
