/*
 * Models one fuel product at a station with its price and the time that price was recorded, filled
 * from XML, JSON or a Parcel. Price display strings are derived from the float price: formatPrice
 * stores an integral part and a last digit, getPriceSuperScripted builds HTML spanned text, and
 * getTimeDifferenceText turns the GMT timestamp into a relative age label. The parcel order is
 * name, id, timestamp, price, then the three derived strings, so values computed by formatPrice
 * survive parcelling.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.android.util.ParcelUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "product", strict = false)
public class FuelProduct implements Parcelable {

    @Element(required = false)
    private String id;
    @Element(required = false)
    private String name;
    @Element(required = false)
    private String priceTimestampGMT;
    @Element(required = false)
    private float price;
    /**
     * Set only by formatPrice; null until it runs, or when the price does not match its
     * five-character form.
     */
    private String priceIntegral; // whole number + cent's first 2 digits

    private String priceNumerator;

    /**
     * The default applies only to new objects; the Parcel constructor overwrites it with whatever
     * was written.
     */
    private String priceDenominator = "10";


    private static String TAG = "FuelProduct";

    public FuelProduct() {
    }

    /**
     * Reads in the same order writeToParcel writes, which differs from the field declaration
     * order.
     */
    public FuelProduct(Parcel parcel) {
        this.name = ParcelUtils.readStringFromParcel(parcel);
        this.id = ParcelUtils.readStringFromParcel(parcel);
        this.priceTimestampGMT = ParcelUtils.readStringFromParcel(parcel);
        this.price = parcel.readFloat();
        this.priceIntegral = ParcelUtils.readStringFromParcel(parcel);
        this.priceNumerator = ParcelUtils.readStringFromParcel(parcel);
        this.priceDenominator = ParcelUtils.readStringFromParcel(parcel);
    }

    public FuelProduct(JSONObject productObject) throws JSONException {

        if (productObject.has("id")) {
            this.id = productObject.getString("id");
        }
        if (productObject.has("name")) {
            this.name = productObject.getString("name");
        }
        if (productObject.has("price")) {
            // The price is read as a string and parsed, so a non-numeric value throws
            // NumberFormatException, which is not a JSONException.
            this.price = Float.valueOf(productObject.getString("price")).floatValue();
        }
        if (productObject.has("priceTimestampGMT")) {
            this.priceTimestampGMT = productObject.getString("priceTimestampGMT");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, this.name);
        ParcelUtils.writeStringToParcel(dest, this.id);
        ParcelUtils.writeStringToParcel(dest, this.priceTimestampGMT);
        dest.writeFloat(this.price);
        ParcelUtils.writeStringToParcel(dest, this.priceIntegral);
        ParcelUtils.writeStringToParcel(dest, this.priceNumerator);
        ParcelUtils.writeStringToParcel(dest, this.priceDenominator);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriceTimestampGMT() {
        return priceTimestampGMT;
    }

    public void setPriceTimestampGMT(String priceTimestampGMT) {
        this.priceTimestampGMT = priceTimestampGMT;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Acts only when String.valueOf(price) is exactly five characters with a point, i.e. one
     * digit, point, three digits. For 3.459 the string is "3.459": numerator takes the last char
     * "9" and integral joins "3" with "45" into "345". A price such as 3.5, which prints as "3.5",
     * leaves both fields unchanged.
     */
    public void formatPrice() {
        String s_price = String.valueOf(price);
        if (!TextUtils.isEmpty(s_price)) {
            if (s_price.length() == 5 && s_price.contains(".")) {
                StringBuilder numerator = new StringBuilder();
                numerator.append(Character.toString(s_price.charAt(4)));
                priceNumerator = numerator.toString();
                StringBuilder decimal = new StringBuilder();
                decimal.append(Character.toString(s_price.charAt(0)));
                decimal.append(s_price.substring(2, 4));
                priceIntegral = decimal.toString();
            }
        }
    }

    /**
     * Uses the same five-character rule as formatPrice. For 3.459 it builds
     * "3.45<sup><small>9</small></sup>" and converts it with Html.fromHtml; any other form returns
     * null, so callers must check.
     */
    public Spanned getPriceSuperScripted() {
        String s_price = String.valueOf(price);
        if (!TextUtils.isEmpty(s_price)) {
            if (s_price.length() == 5 && s_price.contains(".")) {
                StringBuilder builder = new StringBuilder();
                String val[] = new String[4];
                val[0] = Character.toString(s_price.charAt(4));
                val[1] = s_price.substring(0, 4);
                val[2] = val[1];
                builder.append(val[2]);
                builder.append("<sup><small>");
                builder.append(val[0]);
                builder.append("</small></sup>");
                return Html.fromHtml(builder.toString());

            }
        }
        return null;
    }


    /**
     * Parses the timestamp as yyyy-MM-dd HH:mm:ss.SSS in GMT, then compares it with now using
     * Calendar in the device's default time zone. Only timestamps in the current calendar year are
     * graded; a different year, a gap of seven or more days, an empty value or a parse failure all
     * fall through to "More then a week".
     */
    public String getTimeDifferenceText() {
        if (!TextUtils.isEmpty(priceTimestampGMT)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date dateTimestampGMT = simpleDateFormat.parse(priceTimestampGMT);
                if (dateTimestampGMT != null) {
                    Calendar today = Calendar.getInstance();
                    Calendar priceTimestampDate = Calendar.getInstance();
                    priceTimestampDate.setTime(dateTimestampGMT);

                    Log.d(TAG, "today " + today.getTime().toString());
                    Log.d(TAG, "priceTimestampDate " + priceTimestampDate.getTime().toString());

                    if (priceTimestampDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                            Log.d(TAG , "today day of year" + today.get(Calendar.DAY_OF_YEAR));
                            Log.d(TAG , "priceTimestampDate day of year" + priceTimestampDate.get(Calendar.DAY_OF_YEAR));
                        // This is a day-of-year difference, so a price from late yesterday counts
                        // as 1 day even if it is only minutes old.
                        int differenceInDays = today.get(Calendar.DAY_OF_YEAR) -priceTimestampDate.get(Calendar.DAY_OF_YEAR);
                        Log.d(TAG, "differenceInDays : " + differenceInDays);
                        if (differenceInDays == 0) {
                            Log.d(TAG , "same day");
                            // Whole minutes, truncated. Under 60 gives minutes, 60 to 119 gives "1
                            // hour ago", and from 120 the hours are truncated, so 150 minutes
                            // gives "2 hours ago".
                            long differenceInMinutes = (today.getTimeInMillis() - priceTimestampDate.getTimeInMillis()) / (60 * 1000);
                            Log.d(TAG, "differenceInMinutes : " + differenceInMinutes);
                            if (differenceInMinutes < 60) {
                                Log.d(TAG , "within hour");
                                return (int) differenceInMinutes + " minutes ago";
                            } else if (differenceInMinutes >= 60 && differenceInMinutes < 120) {
                                Log.d(TAG , "between 1-1.5 hour");
                                return "1 hour ago";
                            } else {
                                Log.d(TAG , "more then 1.5 hour");
                                return (int)(differenceInMinutes / 60) + " hours ago";
                            }
                        } else if (differenceInDays == 1) {
                            Log.d(TAG , "yesterday");
                            return "Yesterday";
                        } else  if(differenceInDays > 1 && differenceInDays < 7){
                            Log.d(TAG , "within week");
                            return differenceInDays + " days ago" ;
                        }
                    }
                }
            } catch (ParseException ex) {
                Log.e(TAG, "Exception parsing date ", ex);
            }
        }
        Log.d(TAG , "Default time diff");
        return "More then a week" ;
    }

    public String getPriceIntegral() {
        return priceIntegral;
    }

    public String getPriceNumerator() {
        return priceNumerator;
    }

    public String getPriceDenominator() {
        return priceDenominator;
    }

    public static final Creator<FuelProduct> CREATOR = new Creator<FuelProduct>() {
        public FuelProduct createFromParcel(Parcel in) {
            return new FuelProduct(in);
        }

        public FuelProduct[] newArray(int size) {
            return new FuelProduct[size];
        }
    };
}
