/*
 * Parses a JSON contact object into every email string, every website, and a phone and a fax
 * parsed by SPFaxPhone. Each key is optional, and both lists stay null when their key is absent or
 * the array is empty.
 */
package com.bradevik.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfo {
	public ArrayList<String> emailList;
	public ArrayList<WebSite> websiteList;
	public SPFaxPhone phone;
	public SPFaxPhone fax;
	
	public ContactInfo(JSONObject contact) throws JSONException{
		
		if (contact.has("email")) {
			JSONArray emailArray = contact.getJSONArray("email");
			if (emailArray.length() > 0) {
				emailList = new ArrayList<String>();
				int len = emailArray.length();
				for (int i = 0; i < len; i++) {
					emailList.add(emailArray.getString(i));
				}
			}
		}
		
		if (contact.has("websites")) {
			JSONArray websites = contact.getJSONArray("websites");
			if (websites.length() > 0) {
				websiteList = new ArrayList<WebSite>();
				int len = websites.length();
				for (int i = 0; i < len; i++) {
					// Unlike Contact, each website entry goes whole to WebSite's JSON constructor,
					// with no filtering on name or value.
					websiteList.add(new WebSite(websites.getJSONObject(i)));
				}
			}
		}
		
		if(contact.has("phone")) {
			phone = new SPFaxPhone(contact.getJSONObject("phone"));
		}
		
		if(contact.has("fax")) {
			fax = new SPFaxPhone(contact.getJSONObject("fax"));
		}

	}
}
