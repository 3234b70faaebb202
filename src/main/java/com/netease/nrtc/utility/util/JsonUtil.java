/*
 * Wraps org.json reads and writes so that a JSONException never reaches the caller: parsing yields
 * null, getters fall back to 0 or null, and put methods silently drop a failed write. Each getter
 * and putter expects a non-null JSONObject, since only JSONException is caught.
 */
package com.netease.nrtc.utility.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    /**
     * Malformed text returns null instead of throwing, so null means the input did not parse as a
     * JSON object.
     */
    public final static JSONObject parseJson(String json) {
        JSONObject result = null;
        try {
            result = new JSONObject(json);
        } catch (JSONException ex) {
            result = null;
        }
        return result;
    }

    /**
     * A missing key or a value that cannot be read as an int gives 0, which cannot be told apart
     * from a stored 0; getLong below behaves the same way.
     */
    public final static int getInt(JSONObject json, String key) {
        int result = 0;
        try {
            result = json.getInt(key);
        } catch (JSONException ex) {
            result = 0;
        }
        return result;
    }

    public final static long getLong(JSONObject json, String key) {
        long result = 0;
        try {
            result = json.getLong(key);
        } catch (JSONException ex) {
            result = 0;
        }
        return result;
    }

    /**
     * Returns null when the key is missing, so callers must handle null as well as the empty
     * string.
     */
    public final static String getString(JSONObject json, String key) {
        String result;
        try {
            result = json.getString(key);

        } catch (JSONException ex) {
            result = null;
        }
        return result;
    }

    /**
     * A failed put is ignored, leaving the object unchanged; putInt and putLong below behave the
     * same way.
     */
    public final static void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ex) {
        }
    }

    public final static void putInt(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException ex) {
        }
    }

    public final static void putLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException ex) {
        }
    }
}
