/*
 * Opens the watch version screen from an Activity, with a flag for whether the caller is the main
 * activity popup.
 */
package com.brirevan.component.api.watch;

import android.app.Activity;

public interface IWatchVersionService {
    void startWatchVersionActivity(Activity activity, boolean isFromMainActivityPop);
}
