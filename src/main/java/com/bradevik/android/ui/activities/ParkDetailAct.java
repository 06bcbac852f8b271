/*
 * Shows one Park received as the serializable "park" extra: image, address, distance, hours,
 * price, description, redemption instructions and amenities. Today's hours appear in a summary
 * row, and the full week appears in a list that a tap on the time row collapses or expands.
 * Reserve opens the park's affiliate URL in a viewer, and Direction opens the map screen with the
 * park's coordinates or shows a toast when maps are unavailable. With no park, views are bound but
 * left unfilled and every click is ignored.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradevik.android.R;
import com.bradevik.android.model.Amenity;
import com.bradevik.android.model.Park;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.location.DefaultMapViewActivity;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.util.StringUtils;

import java.util.Date;

public class ParkDetailAct extends Activity implements View.OnClickListener{

    private NavBarHeader navBarHeader;
    /**
     * View references looked up once in initUI and filled from park; the hour_* views form the
     * summary row for today.
     */
    private TextView address1, address2, distance,open_time, parking_space, redeem,hour_day,hour_value_start,hour_separator,hour_value_end;
    private TextView tvwAmenities;
    private ImageView park_img;
    private Button btnReserve, btnDirection;
    private Park park;
    private LinearLayout lltAmenity, hour_details;
    private RelativeLayout rltTime;
    /**
     * Day labels indexed from Sunday at 0; both the summary row and each weekly row take their
     * label from this array by position.
     */
    private String[] week;

    public ParkDetailAct() {
        super();
        week = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_detail);

        // getData must run first because initUI reads park to fill the views.
        getData();
        initUI();
    }

    private void getData() {
        Intent intent = getIntent();
        park = (Park)intent.getSerializableExtra("park");
        // A missing extra leaves park null; initUI then stops after wiring listeners and onClick
        // ignores taps.
        if (park == null) return;
    }

    private void initUI() {

        navBarHeader = (NavBarHeader) findViewById(R.id.header_layout);
        navBarHeader.hideButtons();
        park_img = (ImageView)findViewById(R.id.park_img);
        address1 = (TextView)findViewById(R.id.address1);
        address2 = (TextView)findViewById(R.id.address2);
        distance = (TextView)findViewById(R.id.distance);
        open_time = (TextView)findViewById(R.id.open_time);
        parking_space = (TextView)findViewById(R.id.parking_space);
        lltAmenity = (LinearLayout) findViewById(R.id.lltAmenity);
        tvwAmenities = (TextView)findViewById(R.id.tvwAmenities);
        redeem = (TextView)findViewById(R.id.redeem);
        hour_day=(TextView)findViewById(R.id.hour_day);
        hour_value_start=(TextView)findViewById(R.id.hour_value_start);
        hour_separator=(TextView)findViewById(R.id.hour_separator);
        hour_value_end=(TextView)findViewById(R.id.hour_value_end);
        hour_details=(LinearLayout)findViewById(R.id.hour_details);
        // The weekly list starts collapsed and is only shown through the rltTime toggle in
        // onClick.
        hour_details.setVisibility(View.GONE);

        rltTime= (RelativeLayout) findViewById(R.id.rltTime);
        rltTime.setOnClickListener(this);

        btnReserve = (Button) findViewById(R.id.btnReserve);
        btnDirection = (Button) findViewById(R.id.btnDirection);
        btnReserve.setOnClickListener(this);
        btnDirection.setOnClickListener(this);

        // Listeners are attached before this check, so they exist even without a park; onClick
        // does its own null check.
        if (park == null) return;

        ImageLoader.getInstance().displayImage(park.imagePath, park_img);
        address1.setText(park.displayAddress);
        address2.setText(park.cityStateAndPostal);
        // Builds display strings by concatenation, e.g. distanceString "0.3 mi" gives "0.3 mi
        // away" and price 12 gives "$12 | Reserve".
        distance.setText(park.distanceString + " away");
        open_time.setText(park.startTime + "-" + park.endTime);
        btnReserve.setText("$" + park.price + " | Reserve");
        parking_space.setText(park.description);
        redeem.setText(park.instructions);
        // Round-the-clock parks show only "Open 24 Hours"; the weekly list stays hidden and
        // onClick refuses to expand it.
        if(park.isOpen247){
            hour_day.setVisibility(View.VISIBLE);
            hour_day.setText("Open 24 Hours");
            hour_value_start.setVisibility(View.GONE);
            hour_separator.setVisibility(View.GONE);
            hour_value_end.setVisibility(View.GONE);
            hour_details.setVisibility(View.GONE);
        }
        else {
            Date today = new Date();
            // The same index selects today's label in week, today's entry in parkTimeList and the
            // highlighted row in the loop below.
            int day = StringUtils.getWeekOfDate(today);
            if(park.parkTimeList != null && park.parkTimeList.size()>0){
                // The summary row is filled only when today's index falls inside the list;
                // otherwise it keeps the visibility from the layout.
                if(day>=0 && day <park.parkTimeList.size()){
                    hour_day.setVisibility(View.VISIBLE);
                    hour_value_start.setVisibility(View.VISIBLE);
                    hour_separator.setVisibility(View.VISIBLE);
                    hour_value_end.setVisibility(View.VISIBLE);
                    hour_day.setText(week[day]);


                    // A closed day shows "Closed" in the closed color; INVISIBLE keeps the row's
                    // width so it lines up with open days.
                    if (!park.parkTimeList.get(day).isOpen) {
                        hour_value_start.setText("Closed");
                        hour_value_start.setTextColor(getResources().getColor(R.color.closed_hour_color));
                        hour_value_end.setVisibility(View.INVISIBLE);
                        hour_separator.setVisibility(View.INVISIBLE);
                    } else if (park.parkTimeList.get(day).isOpen) {
                        hour_value_end.setVisibility(View.VISIBLE);
                        hour_separator.setVisibility(View.VISIBLE);
                        hour_value_start.setText(park.parkTimeList.get(day).timeOfDayOpen);
                        hour_value_start.setTextColor(getResources().getColor(R.color.white));
                        hour_value_end.setText(park.parkTimeList.get(day).timeOfDayClose);
                    }

                }


                // One inflated row per parkTimeList entry, labelled week[i], so entry 0 appears as
                // Sun.
                for (int i = 0; i < park.parkTimeList.size(); i++) {
                    View v = getLayoutInflater().inflate(R.layout.profile_biz_hour, null);
                    TextView txtDay = (TextView) v.findViewById(R.id.hour_day);
                    TextView txtTimeStart = (TextView) v.findViewById(R.id.hour_value_start);
                    TextView txtTimeEnd = (TextView) v.findViewById(R.id.hour_value_end);
                    TextView sepaeratorLabel = (TextView) v
                            .findViewById(R.id.hour_separator);

                    txtDay.setText(week[i]);
                    if (!park.parkTimeList.get(i).isOpen) {
                        txtTimeStart.setText("Closed");
                        txtTimeStart.setTextColor(getResources().getColor(R.color.closed_hour_color));
                        txtTimeEnd.setVisibility(View.INVISIBLE);
                        sepaeratorLabel.setVisibility(View.INVISIBLE);
                    } else if (park.parkTimeList.get(i).isOpen) {
                        txtTimeEnd.setVisibility(View.VISIBLE);
                        sepaeratorLabel.setVisibility(View.VISIBLE);
                        txtTimeStart.setText(park.parkTimeList.get(i).timeOfDayOpen);
                        // Open days use hour_color here, while the summary row above uses white.
                        txtTimeStart.setTextColor(getResources().getColor(R.color.hour_color));
                        txtTimeEnd.setText(park.parkTimeList.get(i).timeOfDayClose);
                    }
                    // Today's row is set to bold white over its earlier colors, e.g. day 2
                    // highlights the third row, labelled "Tue".
                    if (i == day ){

                        txtDay.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                        txtDay.setTypeface(null, Typeface.BOLD);
                        txtTimeStart.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                        txtTimeStart.setTypeface(null, Typeface.BOLD);
                        txtTimeEnd.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                        txtTimeEnd.setTypeface(null, Typeface.BOLD);
                        sepaeratorLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                        sepaeratorLabel.setTypeface(null, Typeface.BOLD);
                    }
                    hour_details.addView(v);
                }
            }
        }
        // The amenities heading and list appear only for a non-empty amenityList; otherwise both
        // are hidden.
        if(park!=null
                && park.amenityList!=null
                && park.amenityList.size()>0){
            tvwAmenities.setVisibility(View.VISIBLE);
            lltAmenity.setVisibility(View.VISIBLE);
            for(int i =0;i<park.amenityList.size();i++) {
                Amenity amenity = park.amenityList.get(i);
                View v = getLayoutInflater().inflate(R.layout.amenity_item, null);
                ImageView amenityImg = (ImageView) v.findViewById(R.id.amenityImg);
                TextView amenityName = (TextView) v.findViewById(R.id.tvwAmenity);
                amenityName.setText(amenity.description);

                // Maps the codes "1" to "15" to fixed icons; any other value keeps the image from
                // the amenity_item layout while still showing its description.
                if(amenity.value.equals("1")){

                    amenityImg.setImageResource(R.drawable.amenity_alwaysopen);
                }else if(amenity.value.equals("2")){

                    amenityImg.setImageResource(R.drawable.amenity_covered);
                }else if(amenity.value.equals("3")){

                    amenityImg.setImageResource(R.drawable.amenity_valet);
                }else if(amenity.value.equals("4")){

                    amenityImg.setImageResource(R.drawable.amenity_accessible);
                }else if(amenity.value.equals("5")){

                    amenityImg.setImageResource(R.drawable.amenity_onsitestaff);
                }else if(amenity.value.equals("6")){

                    amenityImg.setImageResource(R.drawable.amenity_rvparking);
                }else if(amenity.value.equals("7")){

                    amenityImg.setImageResource(R.drawable.amenity_tailgating);
                }else if(amenity.value.equals("8")){

                    amenityImg.setImageResource(R.drawable.amenity_restrooms);
                }else if(amenity.value.equals("9")){

                    amenityImg.setImageResource(R.drawable.amenity_shuttle);
                }else if(amenity.value.equals("10")){

                    amenityImg.setImageResource(R.drawable.amenity_inout);
                }else if(amenity.value.equals("11")){

                    amenityImg.setImageResource(R.drawable.amenity_evcharging);
                }else if(amenity.value.equals("12")){

                    amenityImg.setImageResource(R.drawable.amenity_overnight);
                }else if(amenity.value.equals("13")){

                    amenityImg.setImageResource(R.drawable.amenity_gate);
                }else if(amenity.value.equals("14")){

                    amenityImg.setImageResource(R.drawable.amenity_bus);
                }else if(amenity.value.equals("15")){

                    amenityImg.setImageResource(R.drawable.amenity_elevator);
                }

                // Each amenity row is appended in list order, so the display order follows
                // amenityList.
                lltAmenity.addView(v);

            }

        }else{
            tvwAmenities.setVisibility(View.GONE);
            lltAmenity.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when affiliateUrl is null or empty; otherwise hands the URL to whichever app
     * handles ACTION_VIEW.
     */
    private void redirect() {
        if (!TextUtils.isEmpty(park.affiliateUrl)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(park.affiliateUrl));
            startActivity(intent);
        }
    }

    public void displayMap()
    {
        // The map screen is only opened when the application reports maps as available; otherwise
        // a short toast is shown.
        if ( BradevikApplication.MAP_AVAILABLE )
        {
            Intent showMap = new Intent(this, DefaultMapViewActivity.class);

            showMap.putExtra("parkAddress", park.cityStateAndPostal);
            showMap.putExtra("name", park.displayAddress);
            // Coordinates are sent as strings via concatenation, e.g. latitude 40.7 becomes
            // "40.7", so the map screen must read them as strings.
            showMap.putExtra("lon", park.longitude+"");
            showMap.putExtra("lat", park.latitude+"");

            startActivity(showMap);
        }
        else
        {
            NotificationsUtils.toastShortMessage("Google Map is unavailable");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Without a park every button and the time row do nothing, since each action reads park
        // fields.
        if (park == null) return;
        switch (v.getId()) {
            case R.id.btnReserve:
                redirect();
                break;
            case R.id.btnDirection:
                displayMap();
                break;
            case R.id.rltTime:
                // Toggles only between GONE and VISIBLE; for round-the-clock parks the weekly list
                // cannot be expanded.
                if (!park.isOpen247) {
                    if (hour_details.getVisibility() == View.GONE)
                        hour_details.setVisibility(View.VISIBLE);
                    else if (hour_details.getVisibility() == View.VISIBLE)
                        hour_details.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
