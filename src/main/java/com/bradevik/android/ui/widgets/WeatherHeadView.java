/*
 * Shows one day's weather as a header row: the constructor inflates the layout into this
 * LinearLayout and keeps its five child views, and setData fills them from a DayWeather. Each part
 * of the header (description, icon, high and low temperature) is shown only when its field has
 * text and is hidden otherwise. The forecast icon comes from a static table that maps weather
 * codes, either numeric strings or words, to large drawables.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.weather.model.DayWeather;

import java.util.HashMap;

public class WeatherHeadView extends LinearLayout {
    /**
     * Several keys share one drawable; for example "301", "309", "311" and "snow" all map to the
     * snow icon.
     */
    private static final HashMap<String, Integer> WEATHER_FARECAST_MAP_LARGE = new HashMap<String, Integer>();
    static {
        WEATHER_FARECAST_MAP_LARGE.put("301", R.drawable.weather_snow_big);
        WEATHER_FARECAST_MAP_LARGE.put("windy", R.drawable.weather_sun_big);
        WEATHER_FARECAST_MAP_LARGE.put("303", R.drawable.weather_clouds_big);
        WEATHER_FARECAST_MAP_LARGE.put("snow", R.drawable.weather_snow_big);
        WEATHER_FARECAST_MAP_LARGE.put("sunny", R.drawable.weather_sun_big);
        WEATHER_FARECAST_MAP_LARGE.put("306", R.drawable.weather_sunclouds_big);
        WEATHER_FARECAST_MAP_LARGE.put("rain", R.drawable.weather_rain_big);
        WEATHER_FARECAST_MAP_LARGE.put("haze", R.drawable.weather_haze_big);
        WEATHER_FARECAST_MAP_LARGE.put("309", R.drawable.weather_snow_big);
        WEATHER_FARECAST_MAP_LARGE.put("unknown", R.drawable.weather_sun_big);
        WEATHER_FARECAST_MAP_LARGE.put("311", R.drawable.weather_snow_big);
        WEATHER_FARECAST_MAP_LARGE.put("312", R.drawable.weather_clouds_big);
        WEATHER_FARECAST_MAP_LARGE.put("fog", R.drawable.weather_fog_big);
        WEATHER_FARECAST_MAP_LARGE.put("drizzle", R.drawable.weather_drizzle_big);
        WEATHER_FARECAST_MAP_LARGE.put("thunderstorm", R.drawable.weather_thunder_big);
        WEATHER_FARECAST_MAP_LARGE.put("316", R.drawable.weather_thunder_big);
        WEATHER_FARECAST_MAP_LARGE.put("317", R.drawable.weather_sun_big);
        WEATHER_FARECAST_MAP_LARGE.put("cloudy", R.drawable.weather_clouds_big);
        WEATHER_FARECAST_MAP_LARGE.put("319", R.drawable.weather_fog_big);
        WEATHER_FARECAST_MAP_LARGE.put("320", R.drawable.weather_clouds_big);
        WEATHER_FARECAST_MAP_LARGE.put("321", R.drawable.weather_clouds_big);
    }

    private static char degree = (char) 0x00B0;
    private ImageView mForcastImgView;
    private TextView mWeatherDayView;
    private TextView mWeatherDescribe;
    private TextView mHighTemp;
    private TextView mLowTemp;

    public WeatherHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children to this view, so the child
        // lookups below can be made on v.
        View v = LayoutInflater.from(context).inflate(R.layout.weather_head_layout, this);
        mForcastImgView = (ImageView) v.findViewById(R.id.forecast_img);
        mWeatherDayView = (TextView) v.findViewById(R.id.weather_day);
        mWeatherDescribe = (TextView) v.findViewById(R.id.today_main_descripe);
        mHighTemp = (TextView) v.findViewById(R.id.today_weather_high_temp);
        mLowTemp = (TextView) v.findViewById(R.id.today_weather_low_temp);
    }

    /**
     * A null weather leaves every view untouched. Views set to GONE here are never set visible
     * again by this method, so later calls keep them hidden.
     */
    public void setData(DayWeather weather) {
        if (weather != null) {
            // The day label is always the fixed text "Today", whatever day the data is for.
            mWeatherDayView.setText("Today");
            if (weather.description != null && !TextUtils.isEmpty(weather.description.brief)) {
                mWeatherDescribe.setText(weather.description.brief);
            } else {
                mWeatherDescribe.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(weather.img)) {
                // The map value is unboxed to an int resource id; a code that is not one of the
                // keys above falls back to the "unknown" entry.
                Integer resId = WEATHER_FARECAST_MAP_LARGE.get(weather.img);
                if (resId == null) {
                    resId = WEATHER_FARECAST_MAP_LARGE.get("unknown");
                }
                mForcastImgView.setImageResource(resId);
            } else {
                mForcastImgView.setVisibility(View.GONE);
            }

            if (weather != null && !TextUtils.isEmpty(weather.high)) {
                // Appending the char to the String adds the degree sign, so a high of "25" shows
                // as "25°".
                mHighTemp.setText(weather.high + degree);
            } else {
                mHighTemp.setVisibility(View.GONE);
            }

            if (weather != null && !TextUtils.isEmpty(weather.low)) {
                mLowTemp.setText(weather.low + degree);
            } else {
                mLowTemp.setVisibility(View.GONE);
            }
        }
    }
}
