/*
 * A modal dialog that collects an arrival and departure date and time and queries a remote
 * parking-locations search for the dialog's coordinates. It prefills the four pickers from the
 * current clock, opens calendar or list popups to change them, and shows the results in a list.
 * The search converts the button texts into query parameters and starts a background task. The
 * task's listener swaps the form for a loading, empty or results panel. The picker buttons are the
 * only state shared between prefill, popups, validation and the request, so their text formats
 * must stay in step.
 */
package com.bradevik.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.bradevik.android.R;
import com.bradevik.android.model.Park;
import com.bradevik.android.model.SPFindPark;
import com.bradevik.android.ui.adapters.ParksAdapter;
import com.bradevik.android.ui.task.FindParkTask;
import com.bradevik.android.ui.task.FindParkTaskListener;
import com.bradevik.android.ui.widgets.XListView;
import com.bradevik.android.util.StringUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class FindParkingDialog extends BaseDialog implements View.OnClickListener {
    
    private TextView find_parking_title;
    private Button arriving_date;
    private Button arriving_time;
    private Button leaving_date;
    private Button leaving_time;
    private Button btn_find_parking;

    private XListView lvParking;

    private LinearLayout lltSeeMore;
    private LinearLayout lltDismiss;
    private RelativeLayout lltParkList;
    private LinearLayout llt_content;
    private LinearLayout lltPB;
    private LinearLayout lltParkData;
    private LinearLayout lltNoParking;
    /**
     * Wraps lstParks; results are written into that same list before the adapter is refreshed, so
     * the item-click handler and the adapter always index the same entries.
     */
    private ParksAdapter parksAdapter;
    private List<Park> lstParks;

    private final String mPageName = "FindParkingDialog";
    private Context mctx;
    /**
     * Holds the most recent search task; each tap on the search button replaces it with a new one.
     */
    FindParkTask findParkTask = null;
    private String latitude;
    private String longitude;
    /**
     * Search term sent as the location; it stays null with the one-argument constructor, and the
     * request then encodes an empty string.
     */
    private String addressStr = null;

    public FindParkingDialog(Context context) {
        super(context);
        mctx = context;
    }

    /**
     * Builds the search term as "(lat,lng)"; for example latitude "40.7" and longitude "-74.0"
     * give "(40.7,-74.0)".
     */
    public FindParkingDialog(Context context, String longitude, String latitude) {
        super(context);
        this.mctx = context;
        this.longitude = longitude;
        this.latitude = latitude;
        addressStr = "(" + latitude + "," + longitude + ")";
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Must run after setContentView, because every findViewById here reads the inflated
     * find_parking_data layout.
     */
    private void initUI() {
        find_parking_title = (TextView) findViewById(R.id.find_parking_title);
        find_parking_title.setText("Dates");
        arriving_date = (Button) findViewById(R.id.arriving_date);
        arriving_time = (Button) findViewById(R.id.arriving_time);
        leaving_date = (Button) findViewById(R.id.leaving_date);
        leaving_time = (Button) findViewById(R.id.leaving_time);
        btn_find_parking = (Button) findViewById(R.id.btn_find_parking);
        lvParking = (XListView) findViewById(R.id.lvParking);
        lltSeeMore = (LinearLayout) findViewById(R.id.lltSeeMore);
        lltDismiss = (LinearLayout) findViewById(R.id.lltDismiss);
        lltParkList = (RelativeLayout) findViewById(R.id.lltParkList);
        llt_content = (LinearLayout) findViewById(R.id.llt_content);
        lltPB = (LinearLayout) findViewById(R.id.lltPB);
        lltParkData = (LinearLayout) findViewById(R.id.lltParkData);
        lltNoParking = (LinearLayout) findViewById(R.id.lltNoParking);
        lstParks = new ArrayList<>();
        parksAdapter = new ParksAdapter(mctx, lstParks);
        lvParking.setAdapter(parksAdapter);

        // Starts in form mode: the date and time pickers are visible and the results area is
        // hidden until sendRequest swaps them.
        llt_content.setVisibility(View.VISIBLE);
        lltParkList.setVisibility(View.GONE);
        arriving_date.setOnClickListener(this);
        arriving_time.setOnClickListener(this);
        leaving_date.setOnClickListener(this);
        leaving_time.setOnClickListener(this);
        btn_find_parking.setOnClickListener(this);
        lltSeeMore.setOnClickListener(this);
        lltDismiss.setOnClickListener(this);
        lvParking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                // Relies on Park being Serializable so the chosen entry can travel as the "park"
                // extra to the detail screen.
                mIntent.putExtra("park", (Serializable) lstParks.get(position));
                mIntent.setClass(mctx, ParkDetailAct.class);
                mctx.startActivity(mIntent);
            }
        });

        // Runs last because it writes into the picker buttons found above.
        getInitialTime();
    }

    /**
     * Prefills arrival from the current time, rounded up to the next half hour, and departure at
     * two hours later. Times are built from 24-hour "HH:mm" text with an AM or PM suffix picked by
     * hour. For example 10:47 gives arrival "11:00 AM" and departure "13:00 PM".
     */
    private void getInitialTime() {

        //获取当前系统时间
        String curdateStr = "";
        SimpleDateFormat timesdf = new SimpleDateFormat("HH:mm");
        Calendar calendar = Calendar.getInstance();
        Date curDate = calendar.getTime();
        System.out.println(curDate);
        String timeStr = timesdf.format(curDate);
        StringTokenizer timeTokenizer = new StringTokenizer(timeStr, ":");
        List<String> timeList = new ArrayList();

        while (timeTokenizer.hasMoreElements()) {
            timeList.add(timeTokenizer.nextToken());
        }

        // Index 0 is the hour and index 1 the minute, because "HH:mm" always tokenizes into
        // exactly two parts.
        String curHour = timeList.get(0).toString();
        String curMin = timeList.get(1).toString();
        // Round the arriving time up to the next half hour
        if (Integer.parseInt(curMin) > 30 && Integer.parseInt(curMin) <= 59) {
            // Minutes 31 to 59 carry into the next hour, minutes 1 to 30 become 30, and a minute
            // of 00 is left unchanged.
            curHour = String.format(Locale.US, "%02d", Integer.parseInt(curHour) + 1);
            curMin = "00";
        } else if (Integer.parseInt(curMin) <= 30 && Integer.parseInt(curMin) > 0) {
            curMin = "30";
        }

        // The carry can only reach 24 when the hour was 23, so 23:45 on 03/14 becomes 00:00 on
        // 03/15.
        if ((Integer.valueOf(curHour)) >= 24) {
            curHour = String.format(Locale.US, "%02d", Integer.valueOf(curHour) - 24);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            curDate = calendar.getTime();
            System.out.println(curDate);
        }

        String myTime = curHour + ":" + curMin;

        DateFormat ddf = new SimpleDateFormat("MM/dd/yyyy");
        try {
            curdateStr = ddf.format(curDate);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String mydate = curdateStr + " " + myTime;

        arriving_date.setText(curdateStr.toString().trim());

        // The suffix comes from the hour only; the displayed hour stays in 24-hour form.
        if (Integer.valueOf(curHour) >= 0 && Integer.valueOf(curHour) < 12) {
            arriving_time.setText(myTime + " AM");
        } else {
            arriving_time.setText(myTime + " PM");
        }

        // Leaving time defaults to two hours after arriving
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        Date date1 = null;
        try {
            // The date and time strings are re-parsed into one instant so that adding two hours
            // crosses midnight correctly; 23:00 on 03/14 gives a departure date of 03/15 at 01:00.
            date1 = sdf.parse(mydate);
            Date date2 = new Date(date1.getTime() + 2 * 60 * 60 * 1000);
            leaving_date.setText((ddf.format(date2)));
            myTime = timesdf.format(date2);

            // The first two characters of the 24-hour "HH:mm" text are the hour, so this check
            // matches the one used for arrival.
            if (Integer.valueOf(myTime.substring(0, 2)) >= 0 && Integer.valueOf(myTime.substring(0, 2)) < 12) {
                leaving_time.setText(myTime + " AM");
            } else {
                leaving_time.setText(myTime + " PM");
            }

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Centers the dialog before the layout is set; changeDialgWH later resizes it when results
        // are shown.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setContentView(R.layout.find_parking_data);

        initUI();
    }

    /**
     * Opens a list of fixed time choices from the find_parking_time string array below the given
     * button. Tapping a choice copies it verbatim into the button and closes the popup.
     * sendRequest later reads the first five characters of that text as "HH:mm".
     */
    private void initTimePopWindow(final Button btn) {

        String[] now_times;
        // 利用LayoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(mctx);
        View view = inflater.inflate(R.layout.find_parking_time, null);
        view.setBackgroundColor(Color.WHITE);
        now_times = getContext().getResources().getStringArray(R.array.find_parking_time);

        // Matches the popup width to the button, which is already measured because it is on
        // screen; the height is a quarter of the display.
        final PopupWindow popupWindow = new PopupWindow(view,btn.getMeasuredWidth(), StringUtils.getDisplayHeight(getContext())*1/4);
        popupWindow.setContentView(view);
        // 设置好参数之后再show
        ListView lv = (ListView) view.findViewById(R.id.list);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mctx, R.layout.item_parking_time, now_times);
        lv.setAdapter(mAdapter);
        // A final copy lets the anonymous click listener read the array.
        final String[] finalNow_times = now_times;

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String item = finalNow_times[i];
                btn.setText(item);
                popupWindow.dismiss();
            }
        });

        // Focusable lets the popup take touches and close when the user taps outside it.
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(btn);
    }

    /**
     * Enlarges the dialog to 4/5 of the display width and 2/3 of its height for the results list;
     * on a 1080 by 1920 display that is 864 by 1280.
     */
    private void changeDialgWH(){
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = StringUtils.getDisplayWidth(getContext()) * 4 / 5;
        params.height = StringUtils.getDisplayHeight(getContext())*2/3;
        window.setLayout(params.width, params.height);
    }
    /**
     * Opens a calendar popup below the given button, preselects the date in the button's text and
     * writes the picked date back as "MM/dd/yyyy". This keeps the format that getInitialTime
     * writes and sendRequest splits.
     */
    private void initDatePopWindow(final Button btn) {
        SimpleDateFormat mformat = new SimpleDateFormat("MM/dd/yyyy");

        LayoutInflater mInflater = LayoutInflater.from(mctx);
        View view = mInflater.inflate(R.layout.find_parking_date, null);
        final PopupWindow popupWindow = new PopupWindow(view,btn.getMeasuredWidth(), StringUtils.getDisplayHeight(getContext())*1/2);
        popupWindow.setContentView(view);

        final MaterialCalendarView mcv = (MaterialCalendarView) view.findViewById(R.id.calendarView);

        try {

            // Days before today cannot be selected
            mcv.addDecorator(new DayViewDecorator() {
                @Override
                public boolean shouldDecorate(CalendarDay day) {

                    // Compares year, then month, then day against the current date, so only days
                    // strictly before today are disabled and today stays selectable.
                    if (day.getYear() < Calendar.getInstance().get(Calendar.YEAR)) {
                        return true;
                    } else if (day.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
                        if (day.getMonth() < Calendar.getInstance().get(Calendar.MONTH)) {
                            return true;
                        } else if (day.getMonth() == Calendar.getInstance().get(Calendar.MONTH)) {
                            if (day.getDay() < Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                                return true;
                            else
                                return false;
                        } else
                            return false;
                    } else
                        return false;

                }

                @Override
                public void decorate(DayViewFacade view) {
                    view.setDaysDisabled(true);
                }
            });

            // If the button text does not parse as "MM/dd/yyyy", the exception is caught and the
            // calendar opens with no preselected date.
            mcv.setSelectedDate(mformat.parse(btn.getText().toString().trim()));

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
// set on date change listener
        mcv.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Selecting a date closes the popup at once, so one tap both picks and confirms.
                btn.setText(mformat.format(date.getDate()));
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(btn);
    }

    /**
     * Runs the search only when all four picker buttons hold text. Each missing field shows its
     * own toast and stops the check at the first gap. The prefill in getInitialTime normally fills
     * all four, so these checks guard against empty text.
     */
    private void checkValid() {
        if (TextUtils.isEmpty(arriving_date.getText().toString())) {
            Toast.makeText(mctx, "Please select arriving date", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(arriving_time.getText().toString())) {
            Toast.makeText(mctx, "Please select arriving time", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(leaving_date.getText().toString())) {
            Toast.makeText(mctx, "Please select leaving date", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(leaving_time.getText().toString())) {
            Toast.makeText(mctx, "Please select leaving time", Toast.LENGTH_LONG).show();
            return;

        } else {
            sendRequest();
        }
    }

    /**
     * Switches to the results view with the progress panel showing, builds the query from the
     * button texts and starts the search task. The listener then hides the progress panel and
     * shows the results panel or the no-parking panel.
     */
    private void sendRequest() {
        changeDialgWH();
        find_parking_title.setText("Spots Available");
        llt_content.setVisibility(View.GONE);
        lltParkList.setVisibility(View.VISIBLE);

        lltPB.setVisibility(View.VISIBLE);
        lltNoParking.setVisibility(View.GONE);
        lltParkData.setVisibility(View.GONE);

        // Converts "MM/dd/yyyy" into "yyyy-MM-dd" for the query; "03/14/2024" splits into three
        // parts and becomes "2024-03-14".
        String[] arriving_dates = arriving_date.getText().toString().split("/");
        String arriDate = arriving_dates[2] + "-" + arriving_dates[0] + "-" + arriving_dates[1];

        String[] leaving_dates = leaving_date.getText().toString().split("/");
        String leaDate = leaving_dates[2] + "-" + leaving_dates[0] + "-" + leaving_dates[1];

        // Drops the colon and the suffix, so "09:30 AM" becomes "0930"; this needs at least five
        // characters in "HH:mm" shape.
        String arriTime = arriving_time.getText().toString().substring(0, 2) + arriving_time.getText().toString().substring(3, 5);
        String leaTime = leaving_time.getText().toString().substring(0, 2) + leaving_time.getText().toString().substring(3, 5);
        String url = "";
        try {
            // Only the location needs URL encoding; the dates and times contain just digits and
            // hyphens. If encoding fails, url stays empty and the task is still created with it.
            url = "https://www.parkingpanda.com/api/v2/locations?search=" + URLEncoder.encode(addressStr == null ? "" : addressStr, "UTF-8") + "&startdate=" + arriDate.trim() + "&enddate=" + leaDate.trim() + "&startTime=" + arriTime.trim() + "&endTime=" + leaTime.trim() + "&ref=dex";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("FindPark", url);
        try {
            findParkTask = new FindParkTask(url);
            findParkTask.execute();
            // Results arrive only through this listener. Every branch clears the progress panel
            // first, so a finished request never leaves the spinner showing.
            findParkTask.setSearchTaskListener(new FindParkTaskListener() {
                @Override
                public void onRequestComplete(SPFindPark mSPFindPark, Exception e) {
                    lltPB.setVisibility(View.GONE);

                    if (mSPFindPark != null) {
                        // A response counts as successful only when its success field is the text
                        // "true", ignoring case; anything else, including null, takes the failure
                        // branch and shows the server message.
                        if (mSPFindPark.success != null && mSPFindPark.success.equalsIgnoreCase("true")) {
                            if (mSPFindPark.parks != null && mSPFindPark.parks.size() > 0) {
                                lltNoParking.setVisibility(View.GONE);
                                lltParkData.setVisibility(View.VISIBLE);
                                lstParks.clear();
                                // Keeps at most the first three parks; for example five results
                                // leave entries 0 to 2 in the list.
                                if (mSPFindPark.parks.size() > 3)
                                    lstParks.addAll(mSPFindPark.parks.subList(0, 3));
                                else
                                    lstParks.addAll(mSPFindPark.parks);
                                parksAdapter.onRefresh(lstParks);
                            } else {
                                lltNoParking.setVisibility(View.VISIBLE);
                                lltParkData.setVisibility(View.GONE);
                            }
                        } else {
                            lltNoParking.setVisibility(View.VISIBLE);
                            lltParkData.setVisibility(View.GONE);
                            Toast.makeText(mctx, mSPFindPark.message, Toast.LENGTH_LONG).show();

                        }
                    } else {
                        lltNoParking.setVisibility(View.VISIBLE);
                        lltParkData.setVisibility(View.GONE);
                        // A null result also covers a failed request, so network errors reach the
                        // user through this toast.
                        Toast.makeText(mctx, "no data to response", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the link in whatever app handles a view intent for it; an empty or null link does
     * nothing.
     */
    private void redirect(String url) {
        Intent i = null;
        if (!TextUtils.isEmpty(url)) {
            i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            mctx.startActivity(i);
        }
    }

    /**
     * One listener serves all seven clickable views, and the view's id picks the action. Both date
     * buttons share initDatePopWindow and both time buttons share initTimePopWindow, each passing
     * its own button so the popup writes back to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arriving_date:
                initDatePopWindow(arriving_date);
                break;

            case R.id.arriving_time:
                initTimePopWindow(arriving_time);
                break;

            case R.id.leaving_date:
                initDatePopWindow(leaving_date);
                break;

            case R.id.leaving_time:
                initTimePopWindow(leaving_time);
                break;
            case R.id.btn_find_parking:
                checkValid();
                break;
            case R.id.lltSeeMore:
                // Opens an external page in a browser instead of loading more results into the
                // list.
                redirect("http://www.mapserver.bradevik.com");
                break;
            case R.id.lltDismiss:
                FindParkingDialog.this.dismiss();
                break;
            default:
                break;
        }
    }

}
