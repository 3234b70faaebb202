/*
 * Opens the settings, notification and update screens from a stored application Context, matches
 * class names against AppSettingActivity, and opens the user agreement and privacy pages through
 * H5Api.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.h5.constant.H5GrayUrls;
import com.brirevan.component.api.settings.IAppSettingService;
import com.brirevan.settings.AppSettingActivity;
import com.brirevan.settings.notification.NotificationActivity;
import com.brirevan.settings.update.UpdateInfoActivity;

public class AppSettingServiceImpl implements IAppSettingService {

    /**
     * Application Context from the constructor; it is not an Activity, so each start method below
     * adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context applicationContext;

    public AppSettingServiceImpl(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void startNotifySettingActivity() {
        Intent intent = new Intent(applicationContext, NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    @Override
    public void startAppSettingActivity() {
        Intent intent = new Intent(applicationContext, AppSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    @Override
    public void startUpdateInfoActivity() {
        Intent intent = new Intent(applicationContext, UpdateInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    @Override
    public boolean isAppSettingActivityName(String className) {
        if(TextUtils.isEmpty(className)) {
            return false;
        }
        // Uses a substring match: a null or empty name gives false, and any name containing
        // AppSettingActivity matches, so "com.x.AppSettingActivityHelper" returns true.
        return className.contains("AppSettingActivity");
    }

    @Override
    public Class getAppSettingActivityClass() {
        return AppSettingActivity.class;
    }

    @Override
    public void startXtcDescBookActivity(Context context) {
        String urlSuffix = "user_agreement/index.html";
        String maneuverUrl = "http://static.watch.example/watch/" + urlSuffix;
        String testUrl = "http://static.watch.example/watch/grey/" + urlSuffix;
        // Builds a production URL and a grey URL from the same suffix and lets H5Api.getH5Url
        // choose one for the USER_SERVICE type. Unlike the screen starters above, this method uses
        // the caller's Context.
        String url = H5Api.getH5Url(context, H5GrayUrls.H5UrlsType.USER_SERVICE, maneuverUrl , testUrl);
        H5Api.startCommonH5Activity(context, url);
    }

    @Override
    public void startPrivacyPolicyActivity(Context context) {
        String urlSuffix = "privacy_explain/index.html";
        String maneuverUrl = "http://static.watch.example/watch/" + urlSuffix;
        String testUrl = "http://static.watch.example/watch/grey/" + urlSuffix;
        // Works the same way as the user agreement page, but with the privacy-policy suffix and
        // the PRIVACY_POLICY type.
        String url = H5Api.getH5Url(context, H5GrayUrls.H5UrlsType.PRIVACY_POLICY, maneuverUrl , testUrl);
        H5Api.startCommonH5Activity(context, url);
    }
}
