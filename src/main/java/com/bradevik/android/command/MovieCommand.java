package com.bradevik.android.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

/**
 * Movie and theater search request: movies showing near the address (optionally of one genre or
 * only new arrivals), the theaters showing one movie, or the movies of given theaters. Travels in
 * Intents under "movieCommand" and "com.bradevik.android.activites.movieCommand".
 */
public class MovieCommand extends SearchCommand implements Parcelable {

    public static final Parcelable.Creator<MovieCommand> CREATOR = new Parcelable.Creator<MovieCommand>() {

        @Override
        public MovieCommand createFromParcel(Parcel source) {
            return new MovieCommand(source);
        }

        @Override
        public MovieCommand[] newArray(int size) {
            return new MovieCommand[size];
        }
    };

    /** Genre to search movies of. */
    public String genre;

    private String movieId;

    /** Theater id(s) whose movies are wanted. */
    private String theaterIds;

    /** How results are ordered, e.g. "distance". */
    private String searchType;

    private int searchFor;

    /** Tab of the movie screen: 1 movies, 2 new arrivals, 3 theaters. */
    private int sortBar;

    /** null for all movies, "newarrivals" for new releases. */
    private String filter;

    /** Radius around the address; 0 when not set. */
    private int searchRadius;

    public MovieCommand() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public MovieCommand(Parcel in) {
        super(in);
        genre = ParcelUtils.readStringFromParcel(in);
        movieId = ParcelUtils.readStringFromParcel(in);
        theaterIds = ParcelUtils.readStringFromParcel(in);
        searchType = ParcelUtils.readStringFromParcel(in);
        searchFor = in.readInt();
        sortBar = in.readInt();
        filter = ParcelUtils.readStringFromParcel(in);
        searchRadius = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeStringToParcel(dest, genre);
        ParcelUtils.writeStringToParcel(dest, movieId);
        ParcelUtils.writeStringToParcel(dest, theaterIds);
        ParcelUtils.writeStringToParcel(dest, searchType);
        dest.writeInt(searchFor);
        dest.writeInt(sortBar);
        ParcelUtils.writeStringToParcel(dest, filter);
        dest.writeInt(searchRadius);
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getTheaterIds() {
        return theaterIds;
    }

    public void setTheaterIds(String theaterIds) {
        this.theaterIds = theaterIds;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public int getSearchFor() {
        return searchFor;
    }

    public void setSearchFor(int searchFor) {
        this.searchFor = searchFor;
    }

    public int getSortbar() {
        return sortBar;
    }

    public void setSortBar(int sortBar) {
        this.sortBar = sortBar;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getSearchRadius() {
        return searchRadius;
    }
}
