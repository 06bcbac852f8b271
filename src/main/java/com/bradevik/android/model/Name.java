/*
 * Maps a person's name parts from a Simple XML name element or from JSON. The root uses Simple's
 * default strict mode, unlike the other models here, so unexpected child elements can make
 * deserialization fail.
 */
package com.bradevik.android.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="name")
public class Name {
	
	@Element(required=false)
	public String firstName;
	@Element(required=false)
	public String lastName;
	@Element(required=false)
	public String suffix;
	@Element(required=false)
	public String middleInitial;
	
	public Name(){}
	
	/**
	 * Copies each of the four keys only if it is present; absent ones stay null.
	 */
	public Name(JSONObject jsonObject) throws JSONException{
		super();
		if (jsonObject.has("firstName")) {
			firstName = jsonObject.getString("firstName");
		}
		if (jsonObject.has("lastName")) {
			lastName = jsonObject.getString("lastName");
		}
		if (jsonObject.has("suffix")) {
			suffix = jsonObject.getString("suffix");
		}
		if (jsonObject.has("middleInitial")) {
			middleInitial = jsonObject.getString("middleInitial");
		}
	}
}
