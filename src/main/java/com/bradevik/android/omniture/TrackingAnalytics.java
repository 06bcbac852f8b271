/*
 * Builds a Hashtable of Adobe analytics variables for each screen or action and hands it to
 * Analytics.trackState or trackAction, using the event ids declared below as state or action
 * names. One method drives the ADMS_Measurement shared instance instead. Each method builds a
 * fresh table, so apart from that shared instance no state is kept between calls. Hashtable
 * rejects null values, so each string placed without a guard must be non-null.
 */
package com.bradevik.android.omniture;

import android.text.TextUtils;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.adobe.mobile.Analytics;
import com.bradevik.android.model.Address;

import java.util.Hashtable;

public class TrackingAnalytics {

    // Event Name
    // AppStart
    private static final String Event1PageView = "event1";
    private static final String Event2Phone = "event2";


    private static final String Event3Listing = "event3";
    private static final String Event4BPWebsite = "event4";
    private static final String Event5BPSave = "event5";
    private static final String Event6BPAddReview = "event6";
    private static final String Event7BPReadReview = "event7";
    private static final String Event8BPEmail = "event8";
    private static final String Event9BPShare = "event9";

    private static final String Event10DealDetails = "event10";
    private static final String Event11SpinTheWheel = "event11";
    private static final String Event12SuperGuranteeIt = "event12";

    
    private static final String Event13InternalSearches = "event13";

    private static final String Event14SGBadge = "event14";


    private static final String Event15ChangeLocation = "event15";
    private static final String Event16Category = "event16";
    private static final String Event17TabBar = "event17";
    private static final String Event18Nearby = "event18";
    
    private static final String Event19RefineCoupon = "event19";

    private static final String Event20BPNearby = "event24";

    private static final String Event21RelatedSearch = "event21";

    private static final String Event22ScrollMoreResults  = "event22";



    private static final String Event24SGAccountCreated = "event24";
    private static final String Event25SPAccountCreated = "event25";
    private static final String Event26SPSignIn = "event26";
    private static final String Event27SGSignIn = "event27";
    private static final String Event28ForgotPassword = "event28";


    
    private static final String Event29FooterBanner = "event29";
    private static final String Event30MovieDetails = "event30";

    
    private static final String Event31NullSearches = "event31";

    
    private static final String Event32GPSUpdate = "event32";
    private static final String Event33UserLocation = "event33";

    
    private static final String Event34AdCall = "event34";
    private static final String Event35Microphone = "event35";
    private static final String Event36VoiceSearch = "event36";
    private static final String Event37SuperVision = "event37";

    private static final String Event38FooterBannerImpression = "event38";
    private static final String Event39SetLocation = "event39";

    private static final String Event40BPHorizontalScroll = "event40";
    private static final String Event41BPHorizontalMenu  = "event41";
    private static final String Event42BPExpand  = "event42";
    private static final String Event43BPCollapse = "event43";
    private static final String Event44Intelius = "event44";
    private static final String Event45EditListing = "event45";
    private static final String Event46EditListingSubmit = "event46";

    
    private static final String Event47GasFilterUpdate = "event47";

    private static final String Event48GasFilter  = "event48";

    private static final String Event49SuperVisionListing = "event49";

    private static final String Event52ShakeToFilter = "event52";

    private static final String Event54BannerAdPhone = "event54";
    private static final String Event55BannerAdNonPhone = "event55";

    public static void trackAppStartup(){
        Hashtable<String, Object> hashTable = new Hashtable<String, Object>();
        hashTable.put("events", Event1PageView);
        hashTable.put("pageName", "Intro");
        hashTable.put("eVar7", "Intro");

        // The event id doubles as the state name, and the same id is sent under events.
        Analytics.trackState(Event1PageView , hashTable);
    }


    /*******************
     *  Deals
     *
     ******************/
    public static void trackWheelSpin(String wheelType){
        Hashtable<String, Object> hashTable = new Hashtable<String, Object>();
        hashTable.put("pageName", "Wheel");
        // An empty or null wheelType yields "Wheel:" rather than "Wheel:null"; for example "Gold"
        // gives "Wheel:Gold".
        hashTable.put("eVar1", "Wheel:"+(TextUtils.isEmpty(wheelType)?"":wheelType));
        hashTable.put("events", Event11SpinTheWheel);

        Analytics.trackAction(Event11SpinTheWheel, hashTable);
    }

    public static void trackScrollHorizontalMenuDeals(String categoryName){
        // A null categoryName is concatenated as "Deals:HS:null", so it never reaches the table as
        // a null value.
        Hashtable hashTable = new Hashtable<String, Object>();
        hashTable.put("eVar40","Deals:HS:"+ categoryName);

        Analytics.trackAction("Deal Results", hashTable);
    }
    
