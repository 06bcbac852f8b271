package com.bradevik.android.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.model.Navigation;
import com.bradevik.android.util.ParcelUtils;

/**
 * Business search request: free text (query), a keyword or a category id, the typed location and
 * the page wanted. Travels in Intents under "com.bradevik.android.activites.yellowCommand".
 */
public class YellowSearchCommand extends SearchCommand implements Parcelable {

    public static final Parcelable.Creator<YellowSearchCommand> CREATOR = new Parcelable.Creator<YellowSearchCommand>() {

        @Override
        public YellowSearchCommand createFromParcel(Parcel source) {
            return new YellowSearchCommand(source);
        }

        @Override
        public YellowSearchCommand[] newArray(int size) {
            return new YellowSearchCommand[size];
        }
    };

    /** Text typed in the search box. */
    public String query;

    /** Search keyword (a category name, or an offer group such as "restaurants"). */
    public String keyword;

    /** Category id when the search is by category. */
    public String categoryId;

    /** Location text typed by the user. */
    public String location;

    /** Sort by relevancy instead of distance. */
    public boolean isRelevancy;

    /** Page wanted; never null. */
    public Navigation navigation = new Navigation();

    /** Listing id, for the searches about one listing (its photos). */
    public String lid;

    public YellowSearchCommand() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public YellowSearchCommand(Parcel in) {
        super(in);
        query = ParcelUtils.readStringFromParcel(in);
        keyword = ParcelUtils.readStringFromParcel(in);
        categoryId = ParcelUtils.readStringFromParcel(in);
        location = ParcelUtils.readStringFromParcel(in);
        isRelevancy = in.readInt() == 1;
        Navigation nav = in.readParcelable(Navigation.class.getClassLoader());
        if (nav != null) {
            navigation = nav;
        }
        lid = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeStringToParcel(dest, query);
        ParcelUtils.writeStringToParcel(dest, keyword);
        ParcelUtils.writeStringToParcel(dest, categoryId);
        ParcelUtils.writeStringToParcel(dest, location);
        dest.writeInt(isRelevancy ? 1 : 0);
        dest.writeParcelable(navigation, flags);
        ParcelUtils.writeStringToParcel(dest, lid);
    }
}
