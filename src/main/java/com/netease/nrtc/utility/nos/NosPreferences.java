/*
 * Deletes NOS cache entries from a private SharedPreferences file whose name includes
 * EngineGlobals.key; EngineGlobals.context must be set first.
 */
package com.netease.nrtc.utility.nos;

import android.content.SharedPreferences;

import com.netease.nrtc.engine.signalling.EngineGlobals;

public final class NosPreferences {
    public static void removeFileCache(String fileName) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.remove("fc/" + fileName);
        // apply writes asynchronously, while removeBoEntry uses commit, which blocks until
        // written.
        edit.apply();
    }

    public static void removeBoEntry(String entry) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.remove("bo/" + entry);
        edit.commit();
    }

    public static SharedPreferences getPreferences() {
        return EngineGlobals.context.getSharedPreferences("NRTC_SDK_NOS_" + EngineGlobals.key, 0);
    }
}
