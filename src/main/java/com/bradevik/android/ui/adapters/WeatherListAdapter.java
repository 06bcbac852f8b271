/*
 * Binds a list of DayWeather items to inflated weather_list_item rows. getView reuses a row's
 * ViewHolder when the recycled view carries one. It then shows or hides each field of the row from
 * the item: the day, the brief description, an icon picked from the small-icon map by weather.img,
 * and the high and low temperatures with a degree sign appended. The four frame views are hidden
 * on every bind. A private helper turns a numeric wind angle into one of sixteen compass labels
 * and rotates an arrow image to match.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.util.StringUtils;
import com.bradevik.android.weather.model.DayWeather;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherListAdapter extends BaseGroupAdapter<DayWeather> {

	private static final String TAG = WeatherListAdapter.class.getSimpleName();
	/**
	 * Small icons, keyed by both numeric codes and plain words. A weather.img that is not one of
	 * these keys hides the icon.
	 */
	private static final HashMap<String, Integer> WEATHER_FARECAST_MAP = new HashMap<String, Integer>();
	/**
	 * Appended to the temperature strings; String plus char concatenates, so a high of "25" is
	 * shown as "25°".
	 */
	private static char degree = 0x00B0;

	static {
		WEATHER_FARECAST_MAP.put("301", R.drawable.weather_snow);
		WEATHER_FARECAST_MAP.put("sunny", R.drawable.weather_sun);
		WEATHER_FARECAST_MAP.put("303", R.drawable.weather_clouds);
		WEATHER_FARECAST_MAP.put("snow", R.drawable.weather_snow);
		WEATHER_FARECAST_MAP.put("unknown", R.drawable.weather_sun);
		WEATHER_FARECAST_MAP.put("306", R.drawable.weather_sunclouds);
		WEATHER_FARECAST_MAP.put("rain", R.drawable.weather_rain);
		WEATHER_FARECAST_MAP.put("haze", R.drawable.weather_haze);
		WEATHER_FARECAST_MAP.put("309", R.drawable.weather_snow);
		WEATHER_FARECAST_MAP.put("windy", R.drawable.weather_sun);
		WEATHER_FARECAST_MAP.put("311", R.drawable.weather_snow);
		WEATHER_FARECAST_MAP.put("cloudy", R.drawable.weather_clouds);
		WEATHER_FARECAST_MAP.put("fog", R.drawable.weather_fog);
		WEATHER_FARECAST_MAP.put("drizzle", R.drawable.weather_drizzle);
		WEATHER_FARECAST_MAP.put("thunderstorm", R.drawable.weather_thunder);

		WEATHER_FARECAST_MAP.put("316", R.drawable.weather_thunder);
		WEATHER_FARECAST_MAP.put("317", R.drawable.weather_sun);
		WEATHER_FARECAST_MAP.put("318", R.drawable.weather_clouds);
		WEATHER_FARECAST_MAP.put("319", R.drawable.weather_fog);
		WEATHER_FARECAST_MAP.put("320", R.drawable.weather_clouds);
		WEATHER_FARECAST_MAP.put("321", R.drawable.weather_clouds);

	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups; it is stored
	 * as the row's tag.
	 */
	private static class ViewHolder {
		TextView day;
		TextView briefDescription;
		ImageView forecastImg;
		TextView highTemp;
		TextView lowTemp;

		/**
		 * These four frame views are looked up once here and then hidden on every bind in getView.
		 */
		TextView left;
		TextView right;
		TextView top;
		TextView bottom;

	}; // ViewHolder

	/**
	 * Large icon variants, keyed only by the numeric codes 301 through 321; unlike the small map
	 * it has no word keys.
	 */
	private static final HashMap<String, Integer> WEATHER_FARECAST_MAP_LARGE = new HashMap<String, Integer>();

	static {

		WEATHER_FARECAST_MAP_LARGE.put("301", R.drawable.weather_snow_big);
		WEATHER_FARECAST_MAP_LARGE.put("302", R.drawable.weather_sun_big);
		WEATHER_FARECAST_MAP_LARGE.put("303", R.drawable.weather_clouds_big);
		WEATHER_FARECAST_MAP_LARGE.put("304", R.drawable.weather_snow_big);
		WEATHER_FARECAST_MAP_LARGE.put("305", R.drawable.weather_sun_big);
		WEATHER_FARECAST_MAP_LARGE.put("306", R.drawable.weather_sunclouds_big);
		WEATHER_FARECAST_MAP_LARGE.put("307", R.drawable.weather_rain_big);
		WEATHER_FARECAST_MAP_LARGE.put("308", R.drawable.weather_haze_big);
		WEATHER_FARECAST_MAP_LARGE.put("309", R.drawable.weather_snow_big);
		WEATHER_FARECAST_MAP_LARGE.put("310", R.drawable.weather_sun_big);
		WEATHER_FARECAST_MAP_LARGE.put("311", R.drawable.weather_snow_big);
		WEATHER_FARECAST_MAP_LARGE.put("312", R.drawable.weather_clouds_big);
		WEATHER_FARECAST_MAP_LARGE.put("313", R.drawable.weather_fog_big);
		WEATHER_FARECAST_MAP_LARGE.put("314", R.drawable.weather_drizzle_big);
		WEATHER_FARECAST_MAP_LARGE.put("315", R.drawable.weather_thunder_big);
		
		WEATHER_FARECAST_MAP_LARGE.put("316", R.drawable.weather_thunder_big);
		WEATHER_FARECAST_MAP_LARGE.put("317", R.drawable.weather_sun_big);
		WEATHER_FARECAST_MAP_LARGE.put("318", R.drawable.weather_clouds_big);
		WEATHER_FARECAST_MAP_LARGE.put("319", R.drawable.weather_fog_big);
		WEATHER_FARECAST_MAP_LARGE.put("320", R.drawable.weather_clouds_big);
		WEATHER_FARECAST_MAP_LARGE.put("321", R.drawable.weather_clouds_big);
	}

	public WeatherListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view is reused only when its tag is a ViewHolder; any other view, or none,
		// leads to a fresh inflate with a new holder.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// Inflated without a parent, so layout attributes on the layout's root element are not
			// applied.
			convertView = getInflater().inflate(R.layout.weather_list_item,null);
			holder = new ViewHolder();
			holder.day = (TextView) convertView.findViewById(R.id.weather_day);
			holder.briefDescription = (TextView) convertView.findViewById(R.id.brief_description);
			holder.forecastImg = (ImageView) convertView.findViewById(R.id.forecast_img);
			holder.highTemp = (TextView) convertView.findViewById(R.id.high_temp);
			holder.lowTemp = (TextView) convertView.findViewById(R.id.low_temp);

			holder.left = (TextView) convertView.findViewById(R.id.left_frame);
			holder.right = (TextView) convertView.findViewById(R.id.right_frame);
			holder.top = (TextView) convertView.findViewById(R.id.top_frame);
			holder.bottom = (TextView) convertView.findViewById(R.id.bottom_frame);

			convertView.setTag(holder);
		}
		DayWeather weather = getItem(position);
		// Each field in this block is either filled and shown or hidden, so a recycled row does
		// not keep text or an icon from the item it showed before.
		if (weather != null) {

			if (!TextUtils.isEmpty(weather.day)) {
				holder.day.setText(weather.day);
				holder.day.setVisibility(View.VISIBLE);
			} else {
				holder.day.setVisibility(View.GONE);
			}


			if (weather.description != null && !TextUtils.isEmpty(weather.description.brief)) {
				holder.briefDescription.setText(weather.description.brief);
				holder.briefDescription.setVisibility(View.VISIBLE);
			} else {
				holder.briefDescription.setVisibility(View.GONE);
			}

			// A null img also yields null here, since the map holds no null key, so the icon is
			// hidden.
			Integer forecastIcon = WEATHER_FARECAST_MAP.get(weather.img);
			if (forecastIcon != null) {
				holder.forecastImg.setImageResource(forecastIcon);
				holder.forecastImg.setVisibility(View.VISIBLE);
			} else {
				holder.forecastImg.setVisibility(View.GONE);
			}

			if(weather!=null && !TextUtils.isEmpty(weather.high)){
				holder.highTemp.setText(weather.high + degree );
				holder.highTemp.setVisibility(View.VISIBLE);
			}else{
				holder.highTemp.setVisibility(View.GONE);
			}
			if(weather!=null && !TextUtils.isEmpty(weather.low)){
				holder.lowTemp.setText(weather.low + degree);
				holder.lowTemp.setVisibility(View.VISIBLE);
			}else{
				holder.lowTemp.setVisibility(View.GONE);
			}

		}
		// This runs outside the null check, so the frames are hidden even when the item at this
		// position is null.
		holder.left.setVisibility(View.GONE);
		holder.right.setVisibility(View.GONE);
		holder.top.setVisibility(View.GONE);
		holder.bottom.setVisibility(View.GONE);
		
		return convertView;
	}

	@Override
	public void setGroup(ArrayList<DayWeather> group) {
		// Adds nothing beyond the base class call.
		super.setGroup(group);

	}

	/**
	 * Returns the compass label for a numeric wind angle and rotates imageView to point the same
	 * way; a non-numeric string returns null and leaves the view unrotated. The angle is divided
	 * by 22 and truncated to an index: "90" gives 4.09, so index 4, label "E", and rotation 180 +
	 * 4 × 22.5 = 270.
	 */
	private String windDirection(String wind, ImageView imageView) {
		final String[] DIRECTIONS = { "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W",
				"WNW", "NW", "NNW" };
		int windAngle = 0;
		int ord = 0; // ordinal
		if (StringUtils.isNumber(wind)) {
			windAngle = (int) (Double.valueOf(wind) / 22);
		} else {
			return null;
		}
		double rounded = Math.round(windAngle);
		if (rounded >= 15) {
			rounded = rounded % 15;
		}
		ord = (int) Math.round(rounded);
		final float value = getRotationAngle(ord);

		imageView.setRotation(value);
		return DIRECTIONS[ord];
	}

	// calculates angle rotation value for arrows
	private float getRotationAngle(int value) {
		// Each index step is 22.5 degrees, offset by 180: index 0 gives 180 and index 8 gives 360.
		return 180 + (float) (value * 22.50);
	}

}
