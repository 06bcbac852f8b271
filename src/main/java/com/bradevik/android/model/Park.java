/*
 * Serializable record of one parking location with address, coordinates, times, pricing text and
 * lists of park times and amenities. Both list getters return an empty list when the field is
 * null, but that new list is not stored in the field, so items added to it are not kept; use the
 * setters to attach lists.
 */
package com.bradevik.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Park implements Serializable {

    public String displayAddress;
    public String cityStateAndPostal;
    public String directions;
    public double latitude;
    public double longitude;
    public String affiliateUrl;
    public String imagePath;
    public String endTime;
    public String startTime;
    public String description;
    public String price;
    public String instructions;
    public String distance;
    public String distanceString;
    public boolean isOpen247;
    public String durationDescription;

    public List<ParkTime> parkTimeList;

    public List<Amenity> amenityList;

    public List<ParkTime> getParkTimeList() {
        if (parkTimeList == null) {
            return new ArrayList<ParkTime>();
        }
        return parkTimeList;
    }

    public void setParkTimeList(List<ParkTime> spParkTimes) {
        this.parkTimeList = spParkTimes;
    }

    public List<Amenity> getAmenityList() {

        if (amenityList == null) {
            return new ArrayList<Amenity>();
        }
        return amenityList;

    }

    public void setAmenityList(List<Amenity> spParkAmenities) {

        this.amenityList = spParkAmenities;
    }

}
