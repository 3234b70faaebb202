/*
 * Turns a page name, simple or fully qualified, into an Intent that opens the matching screen, so
 * callers holding only a class-name string can navigate. getIntentByClassName strips the package
 * with getSimpleClassesName, then switches over the simple-name constants. Most cases pick an
 * Activity class and fall through to a plain explicit Intent; a few return an Intent built by
 * another module's Api class. Two cases also report a count through BabyInfoBeh before returning.
 * Unknown names are logged and give null.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.api.WatchWiFiApi;
import com.brirevan.common.api.WearRemindApi;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.view.baby.activity.ReportLocateActivity;
import com.brirevan.watch.view.baby.activity.UnbindActivity;
import com.brirevan.watch.view.baby.activity.WatchSetAuthorizeActivity;
import com.brirevan.watch.view.baby.activity.WatchSetOnOffTimeActivity;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.baby.activity.babyinfo.BabyInfoActivity;
import com.brirevan.watch.view.classmode.ClassModeActivity;
import com.brirevan.watch.view.classmode.WatchSetClassDisableTimeActivity;
import com.brirevan.watch.view.dailyexercise.activity.DailyExerciseActivity;
import com.brirevan.watch.view.holidayguard.activity.HolidayGuardMainActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.refusestra.activity.RefuseStraActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardWifiActivity;
import com.brirevan.watch.view.timedreminder.activity.TimedReminderMainActivity;
import com.brirevan.watch.view.waterremind.WaterRemindActivity;
import com.brirevan.watch.view.weichat.activity.ChatActivity;

/**
 * ActivityMappingUtil
 * <p>页面映射
 */

public class ActivityMappingUtil {

    private static final String TAG = "ActivityMappingUtil";

    /**
     * HomepageActivity and XtcHomeActivity share one case, so either name opens XtcHomeActivity.
     */
    private static final String homepageActivityName = "HomepageActivity";
    private static final String xtcHomeActivityName = "XtcHomeActivity";


    /**
     * The switch compares against these exact strings, and only the text after the last dot of the
     * input is used, so each value must match the simple name callers send.
     */
    private static final String chatActivityName = "ChatActivity";
    private static final String babyInfoActivityName = "BabyInfoActivity";
    private static final String watchVersionActivityName = "WatchVersionActivity";
    private static final String unbindActivityName = "UnbindActivity";
    private static final String holidayGuardMainActivityName = "HolidayGuardMainActivity";
    private static final String watchSetAuthorizeActivityName = "WatchSetAuthorizeActivity";
    private static final String reportLocateActivityName = "ReportLocateActivity";
    private static final String refuseStraActivityName = "RefuseStraActivity";
    private static final String waterRemindActivityName = "WaterRemindActivity";
    private static final String timedReminderMainActivityName = "TimedReminderMainActivity";
    private static final String wearMainActivityName = "WearMainActivity";
    private static final String dailyExerciseActivityName = "DailyExerciseActivity";
    private static final String contactNewActivityName = "ContactNewActivity";
    private static final String matchContactActivityName = "MatchContactActivity";
    private static final String appSettingActivityName = "AppSettingActivity";
    private static final String updateInfoActivityName = "UpdateInfoActivity";
    private static final String classModeActivityName = "ClassModeActivity";
    private static final String schoolGuardWifiActivityName = "SchoolGuardWifiActivity";
    private static final String watchWiFiActivityName = "WatchWiFiActivity";
    private static final String watchSetClassDisableTimeActivityName = "WatchSetClassDisableTimeActivity";
    private static final String watchSetOnOffTimeActivityName = "WatchSetOnOffTimeActivity";
    private static final String commonAddressActivityName = "CommonAddressActivity";


