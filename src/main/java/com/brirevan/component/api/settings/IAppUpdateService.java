/*
 * Declares app update operations: exposing and opening the update info screen, an update check
 * during watch binding that reports through an AppUpdateListener, and a latest-version check that
 * leads to a popup.
 */
package com.brirevan.component.api.settings;

import android.app.Activity;
import android.content.Context;

import com.brirevan.component.api.settings.callback.AppUpdateListener;

public interface IAppUpdateService {

    Class getUpdateInfoActivityClass();

    void startUpdateInfoActivity(Activity activity);

    void checkAppUpdateForBindWatch(Activity activity, String from, AppUpdateListener listener);

    void checkAppLastVerFromNetToPopup(Context context);

}
