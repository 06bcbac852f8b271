/*
 * Shows one destination on a map inside a WebView and offers a button that sends a directions
 * request to an external maps app. readIntent picks the destination from one of three extras: a
 * business listing, a person's address with an optional name, or a park address with text
 * coordinates. It records which one in type. On the first onResume the matching branch builds a
 * one-element JSON array and passes it with the coordinates to SimpleJSGoogleMapUtils, then
 * attaches directionClickListener, which reads the same fields. onResume and onPause bracket the
 * visible screen with TrackingHelper start and stop calls.
 */
package com.bradevik.android.ui.location;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.bradevik.android.R;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.Person;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.task.ReportingTask;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.SimpleJSGoogleMapUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class DefaultMapViewActivity extends Activity {

    /**
     * Matched as a substring of each resolving activity's package name when choosing the target of
     * the directions intent.
     */
    public static final String APP_COMPONENT = "maps";

    private static final String TAG = "DefaultMapViewActivity";

    public Person person;
    private Address mAddress;
    public BusinessListing mListing;
    public WebView mMapView;
    public Button direction;
    /**
     * Set at the end of onCreate and cleared on the first onResume, so the map is loaded once per
     * activity instance, not on every return to the foreground.
     */
    private boolean isFirstInit;
    private String name;
    public String type;
    /**
     * Park coordinates kept as the raw extra strings; they are written unquoted into the JSON and
     * parsed with Double.valueOf.
     */
    public String lon, lat;
    public String parkAddress;
    private static final float BALOON_BOTTOM_OVERLAY_OFFSET = ViewUtils.dipToPx(40f);

    public static final String ANDROID_MARKET_MAP_DOWNLOAD_URL = "https://market.android.com/search?q=pname:com.google.android.apps.maps";
    /**
     * A directions URL is this prefix, the encoded origin, MAPS_DIRECTION_PARAM and the encoded
     * destination.
     */
    public static final String MAPS_DIRECTION_URL = "https://maps.google.com/maps?saddr=";
    public static final String MAPS_DIRECTION_PARAM = "&daddr=";
    public static final String MAP_PACKAGE_NAME = "com.google.android.apps.maps";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView();

        readIntent();

        initUI();

        isFirstInit = true;
    }

    /**
     * Overridable so a subclass can supply another layout, which must still contain the mapView
     * and direction ids that initUI looks up.
     */
    protected void setContentView() {
        super.setContentView(R.layout.all_business_map);
    }

    private void initUI() {

        mMapView = (WebView) findViewById(R.id.mapView);
        direction = (Button) findViewById(R.id.direction);
    }

    @SuppressWarnings("boxing")
    protected void readIntent() {
        // Extras are checked in a fixed order, business first, so an intent carrying several keys
        // is handled by the first match; type stays null if none matches.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("com.bradevik.android.activity.business")) {
                mListing = (BusinessListing) getIntent().getExtras().getParcelable(
                        "com.bradevik.android.activity.business");
                type = "business";
                // The listing's address and name fill the same fields as the person case, so
                // directions use mAddress here too.
                mAddress = mListing.address;
                name = mListing.name;
            } else if (getIntent().getExtras().containsKey("com.bradevik.android.activity.address")) {

                mAddress = (Address) getIntent().getExtras().getParcelable("com.bradevik.android.activity.address");
                // The name is optional for a person; without it name stays null and jsonSerializer
                // writes the quoted text "null".
                if (getIntent().getExtras().containsKey("com.bradevik.android.activity.name")) {
                    name = getIntent().getExtras().getString("com.bradevik.android.activity.name");
                }

                type = "person";

                Log.d(TAG, "mAddress:" + mAddress.toStringwozip() + "," + name);
            }

            else if (getIntent().getExtras().containsKey("parkAddress")) {
                type = "parkAddress";
                parkAddress = getIntent().getExtras().getString("parkAddress");
                name = getIntent().getExtras().getString("name");
                lon = getIntent().getExtras().getString("lon");
                lat = getIntent().getExtras().getString("lat");

            }
        }

        // finish() only schedules the activity to close; readIntent returns normally and onCreate
        // still runs initUI.
        if ((type.equalsIgnoreCase("business")) && mListing == null) {
            Log.e(TAG, "Error reading address data");
            NotificationsUtils.toastUnknownFailure(getBaseContext());
            finish();
        }
    }

    public String jsonSerializer() {
        // Built by hand: JSONObject.quote escapes name and address, while latitude and longitude
        // go in as raw text, so the values Cafe, 1 Main St, 40.1 and -73.2 give
        // {"name":"Cafe","address":"1 Main St","latitude":40.1,"longitude":-73.2}.
        return "{\"name\":" + JSONObject.quote(String.valueOf(name)) + ",\"address\":"
                + JSONObject.quote(String.valueOf(mAddress.toStringwozip())) + ",\"latitude\":"
                + mAddress.latitude + ",\"longitude\":" + mAddress.longitude
                + "}";
    }

    public String jsonParkSerializer() {
        // Same shape as jsonSerializer but built from the park extras; a missing lat or lon string
        // becomes the bare word null.
        return "{\"name\":" + JSONObject.quote(String.valueOf(name)) + ",\"address\":"
                + JSONObject.quote(String.valueOf(parkAddress)) + ",\"latitude\":" + lat
                + ",\"longitude\":" + lon + "}";
    }

    @Override
    protected void onResume() {
        super.onResume();

        TrackingHelper.startActivity(this);

        if (isFirstInit) {
            isFirstInit = false;

            // The business and person branches load a map only when both coordinate strings are
            // non-empty; the park branch parses lat and lon directly.
            if ((type.equalsIgnoreCase("business")) && mListing != null
                    && mListing.address != null && !StringUtils.isEmpty(mListing.address.latitude)
                    && !StringUtils.isEmpty(mListing.address.longitude)) {

                // The marker text is wrapped in brackets to form a JSON array of one element; a
                // business uses the listing's own serializer instead of jsonSerializer.
                SimpleJSGoogleMapUtils.loadGoogleMap(mMapView, 0,
                        Double.valueOf(mListing.address.latitude),
                        Double.valueOf(mListing.address.longitude), 12,
                        "[" + mListing.jsonSerializer(false) + "]");

                direction.setOnClickListener(new directionClickListener());

            } else if (type.equalsIgnoreCase("person") && mAddress != null
                    && !StringUtils.isEmpty(mAddress.latitude)
                    && !StringUtils.isEmpty(mAddress.longitude)) {
                SimpleJSGoogleMapUtils.loadGoogleMap(mMapView, 0,
                        Double.valueOf(mAddress.latitude), Double.valueOf(mAddress.longitude), 12,
                        "[" + jsonSerializer() + "]");

                direction.setOnClickListener(new directionClickListener());
            } else if (type.equalsIgnoreCase("parkAddress")) {
                SimpleJSGoogleMapUtils.loadGoogleMap(mMapView, 0, Double.valueOf(lat),
                        Double.valueOf(lon), 12, "[" + jsonParkSerializer() + "]");

                direction.setOnClickListener(new directionClickListener());

            } else {
                // No map is loaded here, but the directions button still works when an address
                // exists, since directions use the address text, not coordinates.
                if (mAddress != null) {
                    Log.d(TAG, "address:" + mAddress.toStringwozip());
                    direction.setOnClickListener(new directionClickListener());
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with TrackingHelper.startActivity in onResume, so tracking covers only the time
        // the screen is in front.
        TrackingHelper.stopActivity();
    }

    class directionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v != null) {
                if (v.getId() == R.id.direction) {
                    // Before the URI is built, the listing's tracking URL, when present and
                    // non-empty, is started through ReportingTask on every tap.
                    Uri uri = null;

                    // tracking link
                    if (mListing != null && mListing.drvDrClickUrl != null
                            && !StringUtils.isEmpty(mListing.drvDrClickUrl.getValue()))
                        ReportingTask.start(mListing.drvDrClickUrl.getValue());

                    // The origin prefers CURRENT_LOCATION and falls back to REAL_LOCATION; both
                    // ends are turned to text and passed through Uri.encode, so a space in either
                    // becomes %20.
                    if (BradevikPreferences.CURRENT_LOCATION != null) {
                        if (type.equalsIgnoreCase("parkAddress")) {
                            uri = Uri.parse(MAPS_DIRECTION_URL + Uri.encode(BradevikPreferences.CURRENT_LOCATION.toString())
                                    + MAPS_DIRECTION_PARAM + Uri.encode(parkAddress));
                        } else {
                            uri = Uri.parse(MAPS_DIRECTION_URL + Uri.encode(BradevikPreferences.CURRENT_LOCATION.toString())
                                    + MAPS_DIRECTION_PARAM + Uri.encode(mAddress.toString()));
                        }

                    } else if (BradevikPreferences.REAL_LOCATION != null) {
                        if (type.equalsIgnoreCase("parkAddress")) {
                            uri = Uri.parse(MAPS_DIRECTION_URL + Uri.encode(BradevikPreferences.REAL_LOCATION.toString())
                                    + MAPS_DIRECTION_PARAM + Uri.encode(parkAddress));
                        } else {
                            uri = Uri.parse(MAPS_DIRECTION_URL + Uri.encode(BradevikPreferences.REAL_LOCATION.toString())
                                    + MAPS_DIRECTION_PARAM + Uri.encode(mAddress.toString()));
                        }
                    }
                    
                    // Neither origin is known, so the user sees a failure toast and no app is
                    // launched.
                    if (uri == null) {
                        NotificationsUtils.toastUnknownFailure(getBaseContext());
                        return;
                    }
                    Log.e("TAG", uri.toString());
                    Intent it = new Intent(Intent.ACTION_VIEW);

                    it.setData(uri);

                    PackageManager pm = getPackageManager();
                    List<ResolveInfo> list = pm.queryIntentActivities(it,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    // Picks the first resolving activity whose package name contains
                    // APP_COMPONENT; if none does, name stays null and setComponent(null) leaves
                    // the choice of handler to the system.
                    ComponentName name = null;
                    // Prefer the first activity from a maps package
                    if (list.size() > 0) {
                        for (ResolveInfo r : list) {
                            ActivityInfo a = r.activityInfo;
                            if (r.activityInfo.packageName.contains(APP_COMPONENT)) {
                                name = new ComponentName(a.applicationInfo.packageName, a.name);
                                break;
                            }
                        }

                    }
                    it.setComponent(name);
                    // Needed to start the maps app in its own task from this listener.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                }
            }

        }

    }

}