    public static void trackDealsSearchPhoneClick(boolean isAdvertiser,String businessID,int listingRank,Address businessAddress){
        // Advertisers get two comma-joined events, "event2,event34", which become the action name;
        // others get "event2" alone.
        String events  = "";
        if (isAdvertiser){
            events = Event2Phone+","+Event34AdCall;
        }else{
            events = Event2Phone;
        }
        Hashtable<String, Object> hashTable = new Hashtable<String, Object>();
        hashTable.put("linkName", "Deal Results");
        hashTable.put("linkType", "o");

        // businessID must be non-null, or Hashtable.put throws NullPointerException.
        hashTable.put("evar26",businessID);
        // A null address, or an empty state or city, just leaves those variables out.
        if (businessAddress!=null){
            if (!TextUtils.isEmpty(businessAddress.state))
                hashTable.put("evar30",businessAddress.state);
            if (!TextUtils.isEmpty(businessAddress.city))
                hashTable.put("evar31",businessAddress.city);
        }
        // listingRank is stored as a boxed Integer, not as text.
        hashTable.put("evar32",listingRank);

        // A rank of zero or more marks a list result, a negative rank a business profile; for
        // example rank 3 for an advertiser gives "LR:Advertiser", rank -1 for a non-advertiser
        // "BP:NonAd".
        if (listingRank>=0)
            hashTable.put("prop48",isAdvertiser?"LR:Advertiser":"LR:NonAd");
        else
            hashTable.put("prop48",isAdvertiser?"BP:Advertiser":"BP:NonAd");

        Analytics.trackAction(events,hashTable);
    }

    /*******************************
     *
     * My SP
     * 
     *****************************/
    public static void trackMySPCreateAccount(String provider,String zipCode){
        Hashtable<String, Object> hashTable = new Hashtable<String, Object>();
        hashTable.put("pageName", "Create Account");
        // provider and zipCode go in unguarded, so both must be non-null.
        hashTable.put("eVar54",provider);
        hashTable.put("eVar53",zipCode);

        Analytics.trackAction(Event25SPAccountCreated,hashTable);
    }

    public static void trackMySPSignIn(String cmmsTitle){
        Hashtable<String, Object> hashTable = new Hashtable<String, Object>();
        hashTable.put("pageName", "My SP Sign In");
        // An empty cmmsTitle leaves "MySP:"; the guard also keeps a null title out of the string.
        hashTable.put("eVar41","MySP:"+(TextUtils.isEmpty(cmmsTitle)?"":cmmsTitle));

        Analytics.trackAction(Event26SPSignIn,hashTable);
    }
    
    /**
     * Shares event28 with the submit method below; the pageName tells the two apart.
     */
    public static void trackMySPForgetPwdClick(){
        Hashtable<String, Object> hashTable = new Hashtable<String, Object>();
        hashTable.put("pageName", "My SP Sign In");

        Analytics.trackAction(Event28ForgotPassword,hashTable);
    }
    
    public static void trackMySPForgetPwdSubmit(String status){
        Hashtable<String, Object> hashTable =  new Hashtable<String, Object>();
        hashTable.put("pageName","My SP Password Retrieval");
        // status gets the same empty guard, so "sent" gives "MySP Retrieve:sent" and null gives
        // "MySP Retrieve:".
        hashTable.put("eVar41","MySP Retrieve:"+(TextUtils.isEmpty(status)?"":status));

        Analytics.trackAction(Event28ForgotPassword,hashTable);
    }

    /*******************************
     *  Review
     *
     *****************************/
    public static void trackCancelSubmitReview(){
        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        hashtable.put("pageName", "Review");
        hashtable.put("eVar39", "Review:Cancel");

        // Passes null as the action name, so only the context variables identify this action.
        Analytics.trackAction(null, hashtable);
    }

    public static void trackReviewCameraBtnClick(){
        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        ADMS_Measurement adadm = ADMS_Measurement.sharedInstance();

        // Clears the shared instance first so variables set by earlier calls elsewhere are not
        // sent with this link.
        adadm.clearVars();
        adadm.setChannel("Review");
        adadm.setEvar(39,"Review:Camera");
        adadm.setProp(39,"Review:Camera");

        // With a null link URL and an empty context table, only the channel, eVar39 and prop39 set
        // above describe the link.
        adadm.trackLink(null, "o", "Review Form", hashtable, null);
    }

    public static void trackReviewStarBtnClick(int starN){
        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        hashtable.put("pageName", "Review");
        // The star count is appended as text, so 4 gives "Review:4".
        hashtable.put("eVar12", "Review:"+starN);

        Analytics.trackAction(null, hashtable);
    }

    public static void trackReviewSubmit(){
        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        hashtable.put("pageName", "Review Form");
        // Only pageName travels with the add-review event.
        Analytics.trackAction(Event6BPAddReview, hashtable);
    }

    /*******************************
     * Business Profile
     */
    public static void trackBusinessSwipeActionClick(String actionType){
        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        hashtable.put("linkName", "Business Details");
        hashtable.put("linkType", "o");
        // A null actionType becomes "BP:HS:null" in the string rather than a null value.
        hashtable.put("eVar40","BP:HS:"+actionType);
        Analytics.trackAction(Event41BPHorizontalMenu,hashtable);
    }
}
