package com.brirevan.component.api.settings;

import android.content.Context;

/**
 * requestCode is passed through so the caller can receive the debug screen's result.
 */
public interface IDebugService {
    /**
     * open debug activity
     */
    void startDebugActivity(Context context, int requestCode);
}
