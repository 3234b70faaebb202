/*
 * Reads phone numbers and names from the device contacts provider through the ContentResolver.
 * getPhoneContacts lists every stored number with its spaces removed. hasContact and
 * getContactName look up one number through the provider's phone filter URI and report whether it
 * matches or give the first match's name. Each method closes its cursor before returning.
 */
package com.brirevan.contact.remoteadd.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * facilitate contact of the phone
 */

public class ContactHelper {

    /**
     * get system contacts
    */
    public static List<String> getPhoneContacts(Context mContext) {
        // One entry per phone row, so a contact with two numbers adds two entries and repeated
        // numbers are kept.
        List<String> contacts = new ArrayList<>();
        // get resolver
        ContentResolver resolver = mContext.getContentResolver();
        // Used only for the elapsed-time log below.
        long startTime = System.currentTimeMillis();
        // phone number
        String[] phoneNumberProjection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        };
        // get phone contacts
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                phoneNumberProjection, null, null, null);
        // A null or empty cursor leaves the list empty.
        if (phoneCursor != null && phoneCursor.getCount() > 0) {
            // traverse the cursor, get the data you need
            while (phoneCursor.moveToNext()) {
                // get phone
                String phoneNumber = phoneCursor.getString(1);
                // Only column 1, the number, is read, and spaces are removed, so "555 0100" is
                // stored as "5550100".
                phoneNumber = phoneNumber.replaceAll(" ", "");
                phoneNumber = phoneNumber.trim();
                contacts.add(phoneNumber);
            }
        }
        // Closed outside the count check so that an empty but non-null cursor is also released.
        if (phoneCursor != null) {
            phoneCursor.close();
        }
        LogUtil.e("time used " + (System.currentTimeMillis() - startTime) + " ms");
        return contacts;
    }

    /**
     * Determine whether the number is in the address book
    */
    public static boolean hasContact(Context context, String contact) {
        boolean isContact = false;
        // An empty or null number returns false without querying.
        if (TextUtils.isEmpty(contact)) {
            return isContact;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // The filter URI matches the number against stored phone numbers, and any returned row
        // counts as a match.
        Cursor cursor = contentResolver.query(
                Uri.parse("content://com.android.contacts/data/phones/filter/" + contact),
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null,
                null);
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                isContact = true;
            }
            cursor.close();
        }
        return isContact;
    }

    /**
     * get the name of the address book contact with the phone number
    */
    public static String getContactName(Context context, String contact) {
        String name = "";
        // Empty input returns an empty string, as does a number with no match.
        if (TextUtils.isEmpty(contact)) {
            return name;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                Uri.parse("content://com.android.contacts/data/phones/filter/" + contact),
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null,
                null);
        if (cursor != null) {
            // When several contacts share the number, only the first matching row's display name
            // is used.
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }
}
