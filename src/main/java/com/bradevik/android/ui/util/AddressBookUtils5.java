/*
 * Builds one list of ContentProviderOperations for a new contact and applies it in a single
 * applyBatch call. Operation 0 inserts the raw contact, and each later data row finds that contact
 * by a back reference to operation 0's result, so that insert must stay first in the list. A
 * failed batch is logged and returned as false, not thrown. ContactInfo only holds the three
 * texts.
 */
package com.bradevik.android.ui.util;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * Address-book helper for Android 2.0 (API 5) and later: saves a listing as a new contact through
 * ContactsContract.
 */
public class AddressBookUtils5 extends AddressBookUtils {

    private static final String TAG = "AddressBookUtils5";

    /**
     * Inserts one raw contact (on no account) with the name, and the phone and postal address when
     * given. Every caller passes the listing's address in the last argument.
     *
     * @return true when the contact was written
     */
    @Override
    public boolean createContactEntry(Activity activity, String contactName, String phone, String address) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // This must stay at index 0, because every back reference below names 0. Null account type
        // and name leave the contact on no sync account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // Added even when contactName is empty, so every contact has a name row and the batch has
        // at least two operations.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contactName)
                .build());

        // TextUtils.isEmpty is true for both null and "", so neither adds a phone row. With phone
        // "" and no address, the batch holds two operations.
        if (!TextUtils.isEmpty(phone)) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MAIN)
                    .build());
        }

        // Same test as for the phone. With phone and address both present, the batch holds four
        // operations.
        if (!TextUtils.isEmpty(address)) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER)
                    .build());
        }

        try {
            // Applied in list order, so the raw contact's id exists before the data rows that
            // reference it.
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (RemoteException e) {
            // Thrown when the call to the contacts provider fails.
            Log.e(TAG, "createContactEntry() failed", e);
        } catch (OperationApplicationException e) {
            // Thrown when one operation cannot be applied. Both failures fall through to false.
            Log.e(TAG, "createContactEntry() failed", e);
        }
        return false;
    }

    /**
     * What is saved of a listing: its name, phone and address text.
     */
    public static class ContactInfo {
        public String name;
        public String phone;
        public String address;
    }
}