    /**
     * 通过 类名 获取 intent
     * <p>类名，可以为 简单类名 ,如 {@link #homepageActivityName}
     * <p>也可以为 全类名
     */
    public static Intent getIntentByClassName(Context context, String activityFullName) {
        // Null or empty names return null before any lookup or logging.
        if (TextUtils.isEmpty(activityFullName)) {
            return null;
        }

        // 除去包信息，只保留 类名。 activityFullName 可能是 全类名、可能是 简单类名
        String activityName = getSimpleClassesName(activityFullName);
        LogUtil.d(TAG, "纯类名 = " +  activityName);

        // Stays null for unmatched names and for a null class from AppSettingApi; the check after
        // the switch turns that into a null return.
        Class clazz = null;
        switch (activityName) {
            case homepageActivityName:
            case xtcHomeActivityName:
                clazz = XtcHomeActivity.class;
                break;
            case chatActivityName:
                clazz = ChatActivity.class;
                break;
            case babyInfoActivityName:
                clazz = BabyInfoActivity.class;
                // Reported while the Intent is being built, so it counts even if the caller never
                // starts the page.
                BabyInfoBeh.reportBabyCenterCount(context, null, BabyInfoBeh.ACTION_FINISH_BABY_INFO);
                break;
            case watchVersionActivityName:
                clazz = WatchVersionActivity.class;
                break;
            case unbindActivityName:
                clazz = UnbindActivity.class;
                break;
            case holidayGuardMainActivityName:
                clazz = HolidayGuardMainActivity.class;
                break;
            case watchSetAuthorizeActivityName:
                clazz = WatchSetAuthorizeActivity.class;
                break;
            case reportLocateActivityName:
                clazz = ReportLocateActivity.class;
                break;
            case refuseStraActivityName:
                clazz = RefuseStraActivity.class;
                break;
            case waterRemindActivityName:
                clazz = WaterRemindActivity.class;
                break;
            case timedReminderMainActivityName:
                clazz = TimedReminderMainActivity.class;
                break;
            case wearMainActivityName:
                // Cases that return directly leave the Intent's target, extras and flags entirely
                // to the other module's Api.
                return WearRemindApi.getWearMainActivityIntent(context);
            case dailyExerciseActivityName:
                clazz = DailyExerciseActivity.class;
                break;
            case contactNewActivityName:
                return ContactApi.getContactNewActivityIntent(context);
            case matchContactActivityName:
                return ContactApi.getMatchContactActivityIntent(context);
            case appSettingActivityName:
                // The class comes from AppSettingApi; if it returns null, the check below makes
                // the whole call return null.
                clazz = AppSettingApi.getAppSettingActivityClass();
                break;
            case updateInfoActivityName:
                clazz = AppSettingApi.getUpdateInfoActivityClass();
                break;
            case classModeActivityName:
                clazz = ClassModeActivity.class;
                break;
            case schoolGuardWifiActivityName:
                clazz = SchoolGuardWifiActivity.class;
                break;
            case watchWiFiActivityName:
                return WatchWiFiApi.getWatchWiFiMainActivityIntent(context);
            case watchSetClassDisableTimeActivityName:
                clazz = WatchSetClassDisableTimeActivity.class;
                break;
            case watchSetOnOffTimeActivityName:
                clazz = WatchSetOnOffTimeActivity.class;
                break;
            case commonAddressActivityName:
                // The report comes before the direct return, using the usual-location action
                // instead of the baby-info one.
                BabyInfoBeh.reportBabyCenterCount(context, null, BabyInfoBeh.ACTION_FINISH_USUAL_LOCATION);
                return LocationApi.getCommonAddressIntent(context);
            default:
                LogUtil.w(TAG, "找不到 这个类的字节码 --> " + activityName);
                break;
        }

        if (clazz == null) {
            return null;
        }

        // A plain explicit Intent with no extras or flags; callers add their own before starting
        // it.
        return new Intent(context, clazz);
    }

    /**
     * Keeps the text after the last dot: "a.b.ChatActivity" gives "ChatActivity", a name without
     * dots comes back unchanged, and a trailing dot gives an empty string that matches no case.
     * Expects a non-null argument, which getIntentByClassName guarantees by its emptiness check.
     */
    private static String getSimpleClassesName(String classeFullName){
        if (!classeFullName.contains(".")) {
            return classeFullName;
        } else {
            return classeFullName.substring(classeFullName.lastIndexOf(".") + 1);
        }
    }
}
