/*
 * Holds one business listing and fills it from three sources. XML binding of a <business> element
 * goes through the field annotations and the no-argument constructor. A JSON object goes through
 * the JSONObject constructor. An Android Parcel goes through the Parcel constructor, paired with
 * writeToParcel. The no-argument constructor pre-creates several nested objects and lists, but the
 * JSON and Parcel constructors do not, so there a field whose key or presence marker is absent
 * stays null. writeToParcel and the Parcel constructor share one fixed field order that must stay
 * identical on both sides, while getPhotoUrls and jsonSerializer read filled fields back out.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "business", strict = false)
public class BusinessListing implements Parcelable {


	/**
	 * Unlike address, contact is not pre-created by the no-argument constructor, so it remains
	 * null after XML binding when the element is missing.
	 */
	@Element(required = false)
	public Contact contact; 
	
	@Element (required = false)
	public Address address;
	
	/**
	 * distance is a primitive, so an absent element or JSON key leaves 0.0; the JSON constructor
	 * also falls back to 0.0 when the value cannot be read as a number.
	 */
	@Element (required = false)
	public double distance;
	
	@Element (required = false)
	public String bidId; 
	
	@Element(name = "name", required = false)
	public String name;
		
	/**
	 * The JSON constructor fills only the value of these UrlElement fields, and also the name for
	 * callToAction and cpnClickUrl, taking it from the value member of a nested object.
	 */
	@Element (name = "clickURL",required = false)
	public UrlElement clickUrl;
	
	@Element(name = "drivingDirectionClickURL", required = false)
	public UrlElement drvDrClickUrl;
	
	@Element(name = "csgClickURL", required = false)
	public UrlElement csgClickUrl;
	
	@Element(name = "emailClickURL", required = false)
	public UrlElement emailClickUrl;
	
	@Element(name = "mapClickURL", required = false)
	public UrlElement mapClickUrl;

	@Element (name = "phoneClickURL",required = false)
	public UrlElement phoneClickUrl;
	
	@Element (name = "reviewsClickURL",required = false)
	public UrlElement reviewClickUrl;
	
	@Element (name = "couponsClickURL",required = false)
	public UrlElement cpnClickUrl;
	
	@Element (name = "profileViewClickURL",required = false)
	public UrlElement pfViewClickUrl;
	
	@Element(name = "photosClickURL", required = false)
	public UrlElement photoClickUrl;
	
	
	/**
	 * The XML element name here is videoClickUrl, while the JSON constructor looks up the key
	 * videoClickURL.
	 */
	@Element(name = "videoClickUrl", required = false)
	public UrlElement videoClickUrl;
	
	/**
	 * reviewTrackingUrl and videoUrl are set only by XML binding and the Parcel; the JSON
	 * constructor reads neither key.
	 */
	@Element (required = false)
	public String reviewTrackingUrl; 
		
	@Element(name = "superpageURL",required = false)
	public String superpageUrl; 
	
	@Element(required = false)
	public String videoUrl; 
		
	@Element(required = false)
	public String lid; 
	
	@Element(required = false)
	public String campaignId; 
	
	@Element(required = false)
	public String companyId; 
	
	/**
	 * A primitive boolean, so it is false whenever its element or key is absent; in the Parcel it
	 * travels as int 1 or 0.
	 */
	@Element(required = false)
	public boolean advertiser;
	
	@Element(required = false)
	public String slogan; 
	
	/**
	 * The XML element and JSON key are both categories, and the value is stored as one string
	 * rather than a list; catIds is likewise one string taken from categoryIds.
	 */
	@Element(name = "categories", required = false)
	public String category; 
	
	@Element(required = false)
	public String primaryCategory; 
	
	@Element(name = "categoryIds", required = false)
	public String catIds;
	
	@Element(required = false)
	public boolean sm; 
	
	@Element(required = false)
	public boolean csg; 
	
	/**
	 * csgUrl is a plain string separate from csgClickUrl; only XML binding and the Parcel set it.
	 */
	@Element(required = false)
	public String csgUrl; 
		
	/**
	 * profile and the descriptive strings from payment down to notes are not read by the JSON
	 * constructor; only XML binding and the Parcel set them.
	 */
	@Element(required = false)
	public boolean profile; 
			
	@Element(required = false)
	public String payment; 
	
	@Element(required = false)
	public String products; 
	
	@Element(required = false)
	public String languages; 
	
	@Element(required = false)
	public String brands; 
	
	@Element(required = false)
	public String services; 
	
	@Element(required = false)
	public String notes; 
				
	/**
	 * Pre-created by the no-argument constructor and replaced when XML or JSON supplies
	 * userReviews.
	 */
	@Element(name = "userReviews", required = false)
	public UserReviews userReviews; 
	
	@Element(required = false)
	public String icon; 
	
	@Element(required = false)
	public String userRatingImage; 
	
	/**
	 * userRating, userReviewCount and hasPhotos, like userRatingImage, are set only by XML binding
	 * or the Parcel; the JSON constructor reads none of them.
	 */
	@Element(required = false)
	public double userRating; 
	
	@Element(required = false)
	public int userReviewCount; 
	
	@Element(required = false)
	public boolean hasPhotos; 
	
	@Element(required = false)
	public boolean topDeal; 
	
	@Element(required = false)
	public String topPPCListing; 
	
	@Element(required = false)
	public boolean disableReviews; 
	
	/**
	 * inline = true means the <yextInfo> entries sit directly under <business> with no wrapper
	 * element. This list is not written to the Parcel, so a listing rebuilt from a Parcel has
	 * yextList null.
	 */
	@ElementList(inline= true, required = false, entry="yextInfo")
	public ArrayList<YextInfo> yextList;
	
	@Element(required = false)
	public String whatsnew;

	@Element(required = false)
	public String locationDescription;

	@Element(required = false)
	public String hoursDescription;

    /**
     * Bound to the XML element and JSON key tagline.
     */
    @Element(name = "tagline", required = false)
    public String promotionalMessage;

	/**
	 * Not pre-created, so this is null unless XML, the JSON key hoursOfOperation or a Parcel
	 * marker of 1 supplies it.
	 */
	@Element(name = "hoursOfOperation", required = false)
	public BusinessHOP hourOfOperation;

	@Element(required = false)
    public String operationStatus;

	@Element(required = false)
    public String primarySite;

	@Element(required = false)
    public UrlElement callToAction;
	
	@Element(name = "photos", required = false)
	public Photos photos; 
	
	/**
	 * inline = false means the entries are wrapped in one <deals> element. The JSON constructor
	 * expects a similar wrapper: an object under deals holding a deal array.
	 */
	@ElementList(inline= false, name="deals", required = false)
	public ArrayList<Deal> deals;
		
	@Element(name = "moreInfo", required = false)
	public MoreInfo moreInfo;
	
	/**
	 * The entries sit directly under <business>. The JSON constructor builds each SocialLink from
	 * the name and value keys of a socialLink array element.
	 */
	@ElementList(inline= true, name = "socialLink", required = false)
	public ArrayList<SocialLink> link;
	
	@Element(required = false)
	public String isListAd;
	
	@Element(required = false,name = "videoThumbnailURL")
	public UrlElement videoThumbnailURL;
	
	@Element(required = false,name = "adVideoThumbnailURL")
	public UrlElement adVideoThumbnailURL;
	
	/**
	 * fastFactsDescription and fastFactsHoursOfOperation are written to the Parcel, whereas
	 * isFFListing below is not.
	 */
	@Element(required = false, name = "fastFactsDescription")
	public String fastFactsDescription;
	
	@Element(required = false, name = "fastFactsHoursOfOperation")
	public String fastFactsHoursOfOperation;
	
	@Element(required = false, name = "userRateItClickURL")
	public UrlElement userRateItClickURL;
	
	/**
	 * Carries no XML annotation, so XML binding never sets it; only the JSON constructor (key
	 * lrpUGCImage) and the Parcel fill it.
	 */
	public String lrpUGCImage;
	
	   /**
	    * Filled from XML or JSON but not written to the Parcel, so it is null after a Parcel round
	    * trip.
	    */
	   @Element(required = false, name = "adVideoClickURL")
		public UrlElement adVideoClickURL;
	
	//To verify which kind of listing: regular or fast facts.
	@Element(required = false)
    public boolean isFFListing;

    /**
     * XML binding creates the object this way and then sets fields only for elements it finds, so
     * every object created here stays in place when its element is absent. The JSON and Parcel
     * constructors do not call this one.
     */
    public BusinessListing() {
    	
    	//To avoid null pointer exceptions.
    	address = new Address();
    	userReviews = new UserReviews();
    	photos = new Photos();
    	// deals, link and yextList start as empty lists, so an XML listing without those elements
    	// keeps them empty instead of null.
    	deals = new ArrayList<Deal>();
    	moreInfo = new MoreInfo();
    	link =new ArrayList<SocialLink>();
    	yextList=new ArrayList<YextInfo>();
    	// Only five UrlElement fields are pre-created here; the rest, such as csgClickUrl and
    	// emailClickUrl, start null.
    	clickUrl = new UrlElement();
    	phoneClickUrl = new UrlElement();
    	mapClickUrl = new UrlElement();
    	drvDrClickUrl = new UrlElement();
    	reviewClickUrl = new UrlElement();
    }
    
    /**
     * Each key is copied only when json.has() reports it, so absent keys leave the field at its
     * Java default (null, false or 0), not at the no-argument constructor's objects. A present key
     * of the wrong shape makes a getX call or a nested JSONObject parse throw JSONException, which
     * propagates to the caller.
     */
    public BusinessListing(JSONObject json) throws JSONException {
    	
    	if(json.has("name")){
    		this.name = json.getString("name");
    	}
    	if(json.has("contact")){
    		this.contact = new Contact(json.getJSONObject("contact"));
    	}
    	if(json.has("address")){
    		this.address = new Address(json.getJSONObject("address"));
    	}
    	// optDouble yields 0.0 instead of throwing when the value is not numeric.
    	if(json.has("distance")){
    		this.distance = json.optDouble("distance", 0.0);
    	}
    	// URL keys are read with getString and parsed again as JSON, so the value may be a nested
    	// object or a string holding one. For {"csgClickURL":{"value":"u"}} the field gets value
    	// "u", an object without value yields "", and a plain string that is not object text
    	// throws JSONException.
    	if(json.has("csgClickURL")){
    		this.csgClickUrl = new UrlElement();
    		this.csgClickUrl.value = new JSONObject(json.getString("csgClickURL")).optString("value","");
    	}
    	if(json.has("clickURL")){
    		this.clickUrl = new UrlElement();
    		this.clickUrl.value = new JSONObject(json.getString("clickURL")).optString("value","");
    	}
    	if(json.has("phoneClickURL")){
    		this.phoneClickUrl = new UrlElement();
    		this.phoneClickUrl.value = new JSONObject(json.getString("phoneClickURL")).optString("value","");
    	}
    	if(json.has("emailClickURL")){
    		this.emailClickUrl = new UrlElement();
    		this.emailClickUrl.value = new JSONObject(json.getString("emailClickURL")).optString("value","");
    	}
    	if(json.has("adVideoClickURL")){
    		this.adVideoClickURL = new UrlElement();
    		this.adVideoClickURL.value = new JSONObject(json.getString("adVideoClickURL")).optString("value","");
    	}
    	if(json.has("videoClickURL")){
    		this.videoClickUrl = new UrlElement();
    		this.videoClickUrl.value = new JSONObject(json.getString("videoClickURL")).optString("value","");
    	}
    	if(json.has("videoThumbnailURL")){
    		this.videoThumbnailURL = new UrlElement();
    		this.videoThumbnailURL.value = new JSONObject(json.getString("videoThumbnailURL")).optString("value","");
    	}
    	if(json.has("adVideoThumbnailURL")){
    		this.adVideoThumbnailURL = new UrlElement();
    		this.adVideoThumbnailURL.value = new JSONObject(json.getString("adVideoThumbnailURL")).optString("value","");
    	}
    	if(json.has("mapClickURL")){
    		this.mapClickUrl = new UrlElement();
    		this.mapClickUrl.value = new JSONObject(json.getString("mapClickURL")).optString("value","");
    	}
    	// superpageUrl is a plain String, so only the nested value text is kept.
    	if(json.has("superpageURL")){
    		this.superpageUrl=new JSONObject(json.getString("superpageURL")).optString("value","");
    	}
    	if(json.has("lid")){
    		this.lid = json.getString("lid");
    	}
    	if(json.has("bidId")){
    		this.bidId = json.getString("bidId");
    	}
    	if(json.has("campaignId")){
    		this.campaignId = json.getString("campaignId");
    	}
    	if(json.has("companyId")){
    		this.companyId = json.getString("companyId");
    	}
    	// getBoolean throws JSONException for a value it cannot read as a boolean, unlike the
    	// optBoolean used for isFFListing.
    	if(json.has("advertiser")){
    		this.advertiser = json.getBoolean("advertiser");
    	}
    	if(json.has("slogan")){
    		this.slogan = json.optString("slogan","");
    	}
    	if(json.has("userReviews")){
    		this.userReviews = new UserReviews((json.getJSONObject("userReviews")));
    	}
    	// deals must be an object whose deal member is an array. For example
    	// {"deals":{"deal":[{...},{...}]}} gives two Deal objects in array order, and a deals
    	// object without a deal array throws. The list is replaced, not appended to.
    	if(json.has("deals")){
    		 JSONArray dealJsonArray = json.getJSONObject("deals").getJSONArray("deal");
    		 deals = new ArrayList<Deal>();
    		  if(dealJsonArray.length() > 0){ 
    			  int dealsize = dealJsonArray.length();
    			  for( int i = 0 ; i < dealsize;i ++ )
    				{
    					Deal deal = new Deal( dealJsonArray.getJSONObject( i ) );
    					deals.add( deal );
    				}
    		  }
    	}
    	if(json.has("photos")){
    		this.photos = new Photos(json.getJSONObject("photos"));
    	}
    	if(json.has("hoursOfOperation")){
    		this.hourOfOperation = new BusinessHOP(json.getJSONObject("hoursOfOperation"));
    	}
    	if(json.has("operationStatus")){
    		this.operationStatus = json.getString("operationStatus");
    	}
    	// Unlike deals, yextInfo is read as a bare array directly under the key.
    	if(json.has("yextInfo")){
    		yextList=new ArrayList<YextInfo>();
            JSONArray yextJsonArray = json.getJSONArray("yextInfo");
            if( yextJsonArray.length() > 0 ){ 
        	int yextSize = yextJsonArray.length();
        		for( int i = 0 ; i < yextSize; i ++ ){
        			YextInfo yext = new YextInfo(yextJsonArray.getJSONObject(i));
        			yextList.add( yext );
        		}
            	}
    	} 		
    	// Each array element must be an object; missing name or value keys become empty strings.
    	if(json.has("socialLink")){
    		link = new ArrayList<SocialLink>();
            JSONArray socialLinkJsonArray = json.getJSONArray("socialLink");
            if(socialLinkJsonArray.length()>0){
                int linkSize =socialLinkJsonArray.length();
                for(int i = 0; i<linkSize;i++){
                    SocialLink socialLink=new SocialLink();
                    socialLink.value = socialLinkJsonArray.getJSONObject(i).optString("value","");
                    socialLink.name = socialLinkJsonArray.getJSONObject(i).optString("name","");
                    link.add(socialLink);
                }
            }
    	}
    	if(json.has("locationDescription")){
    		this.locationDescription = json.optString("locationDescription","");
    	}
    	if(json.has("categories")){
    		this.category = json.optString("categories","");
    	}
    	if(json.has("categoryIds")){
    		this.catIds = (json.optString("categoryIds", ""));
    	}
    	if(json.has("primaryCategory")){
    		this.primaryCategory = json.getString("primaryCategory");
    	}
    	if(json.has("sm")){
    		this.sm = json.getBoolean("sm");
    	}
    	if(json.has("csg")){
    		this.csg = json.getBoolean("csg");
    	}
    	// icon keeps only the value member of a nested object, the same way the URL fields do.
    	if(json.has("icon")){
    		this.icon = new JSONObject(json.getString("icon")).optString("value","");
    	}
    	if(json.has("disableReviews")){
    		this.disableReviews = json.getBoolean("disableReviews");
    	}
    	if(json.has("topDeal")){
    		this.topDeal = json.getBoolean("topDeal");
    	}
    	if(json.has("topPPCListing")){
    		this.topPPCListing = json.getString("topPPCListing");
    	}
    	// operationStatus and locationDescription were already read above; these later reads of
    	// the same keys assign them again and are the ones that stand.
    	if(json.has("operationStatus")){
    		this.operationStatus = json.getString("operationStatus");
    	}
    	if(json.has("locationDescription")){
    		this.locationDescription = json.getString("locationDescription");
    	}
    	if(json.has("whatsnew")){
    		this.whatsnew = json.getString("whatsnew");
    	}
    	if(json.has("hoursDescription")){
    		this.hoursDescription = json.getString("hoursDescription");
    	}
    	if(json.has("moreInfo")){
    		this.moreInfo = new MoreInfo(json.getJSONObject("moreInfo"));
    	}
    	if(json.has("tagline")){
    		this.promotionalMessage = json.getString("tagline");
    	}
    	// callToAction and couponsClickURL are the only URL keys whose name member is kept too;
    	// their nested text is parsed twice, once per member.
    	if(json.has("callToAction")){
    		this.callToAction = new UrlElement();
    		this.callToAction.value = new JSONObject(json.getString("callToAction")).optString("value","");
    		this.callToAction.name = new JSONObject(json.getString("callToAction")).optString("name","");
    	}
    	if(json.has("drivingDirectionClickURL")){
    		this.drvDrClickUrl = new UrlElement();
    		this.drvDrClickUrl.value = new JSONObject(json.getString("drivingDirectionClickURL")).optString("value","");
    	}
    	if(json.has("photosClickURL")){
    		this.photoClickUrl = new UrlElement();
    		this.photoClickUrl.value = new JSONObject(json.getString("photosClickURL")).optString("value","");
    	}
    	if(json.has("reviewsClickURL")){
    		this.reviewClickUrl = new UrlElement();
    		this.reviewClickUrl.value = new JSONObject(json.getString("reviewsClickURL")).optString("value","");
    	}
    	if(json.has("couponsClickURL")){
    		this.cpnClickUrl = new UrlElement();
    		this.cpnClickUrl.value = new JSONObject(json.getString("couponsClickURL")).optString("value","");
    		this.cpnClickUrl.name = new JSONObject(json.getString("couponsClickURL")).optString("name","");
    	}
    	if(json.has("profileViewClickURL")){
    		this.pfViewClickUrl = new UrlElement();
    		this.pfViewClickUrl.value = new JSONObject(json.getString("profileViewClickURL")).optString("value","");
    	}
    	// optBoolean falls back to false for a value that is not a boolean, so this key never
    	// throws.
    	if(json.has("isFFListing")){
    		this.isFFListing = json.optBoolean("isFFListing", false);
    	}
    	if(json.has("fastFactsDescription")){
    		this.fastFactsDescription = json.getString("fastFactsDescription");
    	}
    	if(json.has("fastFactsHoursOfOperation")){
    		this.fastFactsHoursOfOperation = json.getString("fastFactsHoursOfOperation");
    	}
    	if(json.has("userRateItClickURL")){
    		this.userRateItClickURL = new UrlElement();
    		this.userRateItClickURL.value = new JSONObject(json.getString("userRateItClickURL")).optString("value","");	
    	}
    	if(json.has("lrpUGCImage")){
    		this.lrpUGCImage = json.getString("lrpUGCImage");	
    	}
    	
    }

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; adding, removing or reordering a
	 * read on one side only shifts every later value. Each nullable object is preceded by an int
	 * marker: 1 means a parcelable follows, and any other value means it was null and nothing is
	 * read. Fields whose marker is 0 stay null, since this constructor does not chain to the
	 * no-argument one.
	 */
	public BusinessListing(Parcel parcel)
	{
		// Strings go through ParcelUtils so that each read matches the writeStringToParcel call at
		// the same position.
		name = ParcelUtils.readStringFromParcel(parcel);
		
		//Contact parcelable creation.
		if(parcel.readInt() == 1)
			contact = parcel.readParcelable(Contact.class.getClassLoader());
		
		//Address parcelable creation.
		if(parcel.readInt() == 1)
		address = parcel.readParcelable(Address.class.getClassLoader());
		
		// Primitives are written unconditionally, so distance has no presence marker.
		distance = parcel.readDouble(); 
     
        //Required base url element creation. 
        if(parcel.readInt() == 1)
        csgClickUrl = parcel.readParcelable(UrlElement.class.getClassLoader());
        
        if(parcel.readInt() == 1)
        clickUrl = parcel.readParcelable(UrlElement.class.getClassLoader());
		
		if(parcel.readInt() == 1)
        phoneClickUrl = parcel.readParcelable(UrlElement.class.getClassLoader());
	
		if(parcel.readInt() == 1)
		emailClickUrl = parcel.readParcelable(UrlElement.class.getClassLoader());
		
		if(parcel.readInt() == 1)
		videoClickUrl = parcel.readParcelable(UrlElement.class.getClassLoader());

		if(parcel.readInt() == 1)
		mapClickUrl = parcel.readParcelable(UrlElement.class.getClassLoader());

        //Other string fields.
		reviewTrackingUrl = ParcelUtils.readStringFromParcel(parcel);
		
		superpageUrl = ParcelUtils.readStringFromParcel(parcel);
		
		videoUrl = ParcelUtils.readStringFromParcel(parcel);
		
		lid = ParcelUtils.readStringFromParcel(parcel);
		
		bidId = ParcelUtils.readStringFromParcel(parcel);
		
		campaignId = ParcelUtils.readStringFromParcel(parcel);
		
		companyId = ParcelUtils.readStringFromParcel(parcel);
		
		//read true or false.(As int value, 0 - for false, 1 - for true)
		advertiser = parcel.readInt() == 1 ? true : false;   
		
		slogan = ParcelUtils.readStringFromParcel(parcel);
		
		category = ParcelUtils.readStringFromParcel(parcel);
		
		primaryCategory = ParcelUtils.readStringFromParcel(parcel);
		
		catIds = ParcelUtils.readStringFromParcel(parcel);
		
		sm = parcel.readInt() == 1 ? true : false;
		
		csg = parcel.readInt() == 1 ? true : false;
		
		csgUrl = ParcelUtils.readStringFromParcel(parcel);
		
		profile = parcel.readInt() == 1 ? true : false;
		
		payment = ParcelUtils.readStringFromParcel(parcel);
		
		products = ParcelUtils.readStringFromParcel(parcel);
		
		languages = ParcelUtils.readStringFromParcel(parcel);
		 
		brands = ParcelUtils.readStringFromParcel(parcel);
		
		services = ParcelUtils.readStringFromParcel(parcel);
		
		notes = ParcelUtils.readStringFromParcel(parcel);
		
		icon = ParcelUtils.readStringFromParcel(parcel);
		
		userRatingImage = ParcelUtils.readStringFromParcel(parcel);
		
		// userRating is a raw double and userReviewCount a raw int with no marker; they must stay
		// between userRatingImage and hasPhotos to match the writer.
		userRating = parcel.readDouble();
		
		userReviewCount = parcel.readInt();
		
		hasPhotos = parcel.readInt() == 1 ? true : false;
		
		topDeal = parcel.readInt() == 1 ? true : false;
		
		//Parcelable field values.
		if(parcel.readInt() == 1)
		userReviews = parcel.readParcelable(UserReviews.class.getClassLoader());
		
		if(parcel.readInt() == 1)
		photos = parcel.readParcelable(Photos.class.getClassLoader());
		
		topPPCListing = ParcelUtils.readStringFromParcel(parcel);
		
		//Deals parcelable list.
		deals = new ArrayList<Deal>();
		// deals arrive as a count followed by that many parcelables; a count of 2 reads two Deal
		// objects. A null list was written as count 0, so it comes back as an empty list, not
		// null.
		int size = parcel.readInt();
		for(int i = 0 ; i < size; i ++ ){
			Deal deal = parcel.readParcelable(Deal.class.getClassLoader());
			deals.add(deal); 
		}
		
		if(parcel.readInt() == 1)
		moreInfo = parcel.readParcelable(MoreInfo.class.getClassLoader());
		
		disableReviews = parcel.readInt() == 1 ? true : false;
		
		//Social links parcelable list.
		link =new ArrayList<SocialLink>();
		// Social links use the same count-then-items layout as deals.
		int linkSize = parcel.readInt();
		for(int i = 0 ; i < linkSize; i ++ ){
			 SocialLink socialLink=parcel.readParcelable(SocialLink.class.getClassLoader());
			 link.add(socialLink);
		}
 
		whatsnew = ParcelUtils.readStringFromParcel(parcel);
		
		locationDescription = ParcelUtils.readStringFromParcel(parcel);
		
		hoursDescription = ParcelUtils.readStringFromParcel(parcel);
		
		promotionalMessage = ParcelUtils.readStringFromParcel(parcel);
		
		if(parcel.readInt() == 1)
		hourOfOperation = parcel.readParcelable(BusinessHOP.class.getClassLoader());
		
		operationStatus = ParcelUtils.readStringFromParcel(parcel);
		
		primarySite = ParcelUtils.readStringFromParcel(parcel);
		
		if(parcel.readInt() == 1)
        callToAction = parcel.readParcelable(UrlElement.class.getClassLoader());
	
		if(parcel.readInt() == 1)
        drvDrClickUrl = parcel.readParcelable(UrlElement.class.getClassLoader());
		
		if(parcel.readInt() == 1)
        photoClickUrl = parcel.readParcelable(UrlElement.class.getClassLoader());
		
		if(parcel.readInt() == 1)
        reviewClickUrl = parcel.readParcelable(UrlElement.class.getClassLoader());
		
		if(parcel.readInt() == 1)
        cpnClickUrl = parcel.readParcelable(UrlElement.class.getClassLoader());
		
		if(parcel.readInt() == 1)
        pfViewClickUrl = parcel.readParcelable(UrlElement.class.getClassLoader());
		
		isListAd = ParcelUtils.readStringFromParcel(parcel);
		
		if(parcel.readInt() == 1)
        videoThumbnailURL = parcel.readParcelable(UrlElement.class.getClassLoader());
		
		if(parcel.readInt() == 1)
        adVideoThumbnailURL = parcel.readParcelable(UrlElement.class.getClassLoader());
		
		fastFactsDescription = ParcelUtils.readStringFromParcel(parcel);
		fastFactsHoursOfOperation = ParcelUtils.readStringFromParcel(parcel);
		
		if(parcel.readInt() == 1)
        userRateItClickURL = parcel.readParcelable(UrlElement.class.getClassLoader());
		
		// lrpUGCImage is the last value in the layout; a new field appended at the end must come
		// after it on both sides.
		lrpUGCImage = ParcelUtils.readStringFromParcel(parcel);
	}
	
	
	
	@Override
	public int describeContents() {
		// Returns 0: no file descriptors are flagged among the contents.
		return 0;
	}

	/**
	 * Writes the layout read by the Parcel constructor, passing flags down unchanged to every
	 * nested writeParcelable. yextList, adVideoClickURL and isFFListing are not written, so a copy
	 * rebuilt from the Parcel has null, null and false for them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		ParcelUtils.writeStringToParcel(dest, name);
		
		// Marker 1 followed by the object, or marker 0 alone; the reader checks for 1 before
		// reading.
		if(contact!=null)
		{
			dest.writeInt(1);
			dest.writeParcelable(contact, flags);
		}
		else
			dest.writeInt(0);
		
		if(address!=null)
		{
			dest.writeInt(1);
			dest.writeParcelable(address, flags);
		}
		else
			dest.writeInt(0);
		
		dest.writeDouble(distance);
		
		if(csgClickUrl != null){
			dest.writeInt(1);
			dest.writeParcelable(csgClickUrl, flags);
		}else
			dest.writeInt(0);
		
		if(clickUrl != null){
			dest.writeInt(1);
			dest.writeParcelable(clickUrl, flags);
		}else
			dest.writeInt(0);
		
		if(phoneClickUrl != null){
			dest.writeInt(1);
			dest.writeParcelable(phoneClickUrl, flags);
		}else
			dest.writeInt(0);
	
		if(emailClickUrl != null){
			dest.writeInt(1);
			dest.writeParcelable(emailClickUrl, flags);
		}else{
			dest.writeInt(0);
		}
		
		if(videoClickUrl != null){
			dest.writeInt(1);
			dest.writeParcelable(videoClickUrl, flags);
		}else{
			dest.writeInt(0);
		}
		
		if(mapClickUrl != null){
			dest.writeInt(1);
			dest.writeParcelable(mapClickUrl, flags);
		}else{
			dest.writeInt(0);
		}
		
		ParcelUtils.writeStringToParcel(dest, reviewTrackingUrl);
		
		ParcelUtils.writeStringToParcel(dest, superpageUrl);
		
		ParcelUtils.writeStringToParcel(dest, videoUrl);
		
		ParcelUtils.writeStringToParcel(dest, lid);
		
		ParcelUtils.writeStringToParcel(dest, bidId);
		
		ParcelUtils.writeStringToParcel(dest, campaignId);
		
		ParcelUtils.writeStringToParcel(dest, companyId);
		
		// Booleans are encoded as 1 for true and 0 for false; the reader treats only 1 as true.
		dest.writeInt(advertiser ? 1 : 0);
		
		ParcelUtils.writeStringToParcel(dest, slogan);
		
		ParcelUtils.writeStringToParcel(dest, category);
		
		ParcelUtils.writeStringToParcel(dest, primaryCategory);
		
		ParcelUtils.writeStringToParcel(dest, catIds);
		
		dest.writeInt(sm ? 1  :0);
		
		dest.writeInt(csg ? 1 : 0);
		
		ParcelUtils.writeStringToParcel(dest, csgUrl);
		
		dest.writeInt(profile ? 1 : 0);
		
		ParcelUtils.writeStringToParcel(dest, payment);
		
		ParcelUtils.writeStringToParcel(dest, products);
		
		ParcelUtils.writeStringToParcel(dest, languages);
		 
		ParcelUtils.writeStringToParcel(dest, brands);
		
		ParcelUtils.writeStringToParcel(dest, services);
		
		ParcelUtils.writeStringToParcel(dest, notes);
		
		ParcelUtils.writeStringToParcel(dest, icon);
		
		ParcelUtils.writeStringToParcel(dest, userRatingImage);
		
		dest.writeDouble(userRating);
		
		dest.writeInt(userReviewCount);
		
		dest.writeInt(hasPhotos ? 1 : 0);
		
		dest.writeInt(topDeal ? 1 : 0);
		
		if(userReviews!=null)
		{
			dest.writeInt(1);
			dest.writeParcelable(userReviews, flags);
		}
		else
			dest.writeInt(0);
		
		if(photos!=null)
		{
			dest.writeInt(1);
			dest.writeParcelable(photos, flags);
		}
		else
			dest.writeInt(0);
		
		ParcelUtils.writeStringToParcel(dest, topPPCListing);
		
		// Count first, then each Deal through writeParcelable, which records the class so
		// readParcelable can recreate it.
		if(deals!=null)
		{
			dest.writeInt(deals.size());
			for(int i=0;i<deals.size();i++){
				dest.writeParcelable(deals.get(i),flags);  
			}
		}
		else
			dest.writeInt(0);
		
		if(moreInfo!=null)
		{
			dest.writeInt(1);
			dest.writeParcelable(moreInfo, flags);
		}
		else
			dest.writeInt(0);
		
		dest.writeInt(disableReviews ? 1 : 0);
		
		if(link!=null){
			dest.writeInt(link.size());
			for(int i=0;i<link.size();i++){
				dest.writeParcelable(link.get(i), flags);
			}
		}else
			dest.writeInt(0);
		
		ParcelUtils.writeStringToParcel(dest, whatsnew);
		
		ParcelUtils.writeStringToParcel(dest, locationDescription);
		
		ParcelUtils.writeStringToParcel(dest, hoursDescription);
		
		ParcelUtils.writeStringToParcel(dest, promotionalMessage);
		
		if(hourOfOperation!=null)
		{
			dest.writeInt(1);
			dest.writeParcelable(hourOfOperation, flags);
		}
		else
			dest.writeInt(0);
		
		ParcelUtils.writeStringToParcel(dest, operationStatus);
		
		ParcelUtils.writeStringToParcel(dest, primarySite);
		
		if(callToAction != null){
			dest.writeInt(1);
			dest.writeParcelable(callToAction, flags);
		}else
			dest.writeInt(0);
		
		if(drvDrClickUrl != null){
			dest.writeInt(1);
			dest.writeParcelable(drvDrClickUrl, flags);
		}else
			dest.writeInt(0);
	
		if(photoClickUrl != null){
			dest.writeInt(1);
			dest.writeParcelable(photoClickUrl, flags);
		}else{
			dest.writeInt(0);
		}
		
		if(reviewClickUrl != null){
			dest.writeInt(1);
			dest.writeParcelable(reviewClickUrl, flags);
		}else{
			dest.writeInt(0);
		}
		
		if(cpnClickUrl != null){
			dest.writeInt(1);
			dest.writeParcelable(cpnClickUrl, flags);
		}else{
			dest.writeInt(0);
		}
		
		if(pfViewClickUrl != null){
			dest.writeInt(1);
			dest.writeParcelable(pfViewClickUrl, flags);
		}else{
			dest.writeInt(0);
		}
		
		ParcelUtils.writeStringToParcel(dest, isListAd);
		
		if(videoThumbnailURL != null){
			dest.writeInt(1);
			dest.writeParcelable(videoThumbnailURL, flags);
		}else{
			dest.writeInt(0);
		}
		
		if(adVideoThumbnailURL != null){
			dest.writeInt(1);
			dest.writeParcelable(adVideoThumbnailURL, flags);
		}else{
			dest.writeInt(0);
		}
		
		ParcelUtils.writeStringToParcel(dest, fastFactsDescription);
		ParcelUtils.writeStringToParcel(dest, fastFactsHoursOfOperation);
		
		if(userRateItClickURL != null){
			dest.writeInt(1);
			dest.writeParcelable(userRateItClickURL, flags);
		}else{
			dest.writeInt(0);
		}
		
		ParcelUtils.writeStringToParcel(dest, lrpUGCImage);
	}
	
	/**
	 * Android looks up this public static CREATOR field to rebuild instances; createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<BusinessListing> CREATOR = new Parcelable.Creator<BusinessListing>() {  
		  
        public BusinessListing createFromParcel(Parcel parcel) {  
              
            return new BusinessListing( parcel );  
        }  
          
        public BusinessListing[] newArray( int size ) {  
            // Only allocates the array; every slot starts null.
            return new BusinessListing[ size ];  
        }  
	};
	
	
	/**
	 * Collects each photo's full-size URL in the order of photos.mPhotos, so two photos give a
	 * list of two URLs. With photos null the result is an empty list, and a fresh list is built on
	 * each call.
	 */
	public ArrayList<String> getPhotoUrls(){
		ArrayList<String> photosUrls= new ArrayList<String>();
		if(photos!=null)
			for(Photo photo :photos.mPhotos){
				photosUrls.add(photo.getFullsize());
			}
		return photosUrls;
	}
	
	public ArrayList<BusinessVideoData> getVideoListData(){
		// Always returns a new empty list; no field of the listing is read.
		return new ArrayList<BusinessVideoData>();
	}

	/**
	 * Builds a small JSON object by hand. Requires address to be non-null, which is not guaranteed
	 * after the JSON or Parcel constructors. The name and address are quoted and escaped.
	 * Example with name "Cafe", addlid true and lid "42":
	 * {"name":"Cafe","address":"<toStringwozip()>","latitude":<lat>,"longitude":<lng>,"lid":"42"}.
	 */
	public String jsonSerializer( boolean addlid ) {
		// The object is assembled as text rather than through JSONObject, so the key order is
		// fixed: name, address, latitude, longitude, then lid.
		StringBuilder json = new StringBuilder( "{" );

		// String.valueOf turns a null name into the text null before quoting, so the output holds
		// the string "null" rather than a JSON null. Latitude and longitude are appended as their
		// plain text form, unquoted.
		json.append( "\"name\":" ).append( JSONObject.quote( String.valueOf( this.name ) ) ).append( ",\"address\":" )
		.append( JSONObject.quote( String.valueOf( this.address.toStringwozip() ) ) ).append( ",\"latitude\":" ).append( this.address.latitude )
		.append( ",\"longitude\":" ).append( this.address.longitude );
		if (addlid ) {
			// lid is wrapped in literal quote marks without JSONObject.quote, so its characters
			// are inserted unchanged, and a null lid becomes the text null inside the quotes.
			json.append(",\"lid\":\"").append(lid).append("\"");
		}
		return json.append( "}" ).toString();
	}
	
	
}
