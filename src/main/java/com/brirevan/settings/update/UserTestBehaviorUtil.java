/*
 * Reports public-test analytics events. FunctionName gathers the event ids for the survey dialogs,
 * their buttons, finished downloads and the feedback and update actions. reportUserTestEvent sends
 * one of these ids through BehaviorUtil.customEvent with the tested version attached.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.settings.bean.update.AppVersion;

import java.util.HashMap;

public class UserTestBehaviorUtil {

    public interface FunctionName {
        String PUBLIC_SURVEY = "public_survey";
        String PUBLIC_SURVEY_TIME_DOWNLOAD_DONE = "public_survey_time_download_done";

        String PUBLIC_SURVEY_DIALOG = "public_survey_dialog";
        String PUBLIC_SURVEY_DIALOG_CLOSE = "public_survey_dialog_close";
        String PUBLIC_SURVEY_DIALOG_EXPERIENCE = "public_survey_dialog_experience";

        String PUBLIC_SURVEY_DIALOG1 = "public_survey_dialog1";
        String PUBLIC_SURVEY_DIALOG1_TRAFFIC = "public_survey_dialog1_traffic";
        String PUBLIC_SURVEY_DIALOG1_WIFI = "public_survey_dialog1_wifi";
        String PUBLIC_SURVEY_DIALOG1_CLOSE = "public_survey_dialog1_close";

        String PUBLIC_SURVEY_DIALOG2 = "public_survey_dialog2";
        String PUBLIC_SURVEY_DIALOG2_EXPERIENCE = "public_survey_dialog2_experience";
        String PUBLIC_SURVEY_DIALOG2_CLOSE = "public_survey_dialog2_close";

        String PUBLIC_SURVEY_TRAFFIC_DONE = "public_survey_traffic_done";
        String PUBLIC_SURVEY_WIFI_DONE = "public_survey_wifi_done";
        String PUBLIC_SURVEY_ENTER_UPDATE = "public_survey_enter_update";
        String PUBLIC_SURVEY_FEED_BACK = "public_survey_feed_back";
        String PUBLIC_SURVEY_CLICK_UPDATE = "public_survey_click_update";
    }

    public static void reportUserTestEvent(Context context, String eventId, AppVersion appVersion) {
        // Drops the event without a report when the id is empty, appVersion is null or its version
        // is empty, so callers need no checks of their own.
        if (TextUtils.isEmpty(eventId) || appVersion == null || TextUtils.isEmpty(appVersion.getVersion())) {
            return;
        }

        String version = appVersion.getVersion();

        HashMap<String, String> data = new HashMap<>();
        // The version is the only payload, stored under public_survey_version; for example,
        // version 3.2 sends a map with that single entry.
        data.put("public_survey_version", version);
        BehaviorUtil.customEvent(context, eventId, data);
    }
}
