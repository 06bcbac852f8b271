package com.bradevik.android.command;

import com.bradevik.android.model.BusinessOperationHours;

/**
 * "Improve listing" request about one listing: add a photo, correct its hours, flag wrong data or
 * report it out of business. operation is one of the ACTION_ constants.
 */
public class ImplCommand {

    public static final int ACTION_ADD_PHOTO = 2;
    public static final int ACTION_BIZ_HOURS = 3;
    public static final int ACTION_FLAG_DATA = 4;
    public static final int ACTION_OUT_OF_BIZ = 5;

    /** One of the ACTION_ constants. */
    public int operation;

    /** "tag" (flag / out of business) or "update" (hours). */
    public String action;

    /** False when the listing is reported out of business. */
    public boolean inBusiness = true;

    public boolean wrongName;
    public boolean wrongAddress;
    public boolean wrongPhone;
    public boolean wrongWebsite;
    public boolean wrongEmail;
    public boolean wrongCategory;
    public boolean wrongPhoto;
    public boolean wrongHours;
    public boolean wrongPaymentOptions;

    /** Corrected opening hours; never null. */
    public BusinessOperationHours bizOpHours = new BusinessOperationHours();

    /** Listing id. */
    public String lid;

    /** Local path of the photo to upload. */
    public String filePath;

    /** Caption of the photo. */
    public String caption;

    public ImplCommand() {
    }
}
