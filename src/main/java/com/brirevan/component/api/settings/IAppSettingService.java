/*
 * Declares entry points into app settings screens and two ways to identify the settings activity,
 * by Class or by name; only the privacy policy and service agreement starters take a Context.
 */
package com.brirevan.component.api.settings;

import android.content.Context;

public interface IAppSettingService {

    /**
     * Returns a raw Class, so callers get no compile-time type for the activity.
     */
    Class getAppSettingActivityClass();

    boolean isAppSettingActivityName(String activityName);

    void startAppSettingActivity();

    void startNotifySettingActivity();

    /**
     * 用户隐私协议
     */
    void startPrivacyPolicyActivity(Context fromContext);

    void startUpdateInfoActivity();

    /**
     * 用户服务协议
     */
    void startXtcDescBookActivity(Context fromContext);


}
