package com.bradevik.android.ui.spinner;

import android.os.Bundle;

/**
 * The SpinnerModel holds the UI spinner data, modeled according to the Model
 * View Controller paradigm. 
 */

public class SpinnerModel {

    /**
     * Number of slots in the spinner.
     */
    public static int TOTAL_SLOTS = 15;
    public static final int MOVIES_SLOT = 1;
    public static final int URGENT_SLOT = 2;
    public static final int WEATHER_SLOT = 4;
    public static final int FAVORITE_SLOT = 100;
    
    public static int MAX_FLING_ITEMS = 3;
    public static int MIN_FLING_VELOCITY_Y =  600;
    public static int TOTAL_DEGREES = 360;
    public static int CENTER_DEGREE = 90;
    /**
     * Computed once at class load: 360 / 15 = 24 degrees. Changing TOTAL_SLOTS or TOTAL_DEGREES
     * later does not update it.
     */
    public static int DEGREE_PER_SLOT = TOTAL_DEGREES / TOTAL_SLOTS;
    @SuppressWarnings("unused")
    private static final String TAG = "SpinnerModel";
    private int currentSlot;
    private int currentDeg;

    public SpinnerModel() {
        /*
         * default slot (assuming that spinner always starts with slot 0
         * centered): 
         */
        currentSlot = 0;
        currentDeg = 0;
    }

    /**
     * Rotates the spinner by the given degrees, keeping the current degree
     * within 0 and TOTAL_DEGREES.
     **/
    public void spin(int degrees) {
        currentDeg += degrees;

        // A single call wraps only once. From 0, spin(-30) gives 330, but spin(-400) leaves -40.
        if (currentDeg >= TOTAL_DEGREES) {
            currentDeg = currentDeg % TOTAL_DEGREES;
        } else if (currentDeg < 0) {
            // Assumption! negative degree never >= -TOTAL_DEGREES
            currentDeg = TOTAL_DEGREES + currentDeg;
        }
    }

    public int getCurrentSlot() {
        // Rounds to the nearest slot and also stores it. For example, 37 degrees gives 37 / 24 = 1
        // with remainder 13 > 12, so slot 2. 359 gives 15, which wraps to 0.
        currentSlot = (int) Math.floor((Math.abs(currentDeg) / DEGREE_PER_SLOT));
        if ((currentDeg % DEGREE_PER_SLOT) > (DEGREE_PER_SLOT / 2)) {
            currentSlot += 1;
        }
        return currentSlot % TOTAL_SLOTS;
    }

    public void setCurrentSlot(int newSlot) {
        this.currentSlot = newSlot;
    }

    public int getCurrentDeg() {
        return currentDeg;
    }

    public void setCurrentDeg(int degree) {
        this.currentDeg = degree;
    }

    /**
     * Returns the degrees to spin to the slot boundary ahead. At 30 degrees (slot 1) that is 24 -
     * 6 = 18, landing on 48. At 40 degrees (slot 2) it is 48 - 40 = 8.
     */
    public int getNextSlotScrollDelta() {
        int scrollDeg = 0;
        int currentSlot = getCurrentSlot();

        // calculate the scroll degree to be centered to the current slot
        if (currentSlot * DEGREE_PER_SLOT < currentDeg) {
                scrollDeg = DEGREE_PER_SLOT - (currentDeg % DEGREE_PER_SLOT);
        } else {
                scrollDeg = currentSlot * DEGREE_PER_SLOT - currentDeg;
        }
        return scrollDeg;
    }

    private static String getBundlePrefix() {
        return SpinnerModel.class.getSimpleName() + ".";
    }

    public final void save(Bundle outState) {
        String prefix = getBundlePrefix();
        outState.putInt(prefix + "currentDeg", currentDeg);
        outState.putInt(prefix + "currentSlot", currentSlot);
    }

    /**
     * Missing keys read as 0, the default slot.
     */
    public static SpinnerModel restore(Bundle in) {
        SpinnerModel s = new SpinnerModel();
        String prefix = getBundlePrefix();
        s.currentDeg = in.getInt(prefix + "currentDeg");
        s.currentSlot = in.getInt(prefix + "currentSlot");
        return s;
    }


}
