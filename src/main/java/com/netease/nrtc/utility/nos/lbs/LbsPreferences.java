/*
 * Reads and writes longs and strings in the default SharedPreferences. It also flattens a JSON
 * array of links into one semicolon-separated string.
 */
package com.netease.nrtc.utility.nos.lbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.netease.nrtc.utility.util.NrtcLog;

import org.json.JSONArray;
import org.json.JSONException;

public final class LbsPreferences {
    /**
     * For ["a","b"] the result is "a;b". A null or empty array gives null rather than "". If
     * reading an element fails, the text built so far is returned, ending with ";" when earlier
     * items were read.
     */
    static String joinLinks(JSONArray linkArray) {
        String concat = "";
        if (linkArray == null || linkArray.length() == 0) {
            return null;
        }
        int i = 0;
        while (i < linkArray.length()) {
            try {
                concat = concat + linkArray.getString(i);
                if (i != linkArray.length() - 1) {
                    concat = concat + ";";
                }
                i++;
            } catch (JSONException e) {
                NrtcLog.logError("NOS_LBS", "get json string exception", e);
                return concat;
            }
        }
        return concat;
    }

    static void putLongPref(Context context, String key, long value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString(key, value);
        edit.apply();
    }

    static long getLongPref(Context context, String key) {
        // Missing keys read as 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }

    static String getStringPref(Context context, String key) {
        // Missing keys read as null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
