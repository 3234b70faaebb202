/*
 * Declares one call that opens the debug screen with a Context and an integer entry type.
 */
package com.brirevan.component.api.settings;

import android.content.Context;

public interface IDebugService {
    /**
     * open debug activity
     */
    void startDebugActivity(Context context, int entryType);
}
