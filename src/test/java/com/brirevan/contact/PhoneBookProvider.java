/*
 * Answers address-book queries from the static ENTRIES map in insertion order. A URI whose path
 * contains "/filter/" returns only the entries whose number equals its last segment; any other
 * query returns every entry. Writes change nothing.
 */
package com.brirevan.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone's address book for the tests: name -> number rows answered for the phone list and
 * for a lookup by number (data/phones/filter/NUMBER).
 */
public class PhoneBookProvider extends ContentProvider {

    /**
     * Static, so entries stay across tests until a test changes the map.
     */
    static final Map<String, String> ENTRIES = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // The number is compared with the stored value as an exact string, with no formatting
        // removed.
        String filter = uri.getPath().contains("/filter/") ? uri.getLastPathSegment() : null;
        int id = 0;
        for (Map.Entry<String, String> entry : ENTRIES.entrySet()) {
            // The id is counted before the filter check, so an entry keeps the same id either way;
            // filtering for the second entry's number gives one row with id 2.
            id++;
            if (filter != null && !filter.equals(entry.getValue())) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i])) {
                    row[i] = entry.getValue();
                } else if (ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME.equals(projection[i])) {
                    row[i] = entry.getKey();
                } else {
                    // Every requested column other than number and display name receives the row
                    // id.
                    row[i] = id;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
