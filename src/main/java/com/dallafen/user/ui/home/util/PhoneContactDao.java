/*
 * Queries the contacts provider's phone rows, sorted by display name, and turns each row that has
 * a number into a PhoneContact. A null cursor gives an empty list.
 */
package com.dallafen.user.ui.home.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.dallafen.user.ui.home.model.PhoneContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone numbers of the device's contacts (one entry per number). Needs READ_CONTACTS.
 */
public class PhoneContactDao {

    public static List<PhoneContact> getPhoneContacts(Context context) {
        List<PhoneContact> list = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the order of the projection above.
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                // Rows without a number are skipped; a row without a name uses its number as the
                // name.
                if (phone != null) {
                    list.add(new PhoneContact(name == null ? phone : name, phone));
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading fails.
            cursor.close();
        }
        return list;
    }
}
