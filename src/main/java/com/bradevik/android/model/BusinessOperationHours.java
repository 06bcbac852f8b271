/*
 * Holds one DayOperationHours per weekday, each created with a short day label and the same
 * default time string. Two methods switch the open24Hours flag of every day together.
 */
package com.bradevik.android.model;

public class BusinessOperationHours{

    /** The week days. */
    public DayOperationHours  monday;

    public DayOperationHours  tuesday;

    public DayOperationHours  wedensday;

    public DayOperationHours thursday;

    public DayOperationHours  friday;

    public DayOperationHours  saturday;

    public DayOperationHours sunday;

    /**
     * All seven days start with an identical hours string. The labels run Mon through Sun, with
     * Thur using four letters.
     */
    public BusinessOperationHours() {
        monday = new DayOperationHours("Mon");
        monday.time = "10:00A.M-06:00P.M";
        tuesday = new DayOperationHours("Tue");
        tuesday.time = "10:00A.M-06:00P.M";
        wedensday = new DayOperationHours("Wed");
        wedensday.time = "10:00A.M-06:00P.M";
        thursday = new DayOperationHours("Thur");
        thursday.time = "10:00A.M-06:00P.M";
        friday = new DayOperationHours("Fri");
        friday.time = "10:00A.M-06:00P.M";
        saturday = new DayOperationHours("Sat");
        saturday.time = "10:00A.M-06:00P.M";
        sunday = new DayOperationHours("Sun");
        sunday.time = "10:00A.M-06:00P.M";
    }

    /**
     * Changes only the open24Hours flags and leaves each day's time string as it was, so the
     * earlier time strings are still in place after unSet24by7.
     */
    public void set24by7() {
        monday.open24Hours = true;
        tuesday.open24Hours = true;
        wedensday.open24Hours = true;
        thursday.open24Hours = true;
        friday.open24Hours = true;
        saturday.open24Hours = true;
        sunday.open24Hours = true;
    }

    public void unSet24by7() {
        monday.open24Hours = false;
        tuesday.open24Hours = false;
        wedensday.open24Hours = false;
        thursday.open24Hours = false;
        friday.open24Hours = false;
        saturday.open24Hours = false;
        sunday.open24Hours = false;
    }

}
