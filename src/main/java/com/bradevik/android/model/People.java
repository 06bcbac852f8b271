/*
 * List of Person entries built either by Simple XML from inline person elements or from a JSON
 * object whose person key holds an array. When the key is absent the list stays null, while an
 * empty array gives an empty list.
 */
package com.bradevik.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "people", strict = false)
public class People {

    
    @ElementList(inline = true, name = "person", required=false)
    public ArrayList<Person> person;
    
    public People(){
    	
    }

    public People(JSONObject jObj) throws JSONException{

		if(jObj.has("person")){

			person = new ArrayList<Person>();
			
			JSONArray personArr = jObj.getJSONArray("person"); 

			if(personArr.length() > 0) {
				for(int i=0; i< personArr.length(); i++){
					Person tempPerson =  new Person(personArr.getJSONObject(i));
					person.add(tempPerson);
				}
			}
		}

    
    }

}
