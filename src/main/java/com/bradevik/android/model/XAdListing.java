/*
 * Maps one listing element through Simple XML, with unknown children ignored. The name element and
 * the l_id, r_count, rating and action attributes carry no required=false, so Simple XML treats
 * them as mandatory. The other elements are optional, and nested more_info and url content is
 * handed to XAdMoreInfo and XAdUrl.
 */
package com.bradevik.android.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="listing", strict = false)
public class XAdListing {

    @Element
	public String name;
			
			@Element(required=false)
    public String city; 
			
    @Element(required=false)
    public String state; 
    
    @Element(required=false)
    public String zip; 
    
    /**
     * Inline means each s_desc element sits directly under listing with no wrapping element, and
     * each one adds one string.
     */
    @ElementList(required=false, entry="s_desc", inline=true)
    public List<String> s_desc;
    
    @Element(required=false)
    public String s_num;
    
    @Element(required=false)
    public String s_name;
    
    @Element(name="more_info",required=false)
    public XAdMoreInfo xadMoreInfo;
    
    /**
     * Repeated url elements sit directly under listing; unlike s_desc, this list is not marked
     * optional.
     */
    @ElementList(name="url", inline = true)
    public List<XAdUrl> xadurl;
    
    
    @Element(required=false)
    public String phone; 
    
    /**
     * Attributes default to required in Simple XML, so a listing missing this one fails to parse.
     */
    @Attribute
	public String l_id;
        
    @Attribute
	public String r_count;
    
    @Attribute
	public String rating;
    
    @Element(required=false)
    public String dist;
    
    @Attribute
	public String action;
    
    /**
     * The XML names lat and long are mapped onto the fields latitude and longitude.
     */
    @Element(name="lat", required=false)
    public String latitude;
    
    @Element(name="long", required=false)
    public String longitude;
        
}
