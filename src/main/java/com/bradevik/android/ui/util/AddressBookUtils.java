/*
 * Declares contact creation as abstract; addressBookUtils always returns an AddressBookUtils5
 * instance to perform it.
 */
package com.bradevik.android.ui.util;

import android.app.Activity;

abstract public class AddressBookUtils {

    public static AddressBookUtils addressBookUtils() {
        return new AddressBookUtils5();
    }

    abstract public boolean createContactEntry(Activity activity, String contactName, String phone, String email);
}
